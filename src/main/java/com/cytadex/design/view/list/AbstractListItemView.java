/*
 * Builds a horizontal row in code from three parts: a 32dp icon frame holding a 24dp icon and
 * three 16dp decorations, a weighted column with a title and a subtitle, and an accessory frame at
 * the end. Each part starts hidden; its setter shows it when given content and hides it again for
 * null, 0 or, for texts, empty. Children that a layout adds are routed into the accessory frame.
 * The row keeps its own checked flag, mirrors it to a checkable accessory, takes changes from a
 * compound-button accessory, reports them to its listener and adds state_checked to its drawable
 * state.
 */
package com.cytadex.design.view.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.cytadex.core.model.image.Image;
import com.cytadex.core.model.image.ResourceImage;

import utils.ContextColorUtils;

/**
 * A list row: an icon with up to three small decorations on its corners, a title over a subtitle,
 * and an accessory at the end (an arrow, a text, or any view; a child given in a layout becomes the
 * accessory). Checkable: a compound button in the accessory keeps the row's checked state.
 */
public abstract class AbstractListItemView extends LinearLayout implements Checkable {

    /** Told when the row's checked state changes. */
    public interface OnCheckedChangeListener {
        /**
         * Called after each change, whether it came from setChecked, toggle or a compound-button
         * accessory.
         */
        void onCheckedChanged(AbstractListItemView view, boolean checked);
    }

    private final FrameLayout iconFrame;
    private final ImageView iconView;
    private final ImageView iconTopEndDecoration;
    private final ImageView iconTopStartDecoration;
    private final ImageView iconStartDecoration;
    private final TextView titleView;
    private final TextView subtitleView;
    private final FrameLayout accessoryFrame;
    /**
     * The row's checked state; an accessory button mirrors it and sends its own changes back here.
     */
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public AbstractListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp at the sides and 12dp at the top and bottom; the side value also spaces the icon
        // and the accessory from the texts.
        int padding = dp(16);
        setPadding(padding, dp(12), padding, dp(12));
        // Keeps the row at least 56dp high even when only a title shows.
        setMinimumHeight(dp(56));

        iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        iconTopEndDecoration = addDecoration(Gravity.TOP | Gravity.END);
        iconTopStartDecoration = addDecoration(Gravity.TOP | Gravity.START);
        iconStartDecoration = addDecoration(Gravity.START | Gravity.CENTER_VERTICAL);
        // A 32dp frame around the 24dp icon leaves 4dp on each side, so the decorations sit over
        // the icon's edges.
        LayoutParams iconParams = new LayoutParams(dp(32), dp(32));
        iconParams.setMarginEnd(padding);
        // super.addView is needed because this class's addView sends every child to the accessory;
        // the plain call would put the icon frame there.
        super.addView(iconFrame, -1, iconParams);
        iconFrame.setVisibility(GONE);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        TextViewCompat.setTextAppearance(titleView, android.R.style.TextAppearance_Material_Body1);
        subtitleView = new TextView(context);
        TextViewCompat.setTextAppearance(subtitleView, android.R.style.TextAppearance_Material_Caption);
        texts.addView(titleView);
        texts.addView(subtitleView);
        titleView.setVisibility(GONE);
        subtitleView.setVisibility(GONE);
        // Zero width with weight 1 lets the texts take all the space left between the icon and the
        // accessory.
        super.addView(texts, -1, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        accessoryFrame = new FrameLayout(context);
        LayoutParams accessoryParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        accessoryParams.setMarginStart(padding);
        super.addView(accessoryFrame, -1, accessoryParams);
        accessoryFrame.setVisibility(GONE);
    }

    private ImageView addDecoration(int gravity) {
        ImageView decoration = new ImageView(getContext());
        decoration.setVisibility(GONE);
        // Added after the icon, so each decoration draws over it.
        iconFrame.addView(decoration, new FrameLayout.LayoutParams(dp(16), dp(16), gravity));
        return decoration;
    }

