/*
 * Sizes the drawable from the paint on every measure and draw, so the icon follows changes in text
 * size.
 */
package com.solvabex.besttravel.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** The coupon icon drawn in place of the text it spans, centred on the line, as tall as the text. */
public class CouponSpan extends ImageSpan {

    public CouponSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = sized(paint);
        if (fm != null) {
            // Copies the text's own metrics, so the icon never makes the line taller or shorter
            // than plain text.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable d = sized(paint);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Baseline y plus the midpoint of ascent and descent. With ascent -20 and descent 6 the
        // centre is y - 7, and a 26 pixel icon runs from y - 20 to y + 6.
        float centre = y + (fm.descent + fm.ascent) / 2f;
        canvas.save();
        canvas.translate(x, centre - d.getBounds().bottom / 2f);
        d.draw(canvas);
        canvas.restore();
    }

    /** The drawable scaled to the text height, its width kept in proportion. */
    private Drawable sized(Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int height = Math.max(1, fm.descent - fm.ascent);
        int iw = d.getIntrinsicWidth(), ih = d.getIntrinsicHeight();
        // A 40 x 20 drawable at height 26 becomes 52 wide; a drawable without an intrinsic size is
        // drawn square.
        int width = iw > 0 && ih > 0 ? Math.round(height * (float) iw / ih) : height;
        d.setBounds(0, 0, width, height);
        return d;
    }
}
