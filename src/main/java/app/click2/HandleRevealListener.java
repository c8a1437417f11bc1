/*
 * Animator listener that makes one view visible when an animation starts and the other invisible
 * when it ends; ToolbarBottomSheetDialog uses it to bring the handle back in place of the toolbar.
 */
package app.click2;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import android.animation.AnimatorListenerAdapter;

public final class HandleRevealListener extends AnimatorListenerAdapter {

    @NonNull
    public final View shownView;

    @NonNull
    public final View hiddenView;

    public HandleRevealListener(@NonNull View shownView, @NonNull View hiddenView) {
        this.shownView = shownView;
        this.hiddenView = hiddenView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // INVISIBLE rather than GONE keeps the view's layout space; this also runs when the
        // animation is cancelled.
        hiddenView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        shownView.setVisibility(View.VISIBLE);
    }
}
