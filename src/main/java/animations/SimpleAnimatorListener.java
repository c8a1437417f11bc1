package animations;

import android.animation.AnimatorListenerAdapter;

/** An animator listener whose callbacks do nothing unless a subclass overrides them (the platform's adapter). */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
