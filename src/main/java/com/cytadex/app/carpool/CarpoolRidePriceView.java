/*
 * A price view for carpool rides that, from either constructor, sets the text shown for a free
 * ride and restyles the inherited secondary and price text views with theme attributes.
 */
package com.cytadex.app.carpool;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.cytadex.view.PriceView;
import com.sanjuan.redtulum.R;

import com.cytadex.commons.utils.StringUtils2;

public class CarpoolRidePriceView extends PriceView {
    public CarpoolRidePriceView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs after the PriceView constructor, the earliest point where a subclass can touch the
        // inherited text views.
        applyDefaultStyles();
    }

    public CarpoolRidePriceView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyDefaultStyles();
    }

    public final void applyDefaultStyles() {
        setFreeText(R.string.carpool_free_ride);

        StringUtils2.applyTextStyle(secondaryTextView, R.attr.textAppearanceFootnote, R.attr.colorOnSurfaceEmphasisLow);
        // The price gets the tertiary colour, which sets it apart from the low-emphasis footnote
        // text above.
        StringUtils2.applyTextStyle(priceTextView, R.attr.textAppearanceBodyStrong, com.sanjuan.redtulum.R.attr.colorTertiary);
    }
}
