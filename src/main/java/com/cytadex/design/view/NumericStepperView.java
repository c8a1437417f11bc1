package com.cytadex.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number between a lowest and a highest value, with a button that takes one off and one that adds
 * one; a disabled stepper keeps its value.
 */
public class NumericStepperView extends LinearLayout {

    private final Button decrementButton;
    private final TextView valueView;
    private final Button incrementButton;
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;
    private int value;
    private OnValueChangedListener onValueChangedListener;

    /** Told of each change of the value, with the new value and the one before it. */
    public interface OnValueChangedListener {
        void onValueChanged(int newValue, int oldValue);
    }

    public NumericStepperView(Context context) {
        this(context, null);
    }

    public NumericStepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        decrementButton = new Button(context);
        decrementButton.setText("-");
        decrementButton.setOnClickListener(v -> setValue(value - 1, true));
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        incrementButton = new Button(context);
        incrementButton.setText("+");
        incrementButton.setOnClickListener(v -> setValue(value + 1, true));
        addView(decrementButton);
        addView(valueView);
        addView(incrementButton);
        setValue(0, false);
    }

    public int getValue() {
        return value;
    }

    /** The value, kept within the range; animate is whether the change was the user's. */
    public void setValue(int value, boolean animate) {
        int oldValue = this.value;
        this.value = Math.max(minValue, Math.min(maxValue, value));
        valueView.setText(String.valueOf(this.value));
        updateButtons();
        if (onValueChangedListener != null && this.value != oldValue) {
            onValueChangedListener.onValueChanged(this.value, oldValue);
        }
    }

    public void setValue(int value) {
        setValue(value, false);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        onValueChangedListener = listener;
    }

    public void setRange(int minValue, int maxValue) {
        setValueRange(minValue, maxValue);
    }

    public void setValueRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        setValue(value, false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateButtons();
    }

    private void updateButtons() {
        decrementButton.setEnabled(isEnabled() && value > minValue);
        incrementButton.setEnabled(isEnabled() && value < maxValue);
    }
}
