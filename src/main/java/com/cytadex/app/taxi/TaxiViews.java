package com.cytadex.app.taxi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cytadex.app.taxi.providers.TaxiButtonSpec;

/** Binds a taxi provider's parts to views. */
public final class TaxiViews {

    private TaxiViews() {
    }

    /** Shows the call to action's text in its colours; no spec hides the view. */
    public static void bindAccessory(@Nullable TextView view, @Nullable TaxiButtonSpec spec) {
        if (view == null) {
            return;
        }
        if (spec == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(spec.text);
        if (spec.textColor != null) {
            view.setTextColor(spec.textColor.argb);
        }
        if (spec.backgroundColor != null) {
            view.setBackgroundColor(spec.backgroundColor.argb);
        }
        view.setVisibility(View.VISIBLE);
    }
}
