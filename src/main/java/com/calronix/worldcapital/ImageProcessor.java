/*
 * Static helpers that each return a new ARGB_8888 bitmap of the same size as the input, drawn
 * either clipped to rounded corners or with a black frame around its edges. The input bitmap is
 * only read: all drawing goes onto the new bitmap through a Canvas. A null input gives a null
 * result.
 */
package com.calronix.worldcapital;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

//-------------------------------------------------------------------------------
// Класс для работы с изображениями
//-------------------------------------------------------------------------------
public class ImageProcessor {

    /**
     * Private so the class only serves as a holder for static methods.
     */
    private ImageProcessor() {}

    public static Bitmap getRoundedCornersImage(Bitmap image, int roundPixelSize) {
        Bitmap roundedCornersImage;
        if (image == null) {
            roundedCornersImage = null;
        }
        else {
            int width = image.getWidth();
            int height = image.getHeight();
            // ARGB_8888 keeps an alpha channel, which the transparent corners need.
            roundedCornersImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(roundedCornersImage);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);

            Rect rect = new Rect(0, 0, width, height);
            RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent, so everything outside the round rect
            // stays see-through.
            canvas.drawARGB(0, 0, 0, 0);

            // The black round rect acts as a mask, and roundPixelSize is the corner radius on both
            // axes, so 0 gives square corners.
            canvas.drawRoundRect(rectF, roundPixelSize, roundPixelSize, paint);
            // With SRC_IN, the image drawn next keeps its pixels only where the mask is opaque,
            // which cuts the corners away.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(image, 0, 0, paint);
        }
        return roundedCornersImage;
    }
//-------------------------------------------------------------------------------
    public static Bitmap getBoxImage(Bitmap image) {
        Bitmap boxImage;
        if (image == null) {
            boxImage = null;
        }
        else {
            int width = image.getWidth();
            int height = image.getHeight();
            boxImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(boxImage);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            // The stroke is centred on each line, so for lines along the border half of this
            // 5-pixel width falls outside the bitmap.
            paint.setStrokeWidth(5);

            // The image is drawn first, so the frame lines land on top of it.
            canvas.drawBitmap(image, 0, 0, paint);
            canvas.drawLine(0,0,width,0,paint);
            canvas.drawLine(width,0,width,height,paint);
            canvas.drawLine(width,height,0,height,paint);
            canvas.drawLine(0,height,0,0,paint);
        }
        return boxImage;
    }
//-------------------------------------------------------------------------------
}
