/*
 * Draws a row of page-indicator dots centred along the bottom of the view, one per total, with the
 * dot at index count in the selected colours. Each dot is a radius-6 inner circle over a radius-9
 * outer circle, and dots sit 21 pixels apart. setCount, setTotal and setWH redraw at once.
 */
package com.cyvato.o2oApp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    private Paint paintOut;
    private Paint paintIn;
    private int total = 2;
    private int count = 1;

    private int high, width;

    private int noSelectOut = Color.rgb(100, 100, 100), noSelectIn = Color.rgb(166, 166, 166);
    private int selectOut = Color.rgb(0, 0, 0), selectIn = Color.rgb(255, 255, 255);


    public CircleView(Context context) {
        super(context);
        paintOut = new Paint();
        paintIn = new Paint();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintOut = new Paint();
        paintIn = new Paint();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintOut = new Paint();
        paintIn = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A size given by setWH wins; otherwise the canvas size is read on the first draw and kept
        // afterwards.
        if (width == 0) width = canvas.getWidth();
        if (high == 0) high = canvas.getHeight();
        // Centres total dots 21 px apart. With width 200 and total 4, left is 58, and after the
        // step below the first dot sits at x 79.
        int left = (width - total * 21) / 2;
        // Dot centres sit 21 px above the bottom edge, which leaves room for the radius-9 outer
        // circle.
        int top = high - 21;
        for (int i = 0; i < total; i++) {
            left = left + 21;
            // count is zero-based, so count 1 selects the second dot.
            if (i == count) {
                paintOut.setColor(selectOut);
                paintIn.setColor(selectIn);
            } else {
                paintOut.setColor(noSelectOut);
                paintIn.setColor(noSelectIn);
            }
            canvas.drawCircle(left, top, 9, paintOut);
            canvas.drawCircle(left, top, 6, paintIn);
        }
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setTotal(int total) {
        this.total = total;
        invalidate();
    }

    public void setWH(int width, int high) {
        this.high = high;
        this.width = width;
        invalidate();
    }

    /**
     * Only the inner colours change, and no invalidate is called, so the new colours appear on the
     * next redraw.
     */
    public void setCircleColor(String no, String yes) {
        noSelectIn = Color.parseColor(no);
        selectIn = Color.parseColor(yes);
    }
}
