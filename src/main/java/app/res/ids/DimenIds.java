/*
 * Integer IDs of dimension resources for compat button insets and padding, and for notification
 * icon sizes, margins and padding.
 */
package app.res.ids;

/**
 * Build-time dimension resource constants.
 */
public final class DimenIds {
    /**
     * These values are compile-time constants, which Java inlines into callers, so a changed value
     * takes effect only in classes that are recompiled.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f0700a1;

    public static final int compat_button_inset_vertical_material = 0x7f0700a2;

    public static final int compat_button_padding_horizontal_material = 0x7f0700a3;

    public static final int compat_button_padding_vertical_material = 0x7f0700a4;

    public static final int compat_control_corner_material = 0x7f0700a5;

    public static final int compat_notification_large_icon_max_height = 0x7f0700a6;

    public static final int compat_notification_large_icon_max_width = 0x7f0700a7;

    /**
     * The values are plain ints, so nothing at compile time stops a dimension ID from being passed
     * where a color, string or drawable ID is expected.
     */
    public static final int notification_action_icon_size = 0x7f0703a1;

    public static final int notification_action_text_size = 0x7f0703a2;

    public static final int notification_big_circle_margin = 0x7f0703a3;

    public static final int notification_content_margin_start = 0x7f0703a4;

    public static final int notification_large_icon_height = 0x7f0703a5;

    public static final int notification_large_icon_width = 0x7f0703a6;

    public static final int notification_main_column_padding_top = 0x7f0703a7;

    public static final int notification_media_narrow_margin = 0x7f0703a8;

    public static final int notification_right_icon_size = 0x7f0703a9;

    public static final int notification_right_side_padding_top = 0x7f0703aa;

    public static final int notification_small_icon_background_padding = 0x7f0703ab;

    public static final int notification_small_icon_size_as_large = 0x7f0703ac;

    public static final int notification_subtext_size = 0x7f0703ad;

    public static final int notification_top_pad = 0x7f0703ae;

    public static final int notification_top_pad_large_text = 0x7f0703af;

}
