/*
 * Draws solid dividers between the items of a vertical or horizontal linear RecyclerView. The
 * constructor fixes the orientation, the pixel size and the paint. getItemOffsets reserves a gap
 * beside each item, and onDraw then paints a rectangle of the same size after each attached child.
 * Offsets and drawing both read dividerSize, which keeps the painted strips lined up with the
 * reserved gaps.
 */
package com.tortenex.gamecenter.adapter.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortenex.gamecenter.util.DensityUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Filled, anti-aliased paint built once in the constructor and reused on every draw pass.
     */
    private Paint dividerPaint;

    private int orientation = LinearLayoutManager.VERTICAL;

    private final boolean showFirstDivider;
    private final boolean showLastDivider;
    /**
     * Divider thickness in pixels. The constructor either overwrites it with the converted dp
     * value or throws, so a constructed object never keeps the default of 1.
     */
    private int dividerSize = 1;

    /**
     * dividerColor is a color resource id, resolved through getResources().getColor, not a packed
     * ARGB value. Any orientation other than VERTICAL or HORIZONTAL throws before size or paint
     * are set.
     */
    public DividerItemDecoration(Context context,
                                 int orientation,
                                 int dividerSizeDp,
                                 int dividerColor,
                                 boolean showFirstDivider,
                                 boolean showLastDivider) {
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
        this.orientation = orientation;
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        } else {
            dividerSize = DensityUtil.dpToPx(context, dividerSizeDp);
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(context.getResources().getColor(dividerColor));
            dividerPaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with three items, dividerSize 2, showFirstDivider true and showLastDivider
        // false: item 0 gets top 2 and bottom 2, item 1 gets bottom 2, and item 2 gets nothing.
        // With a single item and showFirstDivider true, the first branch wins even though that
        // item is also the last.
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (parent.getChildAdapterPosition(view) == 0 && showFirstDivider) {
                outRect.set(0, dividerSize, 0, dividerSize);
            } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1 && !showLastDivider) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, dividerSize);
            }
        } else {
            // Horizontal lists ignore both show flags: every item, the last included, reserves
            // dividerSize on its right.
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 绘制垂直分割线
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        // The strip spans the parent's content width, inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // Only children that are currently attached are visited, so off-screen items are never
        // drawn.
        final int childCount = parent.getChildCount();
        //绘制间隔
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip starts just below the child's bottom margin, in the bottom offset that
            // getItemOffsets reserved, and is drawn under every attached child.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    /**
     * 绘制水平分割线
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // Mirrors drawVertical: the strip covers the full content height inside the padding and
        // sits right of each attached child, past its right margin.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

}
