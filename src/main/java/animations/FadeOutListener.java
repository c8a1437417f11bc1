/*
 * Cleans up a view after a view Animation ends: a view whose alpha reached exactly zero is hidden,
 * and alpha is then reset to full in every case.
 */
package animations;

import android.view.View;
import android.view.animation.Animation;

public final class FadeOutListener implements Animation.AnimationListener {
    public final View view;

    public FadeOutListener(View view) {
        this.view = view;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        View view = this.view;
        // Exact comparison: only full transparency sets GONE, while a leftover alpha such as 0.01
        // leaves visibility unchanged.
        if (view.getAlpha() == 0.0f) {
            view.setVisibility(View.GONE);
        }
        // Reset after the check so a later show starts opaque.
        view.setAlpha(1.0f);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
