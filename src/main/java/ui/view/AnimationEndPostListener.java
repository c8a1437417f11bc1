/*
 * When the animation it listens to ends, schedules work on the held TextAnimationView instead of
 * acting inside the callback.
 */
package ui.view;

import android.animation.Animator;

import androidx.activity.k_2;

import com.cytadex.design.view.TextAnimationView;

public final class AnimationEndPostListener extends animators.SimpleAnimatorListener {

    public final TextAnimationView view;

    public AnimationEndPostListener(TextAnimationView textAnimationView) {
        this.view = textAnimationView;
    }

    @Override // animators.SimpleAnimatorListener, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        TextAnimationView textAnimationView = this.view;
        // View.postOnAnimation runs the runnable on the view's next animation frame on the UI
        // thread.
        textAnimationView.postOnAnimation(new k_2(textAnimationView, 15));
    }
}
