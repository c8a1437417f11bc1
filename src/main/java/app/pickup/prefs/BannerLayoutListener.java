/*
 * Global-layout callback that moves the banner's view down by its own measured height, so it sits
 * below its laid-out position until moved back.
 */
package app.pickup.prefs;

import android.view.View;
import android.view.ViewTreeObserver;

public final class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MapBanner host;

    public BannerLayoutListener(MapBanner banner) {
        this.host = banner;
    }

    @Override
    public final void onGlobalLayout() {
        View view = this.host.view;
        view.setTranslationY(view.getMeasuredHeight());
    }
}
