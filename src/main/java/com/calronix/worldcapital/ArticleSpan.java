/*
 * A ClickableSpan that keeps the context and tag string passed to its constructor, and a position
 * field the constructor leaves at zero.
 */
package com.calronix.worldcapital;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

public class ArticleSpan extends ClickableSpan {

    String tag;
    int position;
    Context context;

    public ArticleSpan(Context context, String tag) {
        this.tag = tag;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
    }
}
