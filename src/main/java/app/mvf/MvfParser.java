/*
 * Stand-in for the MVF vector renderer, which has no class in the first commit (a renderer is not
 * rebuilt): a document parses from any JSON object and holds no layers, so an MVF image draws nothing
 * and its decoder gives no bitmap.
 */
package app.mvf;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import org.json.JSONObject;

/** Parses MVF documents; the decoder keeps the parsed ones in {@link #cache}. */
public final class MvfParser {

    /** Parsed documents by image id, made by the first MVF decode. */
    public static LruCache<String, MvfDocument> cache;

    @NonNull
    public static MvfDocument parse(@NonNull Context context, @NonNull JSONObject json) {
        return new MvfDocument();
    }
}
