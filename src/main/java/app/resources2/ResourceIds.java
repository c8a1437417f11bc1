/*
 * Holds integer id constants that are looked up by name. All of them except one are compile-time
 * constants. The Java compiler copies their values into any class that reads them, so changing a
 * value here means recompiling those callers. Reading these constants never triggers
 * initialization of this class. Declaration order follows the names alphabetically, and the values
 * rise strictly in the same order, with gaps between some neighbours.
 */
package app.resources2;

public final class ResourceIds {
    /**
     * Keep a new entry in its alphabetical place with a value above its predecessor and below its
     * successor, so the ascending order still holds.
     */
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int app_bar_elevation_anim_duration = 2131361795;
    public static final int bottom_sheet_slide_duration = 2131361797;
    public static final int cancel_button_image_alpha = 2131361800;
    public static final int config_tooltipAnimTime = 2131361807;
    public static final int design_snackbar_text_max_lines = 2131361810;
    public static final int design_tab_indicator_anim_duration_ms = 2131361811;
    public static final int google_play_services_version = 2131361813;
    public static final int hide_password_duration = 2131361814;
    public static final int m3_badge_max_number = 2131361817;
    public static final int m3_btn_anim_delay_ms = 2131361818;
    public static final int m3_btn_anim_duration_ms = 2131361819;
    public static final int m3_card_anim_delay_ms = 2131361820;
    public static final int m3_card_anim_duration_ms = 2131361821;
    public static final int m3_chip_anim_duration = 2131361822;
    public static final int m3_sys_motion_duration_extra_long1 = 2131361823;
    public static final int m3_sys_motion_duration_extra_long2 = 2131361824;
    public static final int m3_sys_motion_duration_extra_long3 = 2131361825;
    public static final int m3_sys_motion_duration_extra_long4 = 2131361826;
    public static final int m3_sys_motion_duration_long1 = 2131361827;
    public static final int m3_sys_motion_duration_long2 = 2131361828;
    public static final int m3_sys_motion_duration_long3 = 2131361829;
    public static final int m3_sys_motion_duration_long4 = 2131361830;
    public static final int m3_sys_motion_duration_medium1 = 2131361831;
    public static final int m3_sys_motion_duration_medium2 = 2131361832;
    public static final int m3_sys_motion_duration_medium3 = 2131361833;
    public static final int m3_sys_motion_duration_medium4 = 2131361834;
    public static final int m3_sys_motion_duration_short1 = 2131361835;
    public static final int m3_sys_motion_duration_short2 = 2131361836;
    public static final int m3_sys_motion_duration_short3 = 2131361837;
    public static final int m3_sys_motion_duration_short4 = 2131361838;
    public static final int m3_sys_motion_path = 2131361839;
    public static final int m3_sys_shape_corner_extra_large_corner_family = 2131361840;
    public static final int m3_sys_shape_corner_extra_small_corner_family = 2131361841;
    public static final int m3_sys_shape_corner_full_corner_family = 2131361842;
    public static final int m3_sys_shape_corner_large_corner_family = 2131361843;
    public static final int m3_sys_shape_corner_medium_corner_family = 2131361844;
    public static final int m3_sys_shape_corner_small_corner_family = 2131361845;
    public static final int material_motion_duration_long_1 = 2131361856;
    public static final int material_motion_duration_long_2 = 2131361857;
    public static final int material_motion_duration_medium_1 = 2131361858;
    public static final int material_motion_duration_medium_2 = 2131361859;
    public static final int material_motion_duration_short_1 = 2131361860;
    public static final int material_motion_duration_short_2 = 2131361861;
    public static final int material_motion_path = 2131361862;
    public static final int mtrl_badge_max_character_count = 2131361867;
    public static final int mtrl_btn_anim_delay_ms = 2131361868;
    public static final int mtrl_btn_anim_duration_ms = 2131361869;
    public static final int mtrl_calendar_header_orientation = 2131361870;
    public static final int mtrl_calendar_selection_text_lines = 2131361871;
    public static final int mtrl_calendar_year_selector_span = 2131361872;
    public static final int mtrl_card_anim_delay_ms = 2131361873;
    public static final int mtrl_card_anim_duration_ms = 2131361874;
    public static final int mtrl_chip_anim_duration = 2131361875;
    public static final int mtrl_switch_thumb_motion_duration = 2131361876;
    public static final int mtrl_switch_thumb_post_morphing_duration = 2131361877;
    public static final int mtrl_switch_thumb_pre_morphing_duration = 2131361878;
    public static final int mtrl_switch_thumb_pressed_duration = 2131361879;
    public static final int mtrl_switch_thumb_viewport_center_coordinate = 2131361880;
    public static final int mtrl_switch_thumb_viewport_size = 2131361881;
    public static final int mtrl_switch_track_viewport_height = 2131361882;
    public static final int mtrl_switch_track_viewport_width = 2131361883;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361884;
    public static final int mtrl_view_gone = 2131361885;
    public static final int mtrl_view_invisible = 2131361886;
    public static final int mtrl_view_visible = 2131361887;
    
    /**
     * A blank final, so it is not a compile-time constant. It cannot be used as a switch case
     * label or an annotation value. Readers get its value at run time, and the first read runs
     * this class's static initializer.
     */
    public static final int screen_density_bucket;

    public static final int show_password_duration = 2131361894;
    public static final int status_bar_notification_info_maxnum = 2131361897;

    static {
        // Definite-assignment rules require this to be the field's only assignment, made exactly
        // once during class initialization; its value still falls between its neighbours, so the
        // ascending order holds.
        screen_density_bucket = 2131361893;
    }
}
