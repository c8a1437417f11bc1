/*
 * Holds a flat table of int constants, one per configuration name, with no behaviour. Most fields
 * are constant variables with an initializer, so the compiler copies their values into the code
 * that uses them. The rest are blank finals set in the static block, so reading them loads this
 * class and runs that block first. Declarations are in alphabetical order and their values rise in
 * that order, including the values given in the static block.
 */
package app.base;

public final class ConfigResources {
    /**
     * Initialized constants like this one are inlined where they are used, so changing a value
     * here takes effect only once those classes are recompiled.
     */
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    /**
     * This is a blank final set in the static block, so it is not a constant expression; it can't
     * be a switch case label, and it is read at run time.
     */
    public static final int absoluteTimeThresholdInMinutes;
    public static final int app_bar_elevation_anim_duration = 2131361795;
    /**
     * Same as above: this value is set in the static block below, not here.
     */
    public static final int baidu_map_items_min_zoom;
    public static final int bottom_sheet_slide_duration = 2131361797;
    public static final int cancel_button_image_alpha = 2131361800;
    public static final int com_braze_data_flush_interval_bad_network = 2131361801;
    public static final int com_braze_data_flush_interval_good_network = 2131361802;
    public static final int com_braze_data_flush_interval_great_network = 2131361803;
    public static final int com_braze_session_timeout = 2131361804;
    public static final int com_braze_trigger_action_minimum_time_interval_seconds = 2131361805;
    public static final int config_tooltipAnimTime = 2131361807;
    public static final int default_icon_animation_duration = 2131361808;
    /**
     * This one is set in the static block as well, which places it between drawable's neighbours
     * in value order.
     */
    public static final int default_map_items_min_zoom;
    public static final int design_snackbar_text_max_lines = 2131361810;
    public static final int design_tab_indicator_anim_duration_ms = 2131361811;
    public static final int drawable = 2131361812;
    public static final int google_play_services_version = 2131361813;
    public static final int hide_password_duration = 2131361814;
    public static final int m3_badge_max_number = 2131361817;
    public static final int m3_btn_anim_delay_ms = 2131361818;
    public static final int m3_btn_anim_duration_ms = 2131361819;
    public static final int m3_card_anim_delay_ms = 2131361820;
    public static final int m3_card_anim_duration_ms = 2131361821;
    public static final int m3_chip_anim_duration = 2131361822;
    /**
     * The m3_sys_motion_duration group takes one value per name, in the same order as declared:
     * extra_long, long, medium, then short.
     */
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
    public static final int m3c_window_layout_in_display_cutout_mode = 2131361846;
    /**
     * The nine map_ fields are all blank finals, so none of them can be used as a switch case
     * label.
     */
    public static final int map_default_follow_zoom;
    public static final int map_default_zoom;
    public static final int map_max_zoom;
    public static final int map_min_zoom;
    public static final int map_persistent_cache_size;
    public static final int map_preload_fov;
    public static final int map_preview_zoom_offset;
    public static final int map_raster_task_pool_size;
    public static final int map_tile_zoom_level_bias;
    /**
     * From here on, fields have direct initializers again, up to the last field.
     */
    public static final int material_motion_duration_long_1 = 2131361856;
    public static final int material_motion_duration_long_2 = 2131361857;
    public static final int material_motion_duration_medium_1 = 2131361858;
    public static final int material_motion_duration_medium_2 = 2131361859;
    public static final int material_motion_duration_short_1 = 2131361860;
    public static final int material_motion_duration_short_2 = 2131361861;
    public static final int material_motion_path = 2131361862;
    public static final int motion_gravity_center = 2131361863;
    public static final int motion_gravity_start = 2131361864;
    public static final int motion_text_alignment_center = 2131361865;
    public static final int motion_text_alignment_view_start = 2131361866;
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
     * Odd short names like this are kept exactly as declared; any lookup by name must use the same
     * spelling.
     */
    public static final int mvf = 2131361888;
    public static final int resource_reference = 2131361892;
    public static final int screen_density_bucket = 2131361893;
    public static final int show_password_duration = 2131361894;
    public static final int slide_in_duration = 2131361895;
    public static final int slide_out_duration = 2131361896;
    public static final int status_bar_notification_info_maxnum = 2131361897;
    /**
     * The last field is also a blank final; its value is the highest in the table.
     */
    public static final int zoom_to_cluster_animation_length;

    static {
        // Runs once, when the class is first used, and assigns each blank final exactly once, as
        // Java requires for static finals.
        absoluteTimeThresholdInMinutes = 2131361794;
        baidu_map_items_min_zoom = 2131361796;
        default_map_items_min_zoom = 2131361809;
        map_default_follow_zoom = 2131361847;
        map_default_zoom = 2131361848;
        map_max_zoom = 2131361849;
        map_min_zoom = 2131361850;
        map_persistent_cache_size = 2131361851;
        map_preload_fov = 2131361852;
        map_preview_zoom_offset = 2131361853;
        map_raster_task_pool_size = 2131361854;
        map_tile_zoom_level_bias = 2131361855;
        // Every blank final declared above must be assigned here; a missing one fails compilation.
        zoom_to_cluster_animation_length = 2131361898;
    }
}
