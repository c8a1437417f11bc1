package app.map.overlay2;

import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.PatternItem;

import app.map.overlay.FillGap;
import app.map.overlay.Gap;
import app.map.overlay.GapStyle;
import app.map.overlay.NoGap;
import collections.Converter;

/**
 * Turns one element of a line's dash pattern into the map's pattern item (MultiFormatHandler's
 * kind 0).
 */
public final class PatternItemConverter implements Converter<Object, PatternItem> {

    @Override
    public PatternItem convert(Object value) {
        // Kind 0 maps FillGap to Dot, NoGap to a zero-length Dash, and Gap to a Gap of
        // its length.
        GapStyle lineItem = (GapStyle) value;
        if (lineItem instanceof FillGap) {
            return new Dot();
        } else if (lineItem instanceof NoGap) {
            return new Dash(0);
        } else if (lineItem instanceof Gap) {
            Gap gapItem = (Gap) lineItem;
            return new com.google.android.gms.maps.model.Gap(gapItem.getLength());
        } else {
            // Any other GapStyle subtype throws here.
            throw new IllegalStateException("Unsupported line item type: " + lineItem.getClass());
        }
    }
}
