/*
 * Immutable holder for a single int value, with a shared DEFAULT of zero.
 */
package app.lottie;

import androidx.annotation.NonNull;

public final class UpdateType2 {

    @NonNull
    public static final UpdateType2 DEFAULT = new UpdateType2(0);
    public final int type;

    public UpdateType2(int numsteps) {
        this.type = numsteps;
    }
}
