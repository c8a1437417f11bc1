/*
 * Sets a TextView's text at the moment an animator starts, so the change is timed by that
 * animator, such as the second step of a colour fade.
 */
package animations;

import android.animation.Animator;
import android.widget.TextView;

public final class TextSetAnimatorListener extends SimpleAnimatorListener {
    public final TextView textView;
    public final String text;

    public TextSetAnimatorListener(TextView textView, String str) {
        this.textView = textView;
        this.text = str;
    }

    @Override // animations.SimpleAnimatorListener, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        this.textView.setText(this.text);
    }
}
