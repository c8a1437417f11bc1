/*
 * When the animation ends, returns the held TextAnimationView to its resting look: the text is
 * cleared, the vertical offset is set to zero and the view is fully opaque again.
 */
package ui.view;

import android.animation.Animator;

import com.cytadex.design.view.TextAnimationView;

public final class ResetTextAnimationListener extends animators.SimpleAnimatorListener {

    public final TextAnimationView view;

    public ResetTextAnimationListener(TextAnimationView textAnimationView) {
        this.view = textAnimationView;
    }

    @Override // animators.SimpleAnimatorListener, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        TextAnimationView textAnimationView = this.view;
        // These three steps undo the text, the translation and the fade, so a later animation
        // starts from the default position and alpha.
        textAnimationView.setText("");
        textAnimationView.setTranslationY(0.0f);
        textAnimationView.setAlpha(1.0f);
    }
}
