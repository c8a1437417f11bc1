/*
 * Takes the AssetManager from the view behind a drawable callback, or logs a warning and leaves it
 * null when the callback is not a View. It also starts with a ".ttf" font extension and empty
 * font-family, font and glyph maps.
 */
package app.lottie.asset;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import lottiemodel.FontFamilyStore;

import java.util.HashMap;

import lottieutils.Logger;

/**
 * Holds what a LottieDrawable needs to load fonts from the assets of its host view.
 */
public final class LottieDrawableAssets {

    public final AssetManager assets;
    public String fontExtension = ".ttf";

    public final FontFamilyStore<String> fontFamilies = new FontFamilyStore<>();
    public final HashMap fontMap = new HashMap<>();
    public final HashMap glyphCache = new HashMap<>();

    public LottieDrawableAssets(Drawable.Callback callback) {
        // Without a View there is no Context to take assets from, so assets stays null.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            assets = null;
            return;
        }

        assets = ((View) callback).getContext().getAssets();
    }
}
