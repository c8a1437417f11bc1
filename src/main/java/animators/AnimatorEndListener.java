/*
 * Lets a subclass react only to an animation's end: the start, cancel and repeat callbacks do
 * nothing, and each subclass must supply onAnimationEnd.
 */
package animators;

import android.animation.Animator;

import androidx.annotation.NonNull;

/** An animator listener told only of the animation's end. */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
    }

    @Override
    public abstract void onAnimationEnd(@NonNull Animator animation);

    /**
     * A cancelled animator still calls onAnimationEnd afterwards, so end code also runs on cancel.
     */
    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }
}
