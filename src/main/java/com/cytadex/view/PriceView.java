package com.cytadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.cytadex.util.CurrencyAmount;

import java.math.BigDecimal;

/**
 * A price and, beside it, a second amount (the full price before a discount, or a fee) or a note.
 * A zero price shows the free text when one is set.
 */
public class PriceView extends LinearLayout {

    @NonNull
    public final TextView priceTextView;
    @NonNull
    public final TextView secondaryTextView;
    @Nullable
    private CharSequence freeText;

    public PriceView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        priceTextView = new TextView(context);
        secondaryTextView = new TextView(context);
        addView(priceTextView);
        addView(secondaryTextView);
        secondaryTextView.setVisibility(View.GONE);
    }

    public void setFreeText(@StringRes int freeTextResId) {
        freeText = getContext().getText(freeTextResId);
    }

    /**
     * Shows the price, and the second amount only when it differs from the price; without one, the
     * note, if any.
     */
    public void setPrice(@Nullable CurrencyAmount price, @Nullable CurrencyAmount secondaryAmount, @Nullable CharSequence note) {
        boolean free = price == null || price.amount.compareTo(BigDecimal.ZERO) == 0;
        priceTextView.setText(free && freeText != null ? freeText : price != null ? price.toString() : null);
        CharSequence secondaryText = secondaryAmount != null && !secondaryAmount.equals(price) ? secondaryAmount.toString() : note;
        secondaryTextView.setText(secondaryText);
        secondaryTextView.setVisibility(secondaryText != null ? View.VISIBLE : View.GONE);
    }
}