    private int dp(int value) {
        // Converts dp to pixels and rounds; for example 16dp at density 2.75 gives 44 pixels.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** A child that a layout puts inside the row is its accessory. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup's other addView overloads lead here, so each added child, including each child
        // of an inflated layout, replaces the accessory and its index and params are dropped; with
        // several children only the last one stays.
        setAccessoryView(child);
    }

    // --- icon -----------------------------------------------------------------------------------

    public ImageView getIconView() {
        return iconView;
    }

    public void setIcon(int resId) {
        // A resource id of 0 means no icon and hides the frame instead of loading a resource.
        setIcon(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
    }

    public void setIcon(Drawable drawable) {
        // Cancels any Glide load still running into the icon, so a late remote image does not
        // replace this drawable.
        Glide.with(iconView).clear(iconView);
        iconView.setImageDrawable(drawable);
        iconFrame.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /** A resource image is set at once; any other image loads through Glide. */
    public void setIcon(Image image) {
        // Null and resource images take the drawable path; null maps to resource 0, which hides
        // the icon, and the cast is reached only for a ResourceImage.
        if (image == null || image instanceof ResourceImage) {
            setIcon(image == null ? 0 : ((ResourceImage) image).resId);
        } else {
            // The frame is shown before loading, so the row keeps room for the icon while the
            // image arrives.
            iconFrame.setVisibility(VISIBLE);
            Glide.with(iconView).load(image).into(iconView);
        }
    }

    public void setIconTint(int color) {
        // The single colour applies to the icon in every state.
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(color));
    }

    /** Null takes the tint off. */
    public void setIconTint(ColorStateList tint) {
        ImageViewCompat.setImageTintList(iconView, tint);
    }

    /** Tints the icon with the colour that the theme attribute names. */
    public void setIconTintTheme(int colorAttr) {
        // The colours are resolved against this view's context theme when this is called.
        ImageViewCompat.setImageTintList(iconView, ContextColorUtils.getColorStateList(getContext(), colorAttr));
    }

    public void setIconTopEndDecorationDrawable(int resId) {
        setDecoration(iconTopEndDecoration, resId);
    }

    public void setIconTopEndDecorationDrawable(Drawable drawable) {
        setDecoration(iconTopEndDecoration, drawable);
    }

    public void setIconTopStartDecorationDrawable(int resId) {
        setDecoration(iconTopStartDecoration, resId);
    }

    public void setIconStartDecorationDrawable(int resId) {
        setDecoration(iconStartDecoration, resId);
    }

    private void setDecoration(ImageView decoration, int resId) {
        // 0 stands for no drawable and hides the decoration.
        setDecoration(decoration, resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
    }

    private void setDecoration(ImageView decoration, Drawable drawable) {
        decoration.setImageDrawable(drawable);
        // Visibility follows the drawable, so a null drawable hides the decoration.
        decoration.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    // --- texts ----------------------------------------------------------------------------------

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(int resId) {
        setTitle(getResources().getText(resId));
    }

    /** An empty title hides the title line. */
    public void setTitle(CharSequence title) {
        setTextOrGone(titleView, title);
    }

    /** Sets the title, the item's text. */
    public void setText(int resId) {
        setTitle(resId);
    }

    public CharSequence getSubtitle() {
        return subtitleView.getText();
    }

    /** A resource id of 0 hides the subtitle line. */
    public void setSubtitle(int resId) {
        // 0 maps to null before any lookup, which hides the line.
        setSubtitle(resId == 0 ? null : getResources().getText(resId));
    }

    /** An empty subtitle hides the subtitle line. */
    public void setSubtitle(CharSequence subtitle) {
        setTextOrGone(subtitleView, subtitle);
    }

    private static void setTextOrGone(TextView view, CharSequence text) {
        view.setText(text);
        // Null and a zero-length text both hide the line; a text of only spaces still shows it.
        view.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setTitleThemeTextAppearance(int textAppearanceAttr) {
        setThemeTextAppearance(titleView, textAppearanceAttr);
    }

    public void setSubtitleThemeTextAppearance(int textAppearanceAttr) {
        setThemeTextAppearance(subtitleView, textAppearanceAttr);
    }

    public void setTitleThemeTextColor(int colorAttr) {
        titleView.setTextColor(ContextColorUtils.getColorStateList(getContext(), colorAttr));
    }

    public void setSubtitleTextColor(int color) {
        subtitleView.setTextColor(color);
    }

    public void setSubtitleThemeTextColor(int colorAttr) {
        subtitleView.setTextColor(ContextColorUtils.getColorStateList(getContext(), colorAttr));
    }

    /** A text appearance set after the colour would replace it, so the colour is kept. */
    private void setThemeTextAppearance(TextView view, int textAppearanceAttr) {
        TypedValue value = new TypedValue();
        // When the theme does not define the attribute, neither the appearance nor the colour
        // changes.
        if (getContext().getTheme().resolveAttribute(textAppearanceAttr, value, true)) {
            ColorStateList colors = view.getTextColors();
            TextViewCompat.setTextAppearance(view, value.resourceId);
            view.setTextColor(colors);
        }
    }

    // --- accessory ------------------------------------------------------------------------------

    public View getAccessoryView() {
        // Only the frame's first child counts; setAccessoryView keeps one at most.
        return accessoryFrame.getChildCount() == 0 ? null : accessoryFrame.getChildAt(0);
    }

    /** The accessory inflated from a layout; 0 removes it. */
    public void setAccessoryView(int layoutResId) {
        // Inflated against the frame without attaching, so the layout's params fit the frame while
        // setAccessoryView does the adding.
        setAccessoryView(layoutResId == 0 ? null
                : android.view.LayoutInflater.from(getContext()).inflate(layoutResId, accessoryFrame, false));
    }

    /** Null removes the accessory. A compound button as accessory drives the checked state. */
    public void setAccessoryView(View view) {
        // Removes the previous accessory first, so the frame holds one child at most.
        accessoryFrame.removeAllViews();
        if (view != null) {
            accessoryFrame.addView(view);
            if (view instanceof CompoundButton) {
                CompoundButton button = (CompoundButton) view;
                // The button takes the row's state before its listener is set, so this does not
                // report a change back to the row.
                button.setChecked(checked);
                // A flip of the button goes through setChecked, which updates the row and tells
                // its listener; setChecked then sets the button to the value it already has, which
                // ends the exchange.
                button.setOnCheckedChangeListener((buttonView, isChecked) -> setChecked(isChecked));
            }
        }
        accessoryFrame.setVisibility(view == null ? GONE : VISIBLE);
    }

    /** 0 removes the accessory. */
    public void setAccessoryDrawable(int resId) {
        if (resId == 0) {
            setAccessoryView(null);
            return;
        }
        // A new image view is made on each call, replacing whatever accessory was there.
        ImageView image = new ImageView(getContext());
        image.setImageResource(resId);
        setAccessoryView(image);
    }

    /** Shows the text in the accessory's text view, made when the accessory is not one. */
    public void setAccessoryText(CharSequence text) {
        View accessory = getAccessoryView();
        // A compound button is a TextView too, so it is excluded: a row whose accessory is a
        // switch gets a plain text view in its place rather than a relabelled switch.
        if (accessory instanceof TextView && !(accessory instanceof CompoundButton)) {
            ((TextView) accessory).setText(text);
        } else {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            setAccessoryView(textView);
        }
    }

    // --- checked state --------------------------------------------------------------------------

    @Override
    public boolean isChecked() {
        return checked;
    }

    /** The checked state, under the name that Kotlin callers read as {@code checked}. */
    public boolean getChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Returning when nothing changes ends the exchange between the row and its compound
        // button, and keeps the listener from hearing repeats.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        View accessory = getAccessoryView();
        // Any Checkable accessory follows the row, not only a compound button.
        if (accessory instanceof Checkable) {
            ((Checkable) accessory).setChecked(checked);
        }
        // Rebuilds the drawable state, so a background that depends on state_checked redraws.
        refreshDrawableState();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /**
     * Holds only state_checked, merged into the drawable state while the row is checked.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is asked for, so state_checked fits into the array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
