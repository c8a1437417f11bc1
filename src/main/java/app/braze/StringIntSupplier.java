/*
 * Defers a single BrazeUser.G call on a stored string and int until invoke runs.
 */
package app.braze;

import com.braze.BrazeUser;

import kotlin.jvm.functions.Function0;

public final class StringIntSupplier implements Function0 {
    public final String text;
    public final int number;

    public StringIntSupplier(String str, int i) {
        this.text = str;
        this.number = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        String str = this.text;
        // The argument order is reversed from the constructor: the int goes first, then the
        // string.
        return BrazeUser.G(this.number, str);
    }
}
