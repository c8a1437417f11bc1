/*
 * Defers one of two three-argument static calls. The kind is set by which constructor is used, not
 * passed in, so argument's runtime type always matches the cast in invoke.
 */
package app.braze;

import android.graphics.BitmapFactory;

import com.braze.BrazeUser;
import com.braze.enums.Month;
import com.braze.support.BrazeImageUtils;

import kotlin.jvm.functions.Function0;

public final class MonthOrBitmapSupplier implements Function0 {
    public final int kind;
    public final int firstInt;
    /**
     * Holds a Month for kind 0 or BitmapFactory.Options for kind 1. The cast in invoke depends on
     * this pairing.
     */
    public final Object argument;
    public final int secondInt;

    public MonthOrBitmapSupplier(int i, Month month, int i2) {
        this.kind = 0;
        this.firstInt = i;
        this.argument = month;
        this.secondInt = i2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The two ints keep constructor order: firstInt, then the Month, then secondInt.
                return BrazeUser.y(this.firstInt, (Month) this.argument, this.secondInt);
            default:
                return BrazeImageUtils.r((BitmapFactory.Options) this.argument, this.firstInt, this.secondInt);
        }
    }

    /**
     * Options come first here, but invoke still passes them first to BrazeImageUtils.r, followed
     * by firstInt and secondInt.
     */
    public MonthOrBitmapSupplier(BitmapFactory.Options options, int i, int i2) {
        this.kind = 1;
        this.argument = options;
        this.firstInt = i;
        this.secondInt = i2;
    }
}
