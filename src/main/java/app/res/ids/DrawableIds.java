/*
 * Integer IDs of drawable resources for call answer and decline icons and for notification
 * backgrounds.
 */
package app.res.ids;

/**
 * Build-time drawable constants.
 */
public final class DrawableIds {
    /**
     * Each value must equal the ID in the generated resource table, or lookups return a different
     * resource or fail at run time.
     */
    public static final int ic_call_answer = 0x7f080207;

    public static final int ic_call_answer_low = 0x7f080208;

    public static final int ic_call_answer_video = 0x7f080209;

    public static final int ic_call_answer_video_low = 0x7f08020a;

    public static final int ic_call_decline = 0x7f08020b;

    public static final int ic_call_decline_low = 0x7f08020c;

    /**
     * Like every constant here, this is inlined into callers at compile time.
     */
    public static final int notification_action_background = 0x7f0805dd;

    public static final int notification_bg = 0x7f0805e0;

    public static final int notification_bg_low = 0x7f0805e1;

    public static final int notification_bg_low_normal = 0x7f0805e2;

    public static final int notification_bg_low_pressed = 0x7f0805e3;

    public static final int notification_bg_normal = 0x7f0805e4;

    public static final int notification_bg_normal_pressed = 0x7f0805e5;

    public static final int notification_icon_background = 0x7f0805f6;

    public static final int notification_oversize_large_icon_bg = 0x7f0805f7;

    public static final int notification_template_icon_bg = 0x7f0805f8;

    public static final int notification_template_icon_low_bg = 0x7f0805f9;

    public static final int notification_tile_bg = 0x7f0805fa;

    public static final int notify_panel_notification_icon_bg = 0x7f0805fb;

}
