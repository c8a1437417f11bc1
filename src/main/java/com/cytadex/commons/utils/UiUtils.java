package com.cytadex.commons.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.TextureView;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * View helpers: visibility of several views, text that hides its view when empty, dp to pixels,
 * and containers kept at a given number of inflated children.
 */
public final class UiUtils {

    /** A side of a view, as for compound drawables. */
    public enum Edge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private UiUtils() {
    }

    public static float dpToPx(@NonNull Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** Whole dp as whole pixels, rounded. */
    public static int dpToPx(@NonNull Resources resources, int dp) {
        return Math.round(dpToPx(resources, (float) dp));
    }

    public static float dpToPx(@NonNull Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static float dpToPixels(@NonNull Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static float dpToPixelsFloat(@NonNull Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static float dpToPxFromResources(@NonNull Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static float resourcesDpToPx(@NonNull Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    /** The first TextureView in the view's tree, depth first, or null when there is none. */
    public static View findTextureView(@NonNull View view) {
        if (view instanceof TextureView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findTextureView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void setVisibility(int visibility, @NonNull View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /** Shows the empty view when the view is hidden, and hides it when the view shows. */
    public static void setEmptyViewVisibility(@NonNull View view, @NonNull View emptyView) {
        emptyView.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public static void setViewsVisibility(int visibility, @NonNull View... views) {
        setVisibility(visibility, views);
    }

    public static void setListVisibility(int visibility, @NonNull List<? extends View> views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(@NonNull TextView textView, @Nullable CharSequence text) {
        textView.setText(text);
    }

    /** Sets the string resource, or clears the text for resource id 0. */
    public static void setText(@NonNull TextView textView, int resId) {
        if (resId == 0) {
            textView.setText(null);
        } else {
            textView.setText(resId);
        }
    }

    /** Gives every child of the group the visibility. */
    public static void setChildrenVisibility(@NonNull ViewGroup group, int visibility) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setVisibility(visibility);
        }
    }

    /** Gives target the visibility that source has. */
    public static void matchVisibility(@NonNull View source, @NonNull View target) {
        target.setVisibility(source.getVisibility());
    }

    /**
     * Shows the text, or gives the view emptyVisibility when the text is null or empty.
     */
    public static void setTextOrHide(@NonNull TextView textView, @Nullable CharSequence text, int emptyVisibility) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? emptyVisibility : View.VISIBLE);
    }

    /** Shows the text, or hides the view (gone) when the text is null or empty. */
    public static void setTextOrHide(@NonNull TextView textView, @Nullable CharSequence text) {
        setTextOrHide(textView, text, View.GONE);
    }

    public static void setTextOrVisibility(@NonNull TextView textView, @Nullable CharSequence text, int emptyVisibility) {
        setTextOrHide(textView, text, emptyVisibility);
    }

    public static void setTextOrGone(@NonNull TextView textView, @Nullable CharSequence text) {
        setTextOrHide(textView, text, View.GONE);
    }

    public static void setOptionalText(@NonNull TextView textView, @Nullable CharSequence text) {
        setTextOrHide(textView, text, View.GONE);
    }

    /**
     * Shows the string resource, or gives the view emptyVisibility for resource id 0.
     */
    public static void setTextResourceOrVisibility(@NonNull TextView textView, int resId, int emptyVisibility) {
        setText(textView, resId);
        textView.setVisibility(resId == 0 ? emptyVisibility : View.VISIBLE);
    }

    public static void setTextOrGone(@NonNull TextView textView, int resId) {
        setTextResourceOrVisibility(textView, resId, View.GONE);
    }

    /** Shows the drawable resource. */
    public static void setImageResource(@NonNull ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /** Shows the drawable resource, or hides the view for resource id 0. */
    public static void setImageOrGone(@NonNull ImageView imageView, int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
    }

    @NonNull
    public static View inflate(@NonNull ViewGroup parent, int layoutId, @Nullable ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /**
     * Keeps the first {@code start} children and makes the container hold exactly {@code count}
     * children after them, inflating layoutId or removing the last ones.
     */
    public static void ensureChildren(@NonNull ViewGroup container, int layoutId, int start, int count) {
        int wanted = start + count;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        while (container.getChildCount() < wanted) {
            inflater.inflate(layoutId, container, true);
        }
        if (container.getChildCount() > wanted) {
            container.removeViews(wanted, container.getChildCount() - wanted);
        }
    }

    public static void inflateChildren(@NonNull ViewGroup container, int layoutId, int start, int count) {
        ensureChildren(container, layoutId, start, count);
    }

    public static void inflateChildViews(@NonNull ViewGroup container, int layoutId, int start, int count) {
        ensureChildren(container, layoutId, start, count);
    }

    public static void ensureChildCount(@NonNull ViewGroup container, int layoutId, int start, int count) {
        ensureChildren(container, layoutId, start, count);
    }

    /**
     * Runs the action now if the view is laid out, else once after its next layout pass.
     */
    public static void runWhenLaidOut(@NonNull View view, @NonNull Runnable action) {
        if (view.isLaidOut()) {
            action.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    public static void hideKeyboard(@NonNull View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @NonNull
    public static TypedArray obtainStyledAttributes(@NonNull Context context, @Nullable AttributeSet attrs, @NonNull int[] styleable, int defStyleAttr) {
        return context.getTheme().obtainStyledAttributes(attrs, styleable, defStyleAttr, 0);
    }

    @NonNull
    public static TypedArray obtainStyledAttributes(@NonNull Context context, @Nullable AttributeSet attrs, @NonNull int[] styleable) {
        return obtainStyledAttributes(context, attrs, styleable, 0);
    }

    /** Runs the callback after each layout of the view. */
    public static void addOnLayoutCallback(@NonNull View view, @NonNull Runnable callback) {
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> callback.run());
    }
}
