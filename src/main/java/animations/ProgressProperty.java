/*
 * Exposes a text view's current text colour as an android.util.Property, so an animator can read
 * and write it as an Integer without looking it up by name.
 */
package animations;

import android.util.Property;
import android.widget.TextView;

/** View properties that animators run. */
public final class ProgressProperty {

    /** A text view's text colour (ARGB). */
    public static final Property<TextView, Integer> textColor = new Property<TextView, Integer>(Integer.class, "textColor") {
        @Override
        public Integer get(TextView textView) {
            return textView.getCurrentTextColor();
        }

        @Override
        public void set(TextView textView, Integer color) {
            // The Integer is unboxed here, so a null colour throws NullPointerException.
            textView.setTextColor(color);
        }
    };

    private ProgressProperty() {
    }
}
