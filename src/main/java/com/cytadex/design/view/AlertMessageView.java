/*
 * Builds a vertical, centred column in code: a title, a subtitle, then a positive button labelled
 * OK and a negative one labelled Cancel, all hidden at first. Each setter changes a part's content
 * and its visibility together, so a null text or listener hides that part again.
 */
package com.cytadex.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-width message (an empty state, a failure, a prompt) with a positive and a negative button
 * under it. A button shows once a click listener is set on it; a null listener hides it again; the
 * title and subtitle show once set.
 */
public class AlertMessageView extends LinearLayout {

    private final TextView title;
    private final TextView subtitle;
    private final Button positiveButton;
    private final Button negativeButton;

    public AlertMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlertMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Children are added in this order, which is their order on screen.
        title = addText();
        subtitle = addText();
        // The platform's OK and Cancel strings are only the first labels; setPositiveButton
        // relabels the positive one.
        positiveButton = addButton(android.R.string.ok);
        negativeButton = addButton(android.R.string.cancel);
    }

    private TextView addText() {
        TextView text = new TextView(getContext());
        text.setVisibility(GONE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void setTitle(CharSequence text) {
        setText(title, text);
    }

    public void setSubtitle(CharSequence text) {
        setText(subtitle, text);
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Only null hides the view; an empty text keeps it shown.
        view.setVisibility(text == null ? GONE : VISIBLE);
    }

    private Button addButton(int textResId) {
        Button button = new Button(getContext());
        button.setText(textResId);
        button.setVisibility(GONE);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** The text of the positive button. */
    public void setPositiveButton(int textResId) {
        // Changes the label only; the button stays hidden until a click listener is set.
        positiveButton.setText(textResId);
    }

    public void setPositiveButtonClickListener(View.OnClickListener listener) {
        setButtonClickListener(positiveButton, listener);
    }

    public void setNegativeButtonClickListener(View.OnClickListener listener) {
        setButtonClickListener(negativeButton, listener);
    }

    private static void setButtonClickListener(Button button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        // A null listener both removes the handler and hides the button, so one call turns a
        // button on or off.
        button.setVisibility(listener == null ? GONE : VISIBLE);
    }
}
