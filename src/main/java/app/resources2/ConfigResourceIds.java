/*
 * Holds integer identifiers for configuration entries as public static final ints whose values
 * rise in the same order as the alphabetically sorted names.
 */
package app.resources2;

public final class ConfigResourceIds {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    /**
     * There is no initializer here, so this is not a compile-time constant: other classes read the
     * field at runtime, and it cannot serve as a switch case label.
     */
    public static final int draw_fake_window_bg;
    public static final int enable_system_alarm_service_default = 2131034124;
    public static final int enable_system_foreground_service_default = 2131034125;
    public static final int enable_system_job_service_default = 2131034126;
    public static final int is_night_mode = 2131034128;
    public static final int is_rtl = 2131034129;
    public static final int mtrl_btn_textappearance_all_caps = 2131034141;
    public static final int workmanager_test_configuration = 2131034142;

    static {
        draw_fake_window_bg = 2131034123;
    }
}
