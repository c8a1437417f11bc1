/*
 * Changes a view's background to a given drawable once the animator it listens to finishes, using
 * VersionUtils.setBackground and inheriting the other callbacks from SimpleAnimatorListener.
 */
package animations;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.View;

import utils.VersionUtils;

public final class DrawableSetAnimatorListener extends SimpleAnimatorListener {
    public final View view;
    public final Drawable drawable;

    public DrawableSetAnimatorListener(View view, Drawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    @Override // animations.SimpleAnimatorListener, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Only the end callback acts, so the background swaps after the animation completes.
        VersionUtils.setBackground(this.view, this.drawable);
    }
}
