package clicks;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.cytadex.app.tod.bottomsheet.TodRideBottomSheet;

import realtime.RideTag;
import rides.RideActionListener;

/**
 * The passenger action button of a TOD ride sheet's state view: a copy of kind 20 of
 * app.click.ClickDispatcher (the remote screen's button) and of kind 20 of
 * app.clicks.ClickDispatcher (the autonomous ride waiting at its pickup), which do the same and
 * are not in the build. The button's tag, a RideTag, goes to the listener of the sheet that holds
 * the view; a button without a tag, or a view outside a sheet, does nothing.
 */
public final class ViewClickListener implements View.OnClickListener {

    @NonNull
    private final View target;

    private final int kind;

    public ViewClickListener(@NonNull View target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind != 20) {
            return;
        }
        RideTag tag = (RideTag) view.getTag();
        ViewParent parent = target.getParent();
        if (tag != null && parent instanceof TodRideBottomSheet) {
            RideActionListener listener = ((TodRideBottomSheet) parent).rideActionListener;
            if (listener != null) {
                listener.onAction(tag);
            }
        }
    }
}
