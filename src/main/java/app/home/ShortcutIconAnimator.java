/*
 * Swaps a menu item's icon for an animated vector drawable and starts it on the first global
 * layout pass. The listener unregisters itself before anything else, so the animation runs once.
 */
package app.home;

import android.view.MenuItem;
import android.view.ViewTreeObserver;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.cytadex.app.home.HomeActivity;
import com.sanjuan.redtulum.R;

public final class ShortcutIconAnimator implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HomeActivity activity;
    public final ViewTreeObserver viewTreeObserver;
    public final MenuItem menuItem;

    public ShortcutIconAnimator(HomeActivity activity, ViewTreeObserver viewTreeObserver, MenuItem menuItem) {
        this.activity = activity;
        this.viewTreeObserver = viewTreeObserver;
        this.menuItem = menuItem;
    }

    @Override
    public void onGlobalLayout() {
        // Removing first means later layout passes, including any caused by the icon change, do
        // not call this again and restart the animation.
        viewTreeObserver.removeOnGlobalLayoutListener(this);
        AnimatedVectorDrawableCompat icon = AnimatedVectorDrawableCompat.create(activity, R.drawable.anim_shortcut);
        menuItem.setIcon(icon);
        icon.start();
    }
}
