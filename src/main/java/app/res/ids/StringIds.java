/*
 * Integer IDs of string resources for call notification actions and texts, and for the status bar
 * overflow text.
 */
package app.res.ids;

/**
 * Build-time string resource constants.
 */
public final class StringIds {
    /**
     * Each value must equal the ID in the generated resource table, and callers must be recompiled
     * after any change.
     */
    public static final int call_notification_answer_action = 0x7f1201e8;

    public static final int call_notification_answer_video_action = 0x7f1201e9;

    public static final int call_notification_decline_action = 0x7f1201ea;

    public static final int call_notification_hang_up_action = 0x7f1201eb;

    public static final int call_notification_incoming_text = 0x7f1201ec;

    public static final int call_notification_ongoing_text = 0x7f1201ed;

    public static final int call_notification_screening_text = 0x7f1201ee;

    public static final int status_bar_notification_info_overflow = 0x7f120b4b;

}
