/*
 * A final holder of public static final int constants, one per name, with no methods or other
 * state. Each is a primitive set from a literal, so it is a compile-time constant that Java copies
 * into every class that reads it, and a changed value only takes effect in classes that are
 * recompiled. The values are all distinct and rise strictly in declaration order, but with gaps,
 * so they cannot be treated as a dense index.
 */
package app.resources;

public final class AnimRes {
    /**
     * The first twelve names take consecutive values 2130771968 through 2130771979, so
     * abc_tooltip_exit is abc_fade_in plus 11.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int animate_fade_in = 2130771980;
    public static final int animate_fade_out = 2130771981;
    public static final int animate_sub_navigation_enter_in = 2130771982;
    public static final int animate_sub_navigation_enter_out = 2130771983;
    public static final int animate_sub_navigation_static = 2130771984;
    /**
     * The values jump from 2130771984 to 2130771989 here, leaving four values, 2130771985 through
     * 2130771988, that no name in this class uses.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771989;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771990;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771991;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771992;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771993;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771994;
    /**
     * Another gap: the checkbox constants end at 2130771994 and the radio ones start at
     * 2130772000, so the values 2130771995 through 2130771999 belong to no name here.
     */
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130772000;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772001;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772002;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772003;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772004;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772005;
    public static final int cross_in_from_end = 2130772008;
    public static final int cross_in_from_start = 2130772009;
    public static final int cross_out_to_end = 2130772010;
    public static final int cross_out_to_start = 2130772011;
    public static final int design_bottom_sheet_slide_in = 2130772012;
    public static final int design_bottom_sheet_slide_out = 2130772013;
    public static final int design_snackbar_in = 2130772014;
    public static final int design_snackbar_out = 2130772015;
    /**
     * fade_in and fade_out are separate from abc_fade_in, animate_fade_in and m3_motion_fade_enter
     * and have their own values, for example 2130772022 here against 2130771968 for abc_fade_in,
     * so these names are not interchangeable.
     */
    public static final int fade_in = 2130772022;
    public static final int fade_out = 2130772023;
    public static final int fragment_fast_out_extra_slow_in = 2130772026;
    public static final int linear_indeterminate_line1_head_interpolator = 2130772027;
    public static final int linear_indeterminate_line1_tail_interpolator = 2130772028;
    public static final int linear_indeterminate_line2_head_interpolator = 2130772029;
    public static final int linear_indeterminate_line2_tail_interpolator = 2130772030;
    public static final int m3_bottom_sheet_slide_in = 2130772031;
    public static final int m3_bottom_sheet_slide_out = 2130772032;
    public static final int m3_motion_fade_enter = 2130772033;
    public static final int m3_motion_fade_exit = 2130772034;
    public static final int m3_side_sheet_enter_from_left = 2130772035;
    public static final int m3_side_sheet_enter_from_right = 2130772036;
    public static final int m3_side_sheet_exit_to_left = 2130772037;
    public static final int m3_side_sheet_exit_to_right = 2130772038;
    public static final int mtrl_bottom_sheet_slide_in = 2130772039;
    public static final int mtrl_bottom_sheet_slide_out = 2130772040;
    public static final int mtrl_card_lowers_interpolator = 2130772041;
    /**
     * no_change, at 2130772042, closes the consecutive run that began with
     * fragment_fast_out_extra_slow_in at 2130772026: seventeen values in all.
     */
    public static final int no_change = 2130772042;
    public static final int scale_in = 2130772045;
    public static final int scale_out = 2130772046;
    public static final int slide_fragment_enter = 2130772047;
    public static final int slide_fragment_exit = 2130772048;
    public static final int slide_fragment_pop_enter = 2130772049;
    public static final int slide_fragment_pop_exit = 2130772050;
    public static final int slide_in_down = 2130772051;
    public static final int slide_in_left = 2130772052;
    public static final int slide_in_right = 2130772053;
    public static final int slide_in_up = 2130772054;
    public static final int slide_out_down = 2130772055;
    public static final int slide_out_left = 2130772056;
    public static final int slide_out_right = 2130772057;
    public static final int slide_out_up = 2130772058;
    /**
     * The last six values, 2130772061 through 2130772066, follow a gap after slide_out_up at
     * 2130772058, and 2130772066 is the largest value in the class.
     */
    public static final int trip_planner_enter_options = 2130772061;
    public static final int trip_planner_enter_results = 2130772062;
    public static final int trip_planner_exit_options = 2130772063;
    public static final int trip_planner_pop_enter_options = 2130772064;
    public static final int trip_planner_pop_exit_options = 2130772065;
    public static final int trip_planner_pop_exit_results = 2130772066;
}
