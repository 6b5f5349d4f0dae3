/*
 * A character style that colors text, and may strike it through, from a single string parameter.
 * It accepts a few named colors or, failing those, hex digits.
 */
package com.calronix.worldcapital;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class ParameterizedSpan extends CharacterStyle {
    Context context;
    int color = 0;
    boolean strike = false;

    /**
     * "REDSTRIKE" gives red with strike-through; "RED", "GREEN" (#1C9914) and "BLUE" are named;
     * anything else is parsed as "#" plus the value, e.g. "FF8800". Parse errors are swallowed,
     * leaving color 0, which is fully transparent.
     */
    public ParameterizedSpan(Context context, String param) {
        try {
            this.context = context;
            if (param.equals("REDSTRIKE")) {
            	color = Color.RED;
            	strike=true;
            }
            else if (param.equals("RED")) color = Color.RED;
            else if (param.equals("GREEN")) color = Color.parseColor("#1C9914");
            else if (param.equals("BLUE")) color = Color.BLUE;
            else color = Color.parseColor("#"+param);
        } catch (Exception e) {/* Suppress */
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Applied on every draw; the strike flag is OR-ed in, so other paint flags stay set.
        textPaint.setColor(color);
        
        if (strike) textPaint.setFlags(textPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        
    }
}
