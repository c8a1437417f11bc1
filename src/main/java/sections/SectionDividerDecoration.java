/*
 * Draws section dividers in a RecyclerView. dividerOf picks a row's drawable, getItemOffsets
 * reserves that drawable's height below the row, and onDraw paints it into the gap across the
 * list's width inside its padding. The map goes from view type to drawable resource id. A type
 * missing from the map reads as 0, so its rows get no divider and no gap.
 */
package sections;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider under each row whose view type the map names, with that type's drawable;
 * under the list's last row only when {@code dividerAfterLast} is set.
 */
public class SectionDividerDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final SparseIntArray dividers;
    private final boolean dividerAfterLast;

    public SectionDividerDecoration(@NonNull Context context, @NonNull SparseIntArray dividers, boolean dividerAfterLast) {
        this.context = context;
        this.dividers = dividers;
        this.dividerAfterLast = dividerAfterLast;
    }

    /**
     * Returns null, meaning no divider, for a row with no adapter position, when there is no
     * adapter, for the last row when dividerAfterLast is off, and for an unmapped view type. Both
     * getItemOffsets and onDraw call this, so their decisions always agree.
     */
    private Drawable dividerOf(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) return null;
        if (!dividerAfterLast && position == adapter.getItemCount() - 1) return null;
        int resId = dividers.get(adapter.getItemViewType(position));
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Drawable divider = dividerOf(view, parent);
        // The gap is at least 1px, so a drawable with no intrinsic height, such as a colour that
        // reports -1, still gets a 1px line.
        outRect.set(0, 0, 0, divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 1));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable divider = dividerOf(child, parent);
            if (divider == null) continue;
            int top = child.getBottom();
            // The bounds use the same height that getItemOffsets reserved, so the divider exactly
            // fills the gap. For example, a 2px drawable under a row whose bottom is at 100 spans
            // from 100 to 102.
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + Math.max(divider.getIntrinsicHeight(), 1));
            divider.draw(canvas);
        }
    }
}
