/*
 * Asks the wrapped decoration for offsets only for the last adapter position. It keeps just the
 * end-side value: left in RTL, right otherwise. Every other side and item stays at zero.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives the list's last item the end-side offset of the wrapped decoration, and no other item
 * any offset.
 */
public final class EndEdgeDecoration extends RecyclerView.ItemDecoration {

    @NonNull
    private final RecyclerView.ItemDecoration decoration;
    /**
     * Scratch rect reused on each call and cleared first, so no earlier value leaks in.
     */
    private final Rect offsets = new Rect();

    public EndEdgeDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.setEmpty();
        int position = parent.getChildAdapterPosition(view);
        // In a one-item list position 0 equals count minus 1, so that item still gets the offset;
        // views without an adapter position get none.
        if (position == RecyclerView.NO_POSITION || position != state.getItemCount() - 1) {
            return;
        }
        offsets.setEmpty();
        decoration.getItemOffsets(offsets, view, parent, state);
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.left = offsets.left;
        } else {
            outRect.right = offsets.right;
        }
    }
}
