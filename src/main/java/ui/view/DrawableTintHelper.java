/*
 * Keeps a drawable plus its tint list and tint mode for one View, loads all three from a
 * TypedArray and tints at once. Each setter stores its value only when it differs, reapplies the
 * tint and reports through its boolean result whether anything changed. refreshDrawableState only
 * brings the drawable in line with the view's drawable state.
 */
package ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.DrawableUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import utils.ContextColorUtils;

public final class DrawableTintHelper {
    public Drawable drawable;
    public ColorStateList tintList;
    @NonNull
    public PorterDuff.Mode tintMode;
    @NonNull
    public final View view;

    public DrawableTintHelper(@NonNull View view, @NonNull TypedArray typedArray, int drawableIndex, int tintIndex, int tintModeIndex) {
        Context context = view.getContext();
        this.view = view;
        this.drawable = ContextColorUtils.getDrawable(context, typedArray, drawableIndex);
        this.tintList = ContextColorUtils.getColorStateList(context, typedArray, tintIndex);
        // A missing mode attribute reads as -1, which parseTintMode maps to the SRC_IN fallback.
        this.tintMode = DrawableUtils.parseTintMode(typedArray.getInt(tintModeIndex, -1), PorterDuff.Mode.SRC_IN);
        applyTint();
    }

    public final void applyTint() {
        Drawable drawable = this.drawable;
        // With no drawable nothing is tinted, but the tint fields still hold their values for a
        // later setDrawable.
        if (drawable != null) {
            this.drawable.setTintList(this.tintList);
            this.drawable.setTintMode(this.tintMode);
            if (this.drawable.isStateful()) {
                drawable = this.drawable;
                View view = this.view;
                // setState returns true only when the new state changed how the drawable looks, so
                // the view is invalidated only in that case.
                if (drawable.setState(view.getDrawableState())) {
                    view.invalidateDrawable(this.drawable);
                }
            }
        }
    }

    public final void refreshDrawableState() {
        Drawable drawable = this.drawable;
        if (drawable != null && drawable.isStateful()) {
            Drawable drawable2 = this.drawable;
            View view = this.view;
            if (drawable2.setState(view.getDrawableState())) {
                view.invalidateDrawable(this.drawable);
            }
        }
    }

    public final boolean setDrawable(Drawable drawable) {
        // Compare against the unwrapped drawable so that re-setting the same one is a no-op
        if ((this.drawable == null ? null : DrawableCompat.unwrap(this.drawable)) == drawable) {
            return false;
        }
        // The new drawable is stored as given and tinted with the current tint list and mode.
        this.drawable = drawable;
        applyTint();
        return true;
    }

    public final boolean setTintList(ColorStateList colorStateList) {
        // This is a reference comparison: an equal but separate ColorStateList still counts as a
        // change and triggers applyTint.
        if (this.tintList == colorStateList) {
            return false;
        }
        this.tintList = colorStateList;
        applyTint();
        return true;
    }

    public final boolean setTintMode(@NonNull PorterDuff.Mode mode) {
        if (this.tintMode == mode) {
            return false;
        }
        this.tintMode = mode;
        applyTint();
        return true;
    }
}
