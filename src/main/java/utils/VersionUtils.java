package utils;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;

import java.util.Locale;

/** Calls that depend on the device's Android version. */
public final class VersionUtils {

    private VersionUtils() {
    }

    /** Whether the device runs at least the given SDK version. */
    public static boolean isAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /** The first locale of the configuration. */
    @NonNull
    public static Locale getLocale(@NonNull Configuration configuration) {
        return configuration.getLocales().get(0);
    }

    public static void setBackground(@NonNull View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** A popup menu at the anchor, aligned by the given gravity. */
    @NonNull
    public static PopupMenu createPopupMenu(@NonNull Context context, @NonNull View anchor, int gravity) {
        return new PopupMenu(context, anchor, gravity);
    }
}
