package com.cytadex.app.taxi.providers;

import com.cytadex.commons.utils.Color;

/** A taxi provider's call to action: its text and colours. */
public final class TaxiButtonSpec {
    public final String text;
    public final Color textColor;
    public final Color backgroundColor;

    public TaxiButtonSpec(String text, Color textColor, Color backgroundColor) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }
}
