/*
 * Asks the wrapped decoration for offsets only for adapter position 0. It keeps just the
 * start-side value: right in RTL, left otherwise. Every other side and item stays at zero.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives the list's first item the start-side offset of the wrapped decoration, and no other
 * item any offset.
 */
public final class StartEdgeDecoration extends RecyclerView.ItemDecoration {

    @NonNull
    private final RecyclerView.ItemDecoration decoration;
    /**
     * Scratch rect reused on each call and cleared first, so no earlier value leaks in.
     */
    private final Rect offsets = new Rect();

    public StartEdgeDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.setEmpty();
        // NO_POSITION is -1, not 0, so views without an adapter position are skipped here as well.
        if (parent.getChildAdapterPosition(view) != 0) {
            return;
        }
        offsets.setEmpty();
        decoration.getItemOffsets(offsets, view, parent, state);
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.right = offsets.right;
        } else {
            outRect.left = offsets.left;
        }
    }
}
