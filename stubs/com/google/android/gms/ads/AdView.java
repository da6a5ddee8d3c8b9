// Stand-in for Google Mobile Ads' banner view. There is no ad service here, so it never shows an
// ad: it draws a plain grey strip with the word "Ad" where the banner would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Extends View, unlike the real AdView, which is a ViewGroup.
 */
public class AdView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xBD, 0xBD, 0xBD));
        textPaint.setColor(Color.rgb(0x21, 0x21, 0x21));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    /** Takes the request; nothing is ever served, so the placeholder stays. */
    public void loadAd(AdRequest request) {
    }

    /** A banner's usual height of 50dp, so wrap_content shows the strip. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText("Ad", getWidth() / 2f, y, textPaint);
    }
}
