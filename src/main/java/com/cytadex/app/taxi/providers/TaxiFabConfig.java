package com.cytadex.app.taxi.providers;

import com.cytadex.core.model.image.Image;
import com.cytadex.commons.utils.Color;

import java.util.List;

/**
 * A taxi provider's button on the nearby map: its pages (primary, promo, secondary), when it shows
 * (displayRules), whether it asks for a live ETA, and the image of its live ETA page.
 */
public final class TaxiFabConfig {
    public final List<TaxiFabPage> pages;
    public final TaxiVisibility displayRules;
    public final boolean shouldRequestEta;
    public final Image realTimeImage;

    public TaxiFabConfig(List<TaxiFabPage> pages, TaxiVisibility displayRules, boolean shouldRequestEta, Image realTimeImage) {
        this.pages = pages;
        this.displayRules = displayRules;
        this.shouldRequestEta = shouldRequestEta;
        this.realTimeImage = realTimeImage;
    }

    /** One page of the button: its icon, text and text colour. */
    public static final class TaxiFabPage {
        public final Image image;
        public final String text;
        public final Color color;

        public TaxiFabPage(Image image, String text, Color color) {
            this.image = image;
            this.text = text;
            this.color = color;
        }
    }
}
