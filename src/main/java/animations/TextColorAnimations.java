/*
 * Builds a two-step text colour change for a TextView. The first animator fades the current text
 * colour to 0, which is transparent. The second brings it from 0 up to a colour resolved from a
 * theme attribute and sets the new text as it starts. Both are played in order inside the returned
 * AnimatorSet for the caller to start.
 */
package animations;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.util.Property;
import android.widget.TextView;

import androidx.annotation.NonNull;

import utils.ContextColorUtils;
import utils.VersionUtils;

public final class TextColorAnimations {
    @NonNull
    public static AnimatorSet createColorFadeAnimator(@NonNull TextView textView, String str, int colorAttr) {
        Property property = ProgressProperty.textColor;
        int[] fadeOutColors = {textView.getCurrentTextColor(), 0};
        ValueAnimator objectAnimator;
        if (VersionUtils.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // From API 21 ofArgb interpolates the colour per channel itself.
            objectAnimator = ObjectAnimator.ofArgb(textView, property, fadeOutColors);
        } else {
            // Before API 21 the colors are animated as ints with a per-channel evaluator
            objectAnimator = ObjectAnimator.ofInt(textView, property, fadeOutColors);
            objectAnimator.setEvaluator(ArgbEvaluators.colorEvaluator);
        }
        int[] fadeInColors = {0, ContextColorUtils.resolveAttribute(textView.getContext(), colorAttr).data};
        ObjectAnimator objectAnimator2;
        if (VersionUtils.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            objectAnimator2 = ObjectAnimator.ofArgb(textView, property, fadeInColors);
        } else {
            objectAnimator2 = ObjectAnimator.ofInt(textView, property, fadeInColors);
            objectAnimator2.setEvaluator(ArgbEvaluators.colorEvaluator);
        }
        // Hooked to the second step's start, so the text swaps while the colour is fully
        // transparent and the change is not seen.
        objectAnimator2.addListener(new TextSetAnimatorListener(textView, str));
        AnimatorSet animatorSet = new AnimatorSet();
        // Sequential play makes the fade-in begin only after the fade-out ends.
        animatorSet.playSequentially(objectAnimator, objectAnimator2);
        return animatorSet;
    }
}
