/*
 * Builds comma-joined spoken text for accessibility services and switches how views are exposed to
 * them. The joining helpers share one StringBuilder per thread and reset it with setLength(0) at
 * the start of each call, so only the returned String outlives the call; appendIfNotEmpty writes
 * into a builder the caller owns instead. configureEditTextFocus, setJoinedContentDescription and
 * announce all build their text through joinNonEmpty, so empty parts never produce stray commas.
 * isAccessibilityInactive reports whether touch exploration is off, so callers can skip
 * accessibility-only work.
 */
package accessibility;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.util.ArrayUtils;
import com.cytadex.commons.utils.StringUtils2;

/**
 * A helper class for accessibility features
 */
public class AccessibilityUtils {
    /**
     * One reusable builder per thread, so joins on different threads never share a buffer; a
     * nested join on the same thread would reset the buffer mid-use.
     */
    @NonNull
    public static final ThreadLocal<StringBuilder> threadBuilder = new ThreadLocal<StringBuilder>() {
        @Override
        @NonNull
        public final StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    /**
     * Appends value with a leading comma only when the builder already holds text; empty values
     * add nothing, e.g. "" then "a" then "" then "b" gives "a,b".
     */
    public static void appendIfNotEmpty(@NonNull StringBuilder builder, CharSequence value) {
        if (StringUtils2.isEmpty(value)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(",");
        }
        builder.append(value);
    }

    @NonNull
    public static String joinNonEmpty(@NonNull CharSequence... s) {
        // An empty argument array yields "" without touching the shared builder.
        if (ArrayUtils.isEmpty(s)) {
            return "";
        } else if (s.length == 1) {
            return StringUtils2.toNonNullString(s[0]);
        } else {
            StringBuilder stringBuilder = threadBuilder.get();
            stringBuilder.setLength(0);
            // The first flag puts commas only between non-empty values, e.g. ("a", "", "b") gives
            // "a,b" and ("", "") gives "".
            boolean first = true;
            for (CharSequence value : s) {
                if (!StringUtils2.isEmpty(value)) {
                    if (first) {
                        first = false;
                    } else {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(value);
                }
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Puts a comma between every character, e.g. "abc" gives "a,b,c" and "" gives "".
     */
    @NonNull
    public static String joinCharacters(@NonNull String s) {
        StringBuilder stringBuilder = threadBuilder.get();
        stringBuilder.setLength(0);
        for (int i = 0; i < s.length(); i++) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(s.charAt(i));
        }
        return stringBuilder.toString();
    }

    /**
     * Installs a delegate that can move input focus along with accessibility focus and folds the
     * visible hint into the content description.
     */
    public static void configureEditTextFocus(@NonNull final EditText editText, final boolean requestFocusOnEvent) {
        ViewCompat.setAccessibilityDelegate(editText, new AccessibilityDelegateCompat() {

            @Override
            public final void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
                // Only when requested, landing accessibility focus on the field also requests
                // input focus, before the default event population runs.
                if (requestFocusOnEvent && accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    view.requestFocus();
                }
                super.onPopulateAccessibilityEvent(view, accessibilityEvent);
            }

            @Override
            public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
                // The default node info is filled first so the hint and description set below
                // overwrite it.
                super.onInitializeAccessibilityNodeInfo(view, info);
                CharSequence text = null;
                // The hint is kept only while the field is showing it; otherwise it is cleared to
                // null and left out of the description.
                if (info.isShowingHintText()) {
                    text = info.getHintText();
                }
                info.setHintText(text);
                // For description "Email" with shown hint "Enter address" this yields "Email,Enter
                // address"; with no hint, just "Email".
                info.setContentDescription(AccessibilityUtils.joinNonEmpty(view.getContentDescription(), text));
            }
        });
    }

    /**
     * Returns false only when accessibility is enabled and touch exploration is on; any failure or
     * null when fetching the manager counts as inactive.
     */
    public static boolean isAccessibilityInactive(Context context) {
        AccessibilityManager accessibilityManager = null;
        try {
            accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        } catch (Throwable ignored) {
        }
        if (accessibilityManager == null) {
            return true;
        }
        boolean isEnabled = accessibilityManager.isEnabled();
        boolean isExploreByTouchEnabled = accessibilityManager.isTouchExplorationEnabled();
        return (isEnabled && isExploreByTouchEnabled) ? false : true;
    }

    public static void hideFromAccessibility(View view) {
        if (view != null) {
            // A null view is ignored.
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * Counterpart of hideFromAccessibility; a null view is likewise ignored.
     */
    public static void exposeToAccessibility(View view) {
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Sets the non-empty parts joined with commas as the description; a null view is ignored.
     */
    public static void setJoinedContentDescription(View view, @NonNull CharSequence... charSequences) {
        if (view != null) {
            view.setContentDescription(joinNonEmpty(charSequences));
        }
    }

    /**
     * Posting defers the announcement to the view's message queue, and the text is joined only
     * when the posted task runs.
     */
    public static void announce(@NonNull View view, @NonNull CharSequence... charSequences) {
        view.post(() -> view.announceForAccessibility(joinNonEmpty(charSequences)));
    }
}
