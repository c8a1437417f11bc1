/*
 * Keeps the image folder path, the image asset map and, when the drawable callback is a View, that
 * view's application context, all fixed at construction.
 */
package app.lottie.asset;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.b0_2;

import java.util.Map;

public final class ImageAssetManager {

    public static final Object bitmapLock = new Object();

    public final Context context;
    public final String imageFolder;
    public final Map<String, b0_2> imageAssets;

    public ImageAssetManager(Drawable.Callback callback, String imageFolder, Map<String, b0_2> imageAssets) {
        // A trailing slash is added so file names can be joined straight onto the folder, for
        // example "images" becomes "images/"; null or empty folders are left unchanged.
        if (!TextUtils.isEmpty(imageFolder) && imageFolder.charAt(imageFolder.length() - 1) != '/') {
            imageFolder += '/';
        }

        this.imageFolder = imageFolder;
        this.imageAssets = imageAssets;

        // Any callback that is not a View leaves context null, so users of this object must cope
        // with a missing context.
        if (!(callback instanceof View)) {
            this.context = null;
            return;
        }

        this.context = ((View) callback).getContext().getApplicationContext();
    }
}
