/*
 * Runs once, on the first global layout after registration. If the tracking condition holds, the
 * menu item's icon becomes an animated shortcut icon and starts playing. Whether or not that
 * happens, the shortcut hint is shown next to the shortcut action view when that view exists and
 * is visible.
 */
package linedetail;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.cytadex.app.linedetail.ui.LineDetailActivity;
import com.cytadex.app.tracking.TrackingCondition;
import com.cytadex.genies.Genie;
import com.sanjuan.redtulum.R;

import genies.GenieTracker;

public final class ShortcutAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final LineDetailActivity lineDetailActivity;

    public final ViewTreeObserver viewTreeObserver;

    public final MenuItem menuItem;

    public ShortcutAnimationListener(LineDetailActivity lineDetailActivity, ViewTreeObserver viewTreeObserver, MenuItem menuItem) {
        this.lineDetailActivity = lineDetailActivity;
        this.viewTreeObserver = viewTreeObserver;
        this.menuItem = menuItem;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first makes this a one-shot listener; the stored observer must be the
        // one it was registered with for the removal to take effect.
        this.viewTreeObserver.removeOnGlobalLayoutListener(this);
        LineDetailActivity lineDetailActivity = this.lineDetailActivity;
        if (TrackingCondition.SUPPRESS_LINE_SHORTCUT_ANIMATION.isValid(lineDetailActivity)) {
            // The icon is set on the menu item before start is called, so the animation plays on
            // the icon that is shown.
            AnimatedVectorDrawableCompat animatedIcon = AnimatedVectorDrawableCompat.create(lineDetailActivity, R.drawable.anim_shortcut);
            this.menuItem.setIcon(animatedIcon);
            animatedIcon.start();
        }
        // The shortcut hint is shown only when the action view exists and is visible, whether or
        // not the icon was animated.
        View shortcutView = lineDetailActivity.findViewById(R.id.shortcut_screen_action);
        if (shortcutView != null && shortcutView.getVisibility() == View.VISIBLE) {
            // The hint is anchored to the shortcut view with zero offsets.
            GenieTracker.instance.show(Genie.SHORTCUT_LINES, shortcutView, lineDetailActivity, 0, 0);
        }
    }
}
