/*
 * Stand-in for the MVF vector renderer (see MvfParser): an image with no top-level layer.
 */
package app.mvf;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** An MVF document with its parameters applied. */
public final class MvfImage {

    @Nullable
    public MvfLayer getTopLevelLayer(@NonNull Context context) {
        return null;
    }
}
