/*
 * getItemOffsets reserves a strip of height pixels below every row, and onDraw paints it light
 * grey from the list's left padding to its right padding.
 */
package net.fenratro.beentogether.recycler;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line under each row of a list.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public DividerDecoration(Resources resources) {
        // About 1dp and never under 1 pixel: density 0.75 rounds to 1, and density 2.625 rounds to
        // 3.
        height = Math.max(1, Math.round(resources.getDisplayMetrics().density));
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only attached children get a line, and each strip starts at the row's bottom edge.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }
}
