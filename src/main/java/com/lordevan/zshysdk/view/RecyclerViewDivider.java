/*
 * Draws solid divider rectangles over a RecyclerView, one for each attached child. A single Paint
 * is shared, setColor sets its color and setSize sets the thickness.
 */
package com.lordevan.zshysdk.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private Paint paint;
    private int orientation;
    private int color;
    /**
     * Thickness in pixels starts at 0, which draws empty rectangles, so setSize must be called
     * before anything shows.
     */
    private int size;
    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;

    public RecyclerViewDivider() {
        // The default is VERTICAL, which draws horizontal lines.
        this(VERTICAL);
    }

    public RecyclerViewDivider(int orientation) {
        this.orientation = orientation;
        paint = new Paint();
    }

    /**
     * One line is drawn under each child across the padded width; for example, a child bottom of
     * 200, a bottomMargin of 4 and a size of 2 fill y from 204 to 206.
     */
    protected void drawHorizontal(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * One column is drawn right of each child, past its rightMargin, and spans the padded height.
     */
    protected void drawVertical(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setSize(int size) {
        this.size = size;
    }


    /**
     * Painting after the children puts the dividers on top of any overlapping content; VERTICAL
     * maps to horizontal lines and every other value to vertical ones.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (orientation == VERTICAL) {
            drawHorizontal(c,parent);
        } else {
            drawVertical(c,parent);
        }
    }
}
