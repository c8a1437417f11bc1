/*
 * Maps names to integer identifiers as public static final ints, with no methods and no mutable
 * state. Values rise in the same order as the alphabetically sorted names, in runs of consecutive
 * numbers separated by gaps. Most fields are constants set at their declarations. The eleven
 * ic_credit_card_ fields are declared blank and assigned once in the static initializer, which
 * makes them ordinary final fields read through the class at runtime.
 */
package app.resources2;

/**
 * Declared final so it cannot be subclassed; every member is static and is read through the class
 * name.
 */
public final class DrawableResourceIds {
    /**
     * The abc_ entries from here through abc_vector_test form one unbroken run of 79 values,
     * 2131230796 up to 2131230874, each the previous one plus one, so no free number lies between
     * any two neighbours.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230796;
    public static final int abc_action_bar_item_background_material = 2131230797;
    public static final int abc_btn_borderless_material = 2131230798;
    public static final int abc_btn_check_material = 2131230799;
    public static final int abc_btn_check_material_anim = 2131230800;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230801;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230802;
    public static final int abc_btn_colored_material = 2131230803;
    public static final int abc_btn_default_mtrl_shape = 2131230804;
    public static final int abc_btn_radio_material = 2131230805;
    public static final int abc_btn_radio_material_anim = 2131230806;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230807;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230808;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230809;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230810;
    public static final int abc_cab_background_internal_bg = 2131230811;
    public static final int abc_cab_background_top_material = 2131230812;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230813;
    public static final int abc_control_background_material = 2131230814;
    public static final int abc_dialog_material_background = 2131230815;
    public static final int abc_edit_text_material = 2131230816;
    public static final int abc_ic_ab_back_material = 2131230817;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230818;
    public static final int abc_ic_clear_material = 2131230819;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230820;
    public static final int abc_ic_go_search_api_material = 2131230821;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230822;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230823;
    public static final int abc_ic_menu_overflow_material = 2131230824;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230825;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230826;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230827;
    public static final int abc_ic_search_api_material = 2131230828;
    public static final int abc_ic_voice_search_api_material = 2131230829;
    public static final int abc_item_background_holo_dark = 2131230830;
    public static final int abc_item_background_holo_light = 2131230831;
    public static final int abc_list_divider_material = 2131230832;
    public static final int abc_list_divider_mtrl_alpha = 2131230833;
    public static final int abc_list_focused_holo = 2131230834;
    public static final int abc_list_longpressed_holo = 2131230835;
    public static final int abc_list_pressed_holo_dark = 2131230836;
    public static final int abc_list_pressed_holo_light = 2131230837;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230838;
    public static final int abc_list_selector_background_transition_holo_light = 2131230839;
    public static final int abc_list_selector_disabled_holo_dark = 2131230840;
    public static final int abc_list_selector_disabled_holo_light = 2131230841;
    public static final int abc_list_selector_holo_dark = 2131230842;
    public static final int abc_list_selector_holo_light = 2131230843;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230844;
    public static final int abc_popup_background_mtrl_mult = 2131230845;
    public static final int abc_ratingbar_indicator_material = 2131230846;
    public static final int abc_ratingbar_material = 2131230847;
    public static final int abc_ratingbar_small_material = 2131230848;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230849;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230850;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230851;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230852;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230853;
    public static final int abc_seekbar_thumb_material = 2131230854;
    public static final int abc_seekbar_tick_mark_material = 2131230855;
    public static final int abc_seekbar_track_material = 2131230856;
    public static final int abc_spinner_mtrl_am_alpha = 2131230857;
    public static final int abc_spinner_textfield_background_material = 2131230858;
    public static final int abc_star_black_48dp = 2131230859;
    public static final int abc_star_half_black_48dp = 2131230860;
    public static final int abc_switch_thumb_material = 2131230861;
    public static final int abc_switch_track_mtrl_alpha = 2131230862;
    public static final int abc_tab_indicator_material = 2131230863;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230864;
    public static final int abc_text_cursor_material = 2131230865;
    public static final int abc_text_select_handle_left_mtrl = 2131230866;
    public static final int abc_text_select_handle_middle_mtrl = 2131230867;
    public static final int abc_text_select_handle_right_mtrl = 2131230868;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230869;
    public static final int abc_textfield_default_mtrl_alpha = 2131230870;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230871;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230872;
    public static final int abc_textfield_search_material = 2131230873;
    public static final int abc_vector_test = 2131230874;
    /**
     * The sequence jumps from 2131230874 to 2131230915 here, so values are ordered but not
     * contiguous across name prefixes, and an identifier cannot be derived from its neighbour by
     * adding one across such a gap.
     */
    public static final int avd_hide_password = 2131230915;
    public static final int avd_show_password = 2131230916;
    /**
     * The four btn_checkbox_ values 2131230947 through 2131230950 are consecutive; the btn_radio_
     * group that follows starts 30 higher, at 2131230980.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230947;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230948;
    public static final int btn_checkbox_unchecked_mtrl = 2131230949;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230950;
    public static final int btn_radio_off_mtrl = 2131230980;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230981;
    public static final int btn_radio_on_mtrl = 2131230982;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230983;
    /**
     * This value, 2131231055, is directly followed by the eighteen signin button entries below,
     * which run 2131231056 through 2131231073 with no gaps.
     */
    public static final int common_full_open_on_phone = 2131231055;
    public static final int common_google_signin_btn_icon_dark = 2131231056;
    public static final int common_google_signin_btn_icon_dark_focused = 2131231057;
    public static final int common_google_signin_btn_icon_dark_normal = 2131231058;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231059;
    public static final int common_google_signin_btn_icon_disabled = 2131231060;
    public static final int common_google_signin_btn_icon_light = 2131231061;
    public static final int common_google_signin_btn_icon_light_focused = 2131231062;
    public static final int common_google_signin_btn_icon_light_normal = 2131231063;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131231064;
    public static final int common_google_signin_btn_text_dark = 2131231065;
    public static final int common_google_signin_btn_text_dark_focused = 2131231066;
    public static final int common_google_signin_btn_text_dark_normal = 2131231067;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131231068;
    public static final int common_google_signin_btn_text_disabled = 2131231069;
    public static final int common_google_signin_btn_text_light = 2131231070;
    public static final int common_google_signin_btn_text_light_focused = 2131231071;
    public static final int common_google_signin_btn_text_light_normal = 2131231072;
    public static final int common_google_signin_btn_text_light_normal_background = 2131231073;
    /**
     * Five consecutive values, 2131231076 through 2131231080, start three above the last signin
     * entry, so 2131231074 and 2131231075 are not declared in this class.
     */
    public static final int design_fab_background = 2131231076;
    public static final int design_ic_visibility = 2131231077;
    public static final int design_ic_visibility_off = 2131231078;
    public static final int design_password_eye = 2131231079;
    public static final int design_snackbar_background = 2131231080;
    public static final int googleg_disabled_color_18 = 2131231104;
    public static final int googleg_standard_color_18 = 2131231105;
    public static final int ic_arrow_back_black_24 = 2131231189;
    /**
     * The six ic_call_ entries take 2131231239 through 2131231244, and alphabetical order puts
     * each _low variant directly after its base name, so ic_call_answer is 2131231239 and
     * ic_call_answer_low is 2131231240.
     */
    public static final int ic_call_answer = 2131231239;
    public static final int ic_call_answer_low = 2131231240;
    public static final int ic_call_answer_video = 2131231241;
    public static final int ic_call_answer_video_low = 2131231242;
    public static final int ic_call_decline = 2131231243;
    public static final int ic_call_decline_low = 2131231244;
    public static final int ic_clear_black_24 = 2131231284;
    public static final int ic_clock_black_24dp = 2131231293;
    /**
     * These eleven fields have no initializer and get their values in the static block below. As
     * blank finals they are not constant variables, so uses elsewhere read the field at runtime
     * instead of having the number copied in, and switch case labels cannot name them.
     */
    public static final int ic_credit_card_american_express;
    public static final int ic_credit_card_bancontact;
    public static final int ic_credit_card_diners_club;
    public static final int ic_credit_card_discover;
    public static final int ic_credit_card_isracard;
    public static final int ic_credit_card_jcb;
    public static final int ic_credit_card_maestro;
    public static final int ic_credit_card_mastercard;
    public static final int ic_credit_card_unionpay;
    public static final int ic_credit_card_unknown;
    public static final int ic_credit_card_visa;
    /**
     * The order resumes at 2131231427, above the last credit-card value 2131231334, so the
     * statically assigned group still sits in its sorted position.
     */
    public static final int ic_keyboard_black_24dp = 2131231427;
    /**
     * The three ic_m3_chip_ values and the four ic_mtrl_ values below form separate consecutive
     * runs, 2131231454 to 2131231456 and 2131231485 to 2131231488.
     */
    public static final int ic_m3_chip_check = 2131231454;
    public static final int ic_m3_chip_checked_circle = 2131231455;
    public static final int ic_m3_chip_close = 2131231456;
    public static final int ic_mtrl_checked_circle = 2131231485;
    public static final int ic_mtrl_chip_checked_black = 2131231486;
    public static final int ic_mtrl_chip_checked_circle = 2131231487;
    public static final int ic_mtrl_chip_close_circle = 2131231488;
    public static final int ic_search_black_24 = 2131231620;
    /**
     * The jump from 2131231620 to 2131232105 is the largest gap in this class; none of the
     * identifiers between them are declared here.
     */
    public static final int indeterminate_static = 2131232105;
    /**
     * The m3_ entries occupy eleven consecutive values, 2131232118 through 2131232128.
     */
    public static final int m3_avd_hide_password = 2131232118;
    public static final int m3_avd_show_password = 2131232119;
    public static final int m3_bottom_sheet_drag_handle = 2131232120;
    public static final int m3_password_eye = 2131232121;
    public static final int m3_popupmenu_background_overlay = 2131232122;
    public static final int m3_radiobutton_ripple = 2131232123;
    public static final int m3_selection_control_ripple = 2131232124;
    public static final int m3_tabs_background = 2131232125;
    public static final int m3_tabs_line_indicator = 2131232126;
    public static final int m3_tabs_rounded_line_indicator = 2131232127;
    public static final int m3_tabs_transparent_background = 2131232128;
    /**
     * This value, 2131232145, is followed directly by nine material_ic_ icons ending at
     * 2131232154.
     */
    public static final int material_cursor_drawable = 2131232145;
    public static final int material_ic_calendar_black_24dp = 2131232146;
    public static final int material_ic_clear_black_24dp = 2131232147;
    public static final int material_ic_edit_black_24dp = 2131232148;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232149;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232150;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232151;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232152;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131232153;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131232154;
    /**
     * A 37-entry consecutive run starts here and reaches mtrl_tabs_default_indicator, covering
     * 2131232156 through 2131232192.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131232156;
    public static final int mtrl_checkbox_button = 2131232157;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131232158;
    public static final int mtrl_checkbox_button_icon = 2131232159;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131232160;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131232161;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131232162;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131232163;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131232164;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131232165;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131232166;
    public static final int mtrl_dialog_background = 2131232167;
    public static final int mtrl_dropdown_arrow = 2131232168;
    public static final int mtrl_ic_arrow_drop_down = 2131232169;
    public static final int mtrl_ic_arrow_drop_up = 2131232170;
    public static final int mtrl_ic_cancel = 2131232171;
    public static final int mtrl_ic_check_mark = 2131232172;
    public static final int mtrl_ic_checkbox_checked = 2131232173;
    public static final int mtrl_ic_checkbox_unchecked = 2131232174;
    public static final int mtrl_ic_error = 2131232175;
    public static final int mtrl_ic_indeterminate = 2131232176;
    public static final int mtrl_navigation_bar_item_background = 2131232177;
    public static final int mtrl_popupmenu_background = 2131232178;
    public static final int mtrl_popupmenu_background_overlay = 2131232179;
    /**
     * Alphabetical order places each longer name directly after its prefix:
     * mtrl_switch_thumb_checked is 2131232181 and mtrl_switch_thumb_checked_pressed is 2131232182.
     */
    public static final int mtrl_switch_thumb = 2131232180;
    public static final int mtrl_switch_thumb_checked = 2131232181;
    public static final int mtrl_switch_thumb_checked_pressed = 2131232182;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131232183;
    public static final int mtrl_switch_thumb_pressed = 2131232184;
    public static final int mtrl_switch_thumb_pressed_checked = 2131232185;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131232186;
    public static final int mtrl_switch_thumb_unchecked = 2131232187;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131232188;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131232189;
    public static final int mtrl_switch_track = 2131232190;
    public static final int mtrl_switch_track_decoration = 2131232191;
    public static final int mtrl_tabs_default_indicator = 2131232192;
    public static final int navigation_empty_icon = 2131232218;
    /**
     * The notification_ entries form three blocks: 2131232221 alone, 2131232224 through
     * 2131232229, and 2131232246 through 2131232250. notify_panel_notification_icon_bg continues
     * the last block at 2131232251.
     */
    public static final int notification_action_background = 2131232221;
    public static final int notification_bg = 2131232224;
    public static final int notification_bg_low = 2131232225;
    public static final int notification_bg_low_normal = 2131232226;
    public static final int notification_bg_low_pressed = 2131232227;
    public static final int notification_bg_normal = 2131232228;
    public static final int notification_bg_normal_pressed = 2131232229;
    public static final int notification_icon_background = 2131232246;
    public static final int notification_oversize_large_icon_bg = 2131232247;
    public static final int notification_template_icon_bg = 2131232248;
    public static final int notification_template_icon_low_bg = 2131232249;
    public static final int notification_tile_bg = 2131232250;
    public static final int notify_panel_notification_icon_bg = 2131232251;
    /**
     * The places_ and powered_by_ entries share one consecutive run, 2131232261 through
     * 2131232264.
     */
    public static final int places_ic_clear = 2131232261;
    public static final int places_ic_search = 2131232262;
    public static final int powered_by_google_dark = 2131232263;
    public static final int powered_by_google_light = 2131232264;
    /**
     * This entry at 2131232284 and the two tooltip frames at 2131232297 and 2131232298 close the
     * table with the highest values in the class.
     */
    public static final int test_level_drawable = 2131232284;
    public static final int tooltip_frame_dark = 2131232297;
    public static final int tooltip_frame_light = 2131232298;

    static {
        // Each assignment runs once when the class is initialized, and Java requires every blank
        // final above to be assigned exactly once. Dropping a line here, or also adding an
        // initializer at the declaration, stops compilation.
        ic_credit_card_american_express = 2131231324;
        ic_credit_card_bancontact = 2131231325;
        ic_credit_card_diners_club = 2131231326;
        ic_credit_card_discover = 2131231327;
        ic_credit_card_isracard = 2131231328;
        ic_credit_card_jcb = 2131231329;
        ic_credit_card_maestro = 2131231330;
        ic_credit_card_mastercard = 2131231331;
        ic_credit_card_unionpay = 2131231332;
        ic_credit_card_unknown = 2131231333;
        // The block ends at 2131231334; the eleven assignments are consecutive from 2131231324 and
        // follow the declaration order.
        ic_credit_card_visa = 2131231334;
    }
}
