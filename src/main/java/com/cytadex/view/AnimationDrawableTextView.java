/*
 * Shows a drawable at the start edge of a text view and starts it when it can animate.
 */
package com.cytadex.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/** A text view whose drawable at the start of its text animates, if it is animatable. */
public class AnimationDrawableTextView extends AppCompatTextView {
    public AnimationDrawableTextView(Context context) {
        super(context);
    }

    public AnimationDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartAnimatingDrawable(@DrawableRes int drawableRes) {
        // A null result clears the start drawable, and nothing is started.
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        // Relative placement puts it left of the text in left-to-right layouts and right of it in
        // right-to-left ones; intrinsic bounds give it its own size.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
