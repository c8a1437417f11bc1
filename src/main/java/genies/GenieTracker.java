/*
 * Shows each genie's hint as a one-time popup, remembered in the app's "genies" preferences under
 * the genie's name. show returns false without showing anything when the activity is null or
 * finishing, when the anchor has no window, or when the genie is already marked. Otherwise it
 * marks the genie and then pops its text up under the anchor.
 */
package genies;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytadex.genies.Genie;

/** Shows each genie once: the first show pops its text up under the anchor, later ones do nothing. */
public final class GenieTracker {

    public static final GenieTracker instance = new GenieTracker();

    private static final String PREFS_NAME = "genies";

    /** Returns whether the genie was shown now. */
    public boolean show(@NonNull Genie genie, @NonNull View anchor, Activity activity, int horOffset, int verOffset) {
        // A popup needs the anchor's window token, and showing one without it throws.
        if (activity == null || activity.isFinishing() || anchor.getWindowToken() == null) {
            return false;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(genie.name(), false)) {
            return false;
        }
        // The genie is marked before the popup is shown, so it counts as shown even if the user
        // never sees the popup.
        prefs.edit().putBoolean(genie.name(), true).apply();
        TextView text = new TextView(activity);
        text.setText(genie.textResId);
        PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor, horOffset, verOffset);
        return true;
    }
}
