/*
 * Ends each ImageProviderFragment request by clearing request and relaying the outcome to
 * ImageResultListener callbacks through notifyCallback. A provided file goes to onImageReady,
 * while a missing image or an error both go to onError. For the missing case the exception is
 * null.
 */
package com.cytadex.image;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.File;

public class ImageResultFragment extends ImageProviderFragment {
    public static final int DEFAULT_CODE = 0;

    public interface ImageResultListener {
        void onImageReady(@NonNull File file, boolean resultFlag, Bundle extras);
        /**
         * The default does nothing, so a listener that only needs the image can leave it out.
         */
        default void onError(Exception exception, Bundle extras) {
        }
    }

    @Override
    public final void onImageProvided(@NonNull File file, boolean resultFlag, Bundle extras) {
        // Clearing before notifying means that a new request set by a listener during the callback
        // is not wiped afterwards.
        this.request = null;
        notifyCallback(ImageResultListener.class, new ImageResultDispatcher(file, resultFlag, extras));
    }

    @Override
    public final void onImageNotProvided(Bundle extras) {
        this.request = null;
        notifyCallback(ImageResultListener.class, listener -> {
            // No image: the listener hears of it as an error without an exception.
            listener.onError(null, extras);
            return true;
        });
    }

    @Override
    public final void onImageError(Exception exception, Bundle extras) {
        this.request = null;
        notifyCallback(ImageResultListener.class, listener -> {
            listener.onError(exception, extras);
            return true;
        });
    }
}
