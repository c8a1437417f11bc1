/*
 * Inflates a text banner into the map fragment's overlay layout and controls its text and
 * visibility. The constructor adds the view, registers BannerLayoutListener to offset it by its
 * height after each layout, and registers a camera listener that hides a visible banner on certain
 * camera changes. showTextResource turns a resource id into text, and showText either animates the
 * banner away when given null, or sets the text, posts the hideRunnable and announces the text for
 * accessibility.
 */
package app.pickup.prefs;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import accessibility.AccessibilityUtils;
import app.tasks.ActionRunner;

import androidx.activity.k_2;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.cytadex.app.tod.bookingflow.TodBookingOrderActivity;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MapOverlaysLayout;
import com.sanjuan.redtulum.R;

public final class MapBanner {

    @NonNull
    public final k_2 hideRunnable = new k_2(this, 14);

    @NonNull
    public final TextView view;

    public MapBanner(@NonNull TodBookingOrderActivity todBookingOrderActivity, @NonNull MapFragment mapFragment) {
        LayoutInflater from = LayoutInflater.from(todBookingOrderActivity);
        ViewGroup mapOverlaysLayout = mapFragment.overlaysLayout;
        // attachToRoot is false, so the view is only inflated here and is attached by the addView
        // call below with its own layout params.
        TextView textView = (TextView) from.inflate(R.layout.tod_booking_order_map_banner, mapOverlaysLayout, false);
        this.view = textView;
        MapOverlaysLayout.LayoutParams layoutParams = new MapOverlaysLayout.LayoutParams(81);
        layoutParams.width = -1;
        mapOverlaysLayout.addView(textView, layoutParams);
        // The listener reads the measured height, so the offset follows the banner's size whenever
        // the overlay is laid out again.
        UiUtils.addOnGlobalLayout(textView, new BannerLayoutListener(this));
        mapFragment.addCameraListener(new MapBannerCameraListener());
    }

    public final void showTextResource(int resId) {
        // An id of 0 counts as "no text" and goes down showText's hide path. Any other id must
        // resolve, or getText throws.
        showText(resId != 0 ? this.view.getResources().getText(resId) : null);
    }

    public final void showText(CharSequence charSequence) {
        TextView textView = this.view;
        k_2 hideRunnable = this.hideRunnable;
        // Any earlier post of the runnable is cancelled first on both paths, so a stale post
        // cannot run after a newer call.
        textView.removeCallbacks(hideRunnable);
        // Hiding leaves the old text in place and only animates the view by its measured height.
        if (charSequence == null) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(textView);
            animator.h(textView.getMeasuredHeight());
            animator.i(new ActionRunner(this, 23));
            return;
        }
        textView.setText(charSequence);
        textView.post(hideRunnable);
        AccessibilityUtils.announce(textView, charSequence);
    }

    // Hides a visible banner once flag 1 is reported; re-arms when none of the flags in 85 are set.
    public final class MapBannerCameraListener extends MapFragment.CameraListener {
        /**
         * Makes the auto-hide happen once per run of flag-1 camera changes. For example, three
         * flag-1 reasons in a row call showText(null) only on the first.
         */
        public boolean autoHidden = false;

        @Override
        public final void onCameraChange(int reason) {
            if (MapFragment.CameraListener.hasFlags(reason, 1) && !this.autoHidden) {
                // 0 is View.VISIBLE. A banner that is not visible is left alone, but autoHidden is
                // still set below.
                if (MapBanner.this.view.getVisibility() == 0) {
                    MapBanner.this.showText(null);
                }
                this.autoHidden = true;
            }
            if (!MapFragment.CameraListener.hasFlags(reason, 85) && this.autoHidden) {
                this.autoHidden = false;
            }
        }
    }
}
