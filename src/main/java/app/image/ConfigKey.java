/*
 * Keeps one shared 14-byte key describing the layout direction, font scale, density and UI mode of
 * the last Configuration given to update. It starts as just its marker byte. Update replaces the
 * array rather than editing it, and the volatile field lets other threads see each new array.
 */
package app.image;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import utils.VersionUtils;

import java.nio.ByteBuffer;

/**
 * Holds a key built from the configuration it was last updated with.
 */
public final class ConfigKey {

    public static final ConfigKey instance;

    @NonNull
    public volatile byte[] keyBytes;

    static {
        ConfigKey configKey = new ConfigKey();
        configKey.keyBytes = new byte[]{6};
        instance = configKey;
    }

    public final void update(@NonNull Configuration configuration) {
        boolean isRtl;
        int densityDpi;

        // When VersionUtils.isAtLeast reports below JELLY_BEAN_MR1, direction and densityDpi are
        // not read. On such a device the key always records left-to-right in byte 1 and a density
        // of 0 in bytes 6 to 9.
        if (VersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            isRtl = configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            densityDpi = configuration.densityDpi;
        } else {
            isRtl = false;
            densityDpi = 0;
        }

        keyBytes = ByteBuffer.allocate(14)
                .put((byte) 6)
                .put((byte) (isRtl ? 1 : 0))
                .putFloat(configuration.fontScale)
                .putInt(densityDpi)
                .putInt(configuration.uiMode)
                .array();
    }
}
