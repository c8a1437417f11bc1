/*
 * Integer IDs of color resources for ripple, secondary text and notification colors.
 */
package app.res.ids;

/**
 * Build-time color constants.
 */
public final class ColorIds {
    /**
     * A field name only labels its value. Renaming a field changes neither the resource nor the ID
     * it refers to.
     */
    public static final int androidx_core_ripple_material_light = 0x7f060024;

    public static final int androidx_core_secondary_text_default_material_light = 0x7f060025;

    public static final int call_notification_answer_color = 0x7f060064;

    public static final int call_notification_decline_color = 0x7f060065;

    public static final int notification_action_color_filter = 0x7f0603cd;

    public static final int notification_icon_bg_color = 0x7f0603ce;

}
