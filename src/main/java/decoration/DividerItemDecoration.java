/*
 * Asks the wrapped decoration for an item's offsets and keeps only the horizontal ones. It maps
 * them to start and end sides, so the spacing follows layout direction. Top and bottom stay zero.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces neighbouring items apart: each item takes the wrapped decoration's offset on each side
 * that faces another item, and none on the list's outer edges.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    @NonNull
    private final RecyclerView.ItemDecoration decoration;
    /**
     * Scratch rect reused on every call and cleared first, so values from the previous item never
     * carry over.
     */
    private final Rect offsets = new Rect();

    public DividerItemDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.setEmpty();
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        offsets.setEmpty();
        decoration.getItemOffsets(offsets, view, parent, state);
        boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Example, RTL, wrapped left=4 and right=8, three items: the middle item gets start=8 and
        // end=4, so outRect.left=4 and outRect.right=8; the first item's start and the last item's
        // end are 0.
        int start = position > 0 ? (rtl ? offsets.right : offsets.left) : 0;
        int end = position < state.getItemCount() - 1 ? (rtl ? offsets.left : offsets.right) : 0;
        outRect.left = rtl ? end : start;
        outRect.right = rtl ? start : end;
    }
}
