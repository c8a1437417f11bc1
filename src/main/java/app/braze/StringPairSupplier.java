/*
 * Defers one of four static calls that each take the two stored strings, chosen by the kind code.
 */
package app.braze;

import com.braze.Braze;
import com.braze.support.StringUtils;
import com.braze.support.WebContentUtils;

import kotlin.jvm.functions.Function0;

public final class StringPairSupplier implements Function0 {
    public final int kind;
    public final String first;
    public final String second;

    /**
     * Kind comes last in this constructor, after the two strings.
     */
    public StringPairSupplier(String str, String str2, int i) {
        this.kind = i;
        this.first = str;
        this.second = str2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Codes 0, 1 and 2 have explicit cases; 3 and any other value reach the default branch.
        // Every branch passes first then second in constructor order.
        switch (this.kind) {
            case 0:
                return Braze.C(this.first, this.second);
            case 1:
                return StringUtils.b(this.first, this.second);
            case 2:
                return WebContentUtils.a(this.first, this.second);
            default:
                return com.braze.triggers.managers.b_2.c(this.first, this.second);
        }
    }
}
