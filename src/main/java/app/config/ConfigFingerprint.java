/*
 * Keeps one shared byte array that sums up the layout direction, font scale, screen density and UI
 * mode of the last Configuration passed to update. Until update runs, the array holds only its one
 * marker byte.
 */
package app.config;

import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

/**
 * Holds a fingerprint of the configuration it was last updated with.
 */
public final class ConfigFingerprint {

    public static final ConfigFingerprint instance;

    @NonNull
    public volatile byte[] fingerprint;

    static {
        ConfigFingerprint configFingerprint = new ConfigFingerprint();
        configFingerprint.fingerprint = new byte[]{26};
        instance = configFingerprint;
    }

    public final void update(@NonNull Configuration configuration) {
        boolean isRtl = configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        int densityDpi = configuration.densityDpi;

        // The array is replaced whole rather than edited, and the volatile field lets other
        // threads see the new one. Its layout is 1 marker byte, 1 direction byte, a 4-byte float
        // and two 4-byte ints, which makes 14 bytes.
        fingerprint = ByteBuffer.allocate(14)
                .put((byte) 26)
                .put((byte) (isRtl ? 1 : 0))
                .putFloat(configuration.fontScale)
                .putInt(densityDpi)
                .putInt(configuration.uiMode)
                .array();
    }
}
