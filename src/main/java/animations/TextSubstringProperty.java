/*
 * Integer property for animating a prefix reveal of a fixed string: setting n shows the first n
 * characters, and reading gives the TextView's current text length.
 */
package animations;

import android.util.Property;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextSubstringProperty extends Property {

    @NonNull
    public final String text;

    public TextSubstringProperty(@NonNull String str) {
        super(Integer.class, "textSubstring");
        this.text = str;
    }

    @Override // android.util.Property
    public final Object get(Object obj) {
        CharSequence text = ((TextView) obj).getText();
        // A null text reads as length 0.
        return text != null ? text.length() : 0;
    }

    @Override // android.util.Property
    public final void set(Object obj, Object value) {
        TextView textView = (TextView) obj;
        int length = (Integer) value;
        String str = this.text;
        // Clamped to the string length, so e.g. 10 on "abc" shows "abc".
        textView.setText(str.subSequence(0, Math.min(length, str.length())));
    }
}
