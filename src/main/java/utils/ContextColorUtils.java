package utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

/** Colours and drawables read from a context's theme attributes or from a styled attribute array. */
public final class ContextColorUtils {

    private ContextColorUtils() {
    }

    /** The theme's value for attr, references resolved; data is 0 when the theme lacks it. */
    @NonNull
    public static TypedValue resolveAttribute(@NonNull Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value;
    }

    /** The colour (or colour state list) that the theme attribute names; null when the theme lacks it. */
    public static ColorStateList getColorStateList(@NonNull Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return null;
        }
        return value.resourceId != 0
                ? AppCompatResources.getColorStateList(context, value.resourceId)
                : ColorStateList.valueOf(value.data);
    }

    /** The default colour of the theme attribute's colour state list. */
    public static int getColor(@NonNull Context context, int attr) {
        ColorStateList colors = getColorStateList(context, attr);
        return colors == null ? 0 : colors.getDefaultColor();
    }

    public static ColorStateList getColorStateList(@NonNull Context context, @NonNull TypedArray typedArray, int index) {
        int resId = typedArray.getResourceId(index, 0);
        return resId != 0 ? AppCompatResources.getColorStateList(context, resId) : typedArray.getColorStateList(index);
    }

    public static Drawable getDrawable(@NonNull Context context, @NonNull TypedArray typedArray, int index) {
        int resId = typedArray.getResourceId(index, 0);
        return resId != 0 ? AppCompatResources.getDrawable(context, resId) : typedArray.getDrawable(index);
    }
}
