/*
 * Stand-in for the MVF vector renderer (see MvfParser): a document with no layers.
 */
package app.mvf;

import android.content.Context;

import androidx.annotation.NonNull;

/** A parsed MVF document, which takes an image's tags as its parameters. */
public final class MvfDocument {

    @NonNull
    public MvfImage applyParams(@NonNull Context context, @NonNull String[] params) {
        return new MvfImage();
    }
}
