/*
 * Draws the view's content description as centred text along the image's bottom edge. The paint is
 * styled once from the XML textSize and textColor attributes, and the measured width grows so the
 * whole word fits.
 */
package com.lorverio.whatsappstatussaver.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

// An image button that writes its word (its content description) under its image, in its text size and colour
public class LabeledImageView extends ImageView {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indexes 0 and 1 below follow this array's order. Missing attributes give size 0 and
        // colour 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        paint.setTextSize(typedArray.getDimension(0, 0));
        paint.setColor(typedArray.getColor(1, 0));
        typedArray.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wordWidth = (int) Math.ceil(paint.measureText(getContentDescription().toString()));
        // Only the width changes. For example, a 40 px image with a 60 px word asks for 60 px,
        // which resolveSize still caps under an AT_MOST spec or replaces under an EXACTLY spec.
        setMeasuredDimension(resolveSize(Math.max(getMeasuredWidth(), wordWidth), widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(getContentDescription().toString(), getWidth() / 2f, getHeight() - paint.descent(), paint);
    }
}
