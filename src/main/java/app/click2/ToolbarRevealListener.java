/*
 * Animator listener that makes one view visible when an animation starts and the other invisible
 * when it ends; ToolbarBottomSheetDialog uses it to bring in the toolbar and drop the handle.
 */
package app.click2;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import android.animation.AnimatorListenerAdapter;

public final class ToolbarRevealListener extends AnimatorListenerAdapter {

    @NonNull
    public final View shownView;

    @NonNull
    public final View hiddenView;

    public ToolbarRevealListener(@NonNull View shownView, @NonNull View hiddenView) {
        this.shownView = shownView;
        this.hiddenView = hiddenView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // INVISIBLE keeps the view's layout space; this runs on cancel as well as on normal
        // completion.
        hiddenView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        shownView.setVisibility(View.VISIBLE);
    }
}
