/*
 * Hides the animation view and clears its tag when a Lottie load fails, so a failed animation
 * takes up no layout space.
 */
package app.lottie;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

public final class HideOnLoadFailListener implements LottieListener {
    public final LottieAnimationView animationView;

    public HideOnLoadFailListener(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    @Override
    public final void onResult(Object error) {
        View view = this.animationView;
        view.setTag(null);
        view.setVisibility(View.GONE);
    }
}
