/*
 * Function1 that, when invoked with an ImageResultListener, passes the captured file, flag and
 * extras to onImageReady and returns TRUE. ImageResultFragment hands it to notifyCallback.
 */
package com.cytadex.image;

import android.os.Bundle;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class ImageResultDispatcher implements Function1 {
    public final File file;
    public final boolean resultFlag;
    public final Bundle extras;

    public ImageResultDispatcher(File file, boolean resultFlag, Bundle extras) {
        this.file = file;
        this.resultFlag = resultFlag;
        this.extras = extras;
    }

    /**
     * The argument is cast without a check, so any other type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        ((ImageResultFragment.ImageResultListener) obj).onImageReady(this.file, this.resultFlag, this.extras);
        return Boolean.TRUE;
    }
}
