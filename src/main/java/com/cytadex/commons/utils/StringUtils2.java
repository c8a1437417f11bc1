/*
 * Gathers stateless text helpers: null-tolerant checks and conversions of char sequences, joining
 * parts with a delimiter, and theme-based styling of spans and text views. The styling methods
 * resolve a theme attribute through resolveAttribute or resolveColor, which follow a resource
 * reference when there is one and otherwise use the attribute's raw value. They then build a span
 * or style a TextView with the result. Several public methods are alternate names that only
 * forward to one implementation, such as the join variants, toText and
 * createThemeTextAppearanceSpan.
 */
package com.cytadex.commons.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.BidiFormatter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Text helpers: null-safe emptiness and conversion, joining, and theme-styled spans.
 */
public final class StringUtils2 {

    /** Put between a text and what follows it on the same line. */
    @NonNull
    public static final String SEPARATOR = " ";

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private StringUtils2() {
    }

    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(@Nullable CharSequence text) {
        return !isEmpty(text);
    }

    /** True when the text holds a character other than whitespace. */
    public static boolean hasText(@Nullable CharSequence text) {
        // trim drops leading and trailing whitespace, so "  \n" gives false while " a " gives
        // true.
        return text != null && text.toString().trim().length() > 0;
    }

    @Nullable
    public static String asString(@Nullable CharSequence text) {
        return text == null ? null : text.toString();
    }

    @Nullable
    public static String toText(@Nullable CharSequence text) {
        return asString(text);
    }

    @Nullable
    public static String trimmed(@Nullable CharSequence text) {
        return text == null ? null : text.toString().trim();
    }

    @NonNull
    public static String nullToEmptyString(@Nullable CharSequence text) {
        // Unlike asString, this never returns null: null becomes "".
        return text == null ? "" : text.toString();
    }

    @NonNull
    public static String toNonNullString(@Nullable Object value) {
        return value == null ? "" : value.toString();
    }

    public static boolean isValidEmail(@Nullable CharSequence text) {
        // The emptiness check runs first, so null never reaches the matcher and gives false.
        return !isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** True when the text's first strong character reads right to left. */
    public static boolean isRtl(@NonNull String text) {
        return BidiFormatter.getInstance().isRtl(text);
    }

    @NonNull
    public static String join(@NonNull CharSequence delimiter, @NonNull Iterable<?> parts) {
        StringBuilder builder = new StringBuilder();
        // The flag puts the delimiter only between parts. StringBuilder appends null as "null", so
        // with ", " the parts a, null, b give "a, null, b".
        boolean first = true;
        for (Object part : parts) {
            if (!first) {
                builder.append(delimiter);
            }
            first = false;
            builder.append(part);
        }
        return builder.toString();
    }

    @NonNull
    public static String join(@NonNull CharSequence delimiter, @NonNull Object... parts) {
        // An Object[] passed here is spread into the parts, so joinArray joins the array's
        // elements, not the array as one part.
        return join(delimiter, java.util.Arrays.asList(parts));
    }

    @NonNull
    public static String joinArray(@NonNull CharSequence delimiter, @NonNull Object[] parts) {
        return join(delimiter, parts);
    }

    @NonNull
    public static String joinList(@NonNull CharSequence delimiter, @NonNull Iterable<?> parts) {
        return join(delimiter, parts);
    }

    @NonNull
    public static String joinToString(@NonNull CharSequence delimiter, @NonNull Object... parts) {
        return join(delimiter, parts);
    }

    /** Joins the parts that are neither null nor empty. */
    @NonNull
    public static String joinNonEmpty(@NonNull CharSequence delimiter, @NonNull CharSequence... parts) {
        StringBuilder builder = new StringBuilder();
        for (CharSequence part : parts) {
            if (!isEmpty(part)) {
                // Checking the builder's length instead of a flag means skipped parts leave no
                // doubled or leading delimiter: with ", " the parts "a", "", "b" give "a, b".
                if (builder.length() > 0) {
                    builder.append(delimiter);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    private static int resolveAttribute(@NonNull Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so a style given by reference ends with its id in
        // resourceId.
        context.getTheme().resolveAttribute(attr, value, true);
        // A nonzero resourceId means the attribute named a resource; otherwise data holds the raw
        // value.
        return value.resourceId != 0 ? value.resourceId : value.data;
    }

    private static int resolveColor(@NonNull Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // A colour resource is looked up by id; otherwise data is the literal ARGB colour.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    /**
     * A span with the theme's text appearance textAppearanceAttr, in the theme's colour colorAttr.
     */
    @NonNull
    public static TextAppearanceSpan createTextAppearanceSpan(@NonNull Context context, int textAppearanceAttr, int colorAttr) {
        // This first span serves only to read the font family, style and size of the resolved text
        // appearance.
        TextAppearanceSpan appearance = new TextAppearanceSpan(context, resolveAttribute(context, textAppearanceAttr));
        // Builds a second span from those values with the resolved colour as a single-colour
        // ColorStateList, so the appearance's own colour is not used; the final null leaves the
        // link colour unset.
        return new TextAppearanceSpan(appearance.getFamily(), appearance.getTextStyle(), appearance.getTextSize(), ColorStateList.valueOf(resolveColor(context, colorAttr)), null);
    }

    @NonNull
    public static TextAppearanceSpan createThemeTextAppearanceSpan(@NonNull Context context, int textAppearanceAttr, int colorAttr) {
        return createTextAppearanceSpan(context, textAppearanceAttr, colorAttr);
    }

    public static void applyTextStyle(@NonNull TextView textView, int textAppearanceAttr, int colorAttr) {
        Context context = textView.getContext();
        // The appearance goes first because it can set a text colour of its own; setting the
        // colour after it keeps colorAttr's colour.
        textView.setTextAppearance(resolveAttribute(context, textAppearanceAttr));
        textView.setTextColor(resolveColor(context, colorAttr));
    }

    /** One character's worth of text that shows the drawable. */
    @NonNull
    public static CharSequence createIconText(@NonNull Context context, int drawableId) {
        // The single space is the character that the ImageSpan draws over.
        SpannableString text = new SpannableString(" ");
        // Spanning 0 to 1 with exclusive ends covers just that character, so text added next to it
        // is not drawn as part of the icon.
        text.setSpan(new ImageSpan(context, drawableId), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
