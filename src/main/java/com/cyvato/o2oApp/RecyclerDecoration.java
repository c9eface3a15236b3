/*
 * Draws the theme's list divider under every visible child of a RecyclerView, spanning the width
 * inside the parent's padding. The constructor resolves android.R.attr.listDivider from the
 * context's theme once. onDrawOver paints after the items, so the lines sit on top of them.
 */
package com.cyvato.o2oApp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerDecoration extends RecyclerView.ItemDecoration{
    private Drawable mDivider;
    private static final int []ATRRS = new int[]{
            android.R.attr.listDivider
    };
    public RecyclerDecoration(Context context){
        TypedArray array = context.obtainStyledAttributes(ATRRS);
        // Index 0 matches the single attribute in ATRRS; recycle frees the TypedArray after the
        // read.
        mDivider = array.getDrawable(0);
        array.recycle();
    }
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalLine(c, parent);
    }
    private void drawHorizontalLine(Canvas c, RecyclerView parent){
        int left = parent.getPaddingLeft();//屏幕（parent）左内边距
        int right = parent.getWidth() - parent.getPaddingRight();//屏幕（parent）右内边距
        int count = parent.getChildCount();
        for (int i = 0; i < count ; i++) {
            View view = parent.getChildAt(i);//根据计数获取对应的View
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The divider starts at the child's bottom plus its bottom margin and is as tall as
            // the drawable's intrinsic height. For example, bottom 200, margin 8 and height 2 give
            // a band from 208 to 210.
            int top = view.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();//底
            mDivider.setBounds(left,top,right,bottom);
            mDivider.draw(c);
        }
    }
}
