/*
 * Holds int identifiers for animation and interpolator entries as public constants for lookup
 * elsewhere; nothing here computes anything. Most fields are compile-time constants with literal
 * values, but four slide_fragment fields are assigned in the static initializer, which changes how
 * the compiler treats them where they are read. Values climb in declaration order, all sharing the
 * upper half 0x7f01, and every value is distinct.
 */
package app.settings;

public final class AnimationRes {

    /**
     * A literal-initialised static final int is a compile-time constant: javac copies the value
     * into each class that reads it. A change here therefore reaches a caller only after that
     * caller is recompiled.
     */
    public static final int abc_fade_in=0x7f010000;

    public static final int abc_fade_out=0x7f010001;

    public static final int abc_grow_fade_in_from_bottom=0x7f010002;

    public static final int abc_popup_enter=0x7f010003;

    public static final int abc_popup_exit=0x7f010004;

    public static final int abc_shrink_fade_out_from_bottom=0x7f010005;

    public static final int abc_slide_in_bottom=0x7f010006;

    public static final int abc_slide_in_top=0x7f010007;

    public static final int abc_slide_out_bottom=0x7f010008;

    public static final int abc_slide_out_top=0x7f010009;

    public static final int abc_tooltip_enter=0x7f01000a;

    public static final int abc_tooltip_exit=0x7f01000b;

    public static final int animate_fade_in=0x7f01000c;

    public static final int animate_fade_out=0x7f01000d;

    public static final int animate_sub_navigation_enter_in=0x7f01000e;

    public static final int animate_sub_navigation_enter_out=0x7f01000f;

    public static final int animate_sub_navigation_static=0x7f010010;

    /**
     * The sequence jumps from 0x7f010010 to 0x7f010015 here. No field of this class holds the
     * numbers in between, so code iterating over these values cannot assume they are consecutive.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation=0x7f010015;

    public static final int btn_checkbox_to_checked_box_outer_merged_animation=0x7f010016;

    public static final int btn_checkbox_to_checked_icon_null_animation=0x7f010017;

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation=0x7f010018;

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation=0x7f010019;

    public static final int btn_checkbox_to_unchecked_icon_null_animation=0x7f01001a;

    public static final int btn_radio_to_off_mtrl_dot_group_animation=0x7f010020;

    public static final int btn_radio_to_off_mtrl_ring_outer_animation=0x7f010021;

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation=0x7f010022;

    public static final int btn_radio_to_on_mtrl_dot_group_animation=0x7f010023;

    public static final int btn_radio_to_on_mtrl_ring_outer_animation=0x7f010024;

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation=0x7f010025;

    public static final int cross_in_from_end=0x7f010028;

    public static final int cross_in_from_start=0x7f010029;

    public static final int cross_out_to_end=0x7f01002a;

    public static final int cross_out_to_start=0x7f01002b;

    public static final int design_bottom_sheet_slide_in=0x7f01002c;

    public static final int design_bottom_sheet_slide_out=0x7f01002d;

    public static final int design_snackbar_in=0x7f01002e;

    public static final int design_snackbar_out=0x7f01002f;

    /**
     * These are separate entries from abc_fade_in/abc_fade_out and
     * animate_fade_in/animate_fade_out above; each name holds its own value, so swapping one for
     * another selects a different entry.
     */
    public static final int fade_in=0x7f010036;

    public static final int fade_out=0x7f010037;

    public static final int fragment_fast_out_extra_slow_in=0x7f01003a;

    public static final int linear_indeterminate_line1_head_interpolator=0x7f01003b;

    public static final int linear_indeterminate_line1_tail_interpolator=0x7f01003c;

    public static final int linear_indeterminate_line2_head_interpolator=0x7f01003d;

    public static final int linear_indeterminate_line2_tail_interpolator=0x7f01003e;

    public static final int m3_bottom_sheet_slide_in=0x7f01003f;

    public static final int m3_bottom_sheet_slide_out=0x7f010040;

    public static final int m3_motion_fade_enter=0x7f010041;

    public static final int m3_motion_fade_exit=0x7f010042;

    public static final int m3_side_sheet_enter_from_left=0x7f010043;

    public static final int m3_side_sheet_enter_from_right=0x7f010044;

    public static final int m3_side_sheet_exit_to_left=0x7f010045;

    public static final int m3_side_sheet_exit_to_right=0x7f010046;

    public static final int mtrl_bottom_sheet_slide_in=0x7f010047;

    public static final int mtrl_bottom_sheet_slide_out=0x7f010048;

    public static final int mtrl_card_lowers_interpolator=0x7f010049;

    /**
     * Like every other field here, its value is non-zero, so it is a real entry rather than a zero
     * placeholder.
     */
    public static final int no_change=0x7f01004a;

    public static final int scale_in=0x7f01004d;

    public static final int scale_out=0x7f01004e;

    /**
     * Declared as a blank final and assigned in the static block below, so it is not a
     * compile-time constant. Readers in other classes fetch it at run time, it cannot be a switch
     * case label, and removing its single assignment is a compile error.
     */
    public static final int slide_fragment_enter;

    public static final int slide_fragment_exit;

    public static final int slide_fragment_pop_enter;

    public static final int slide_fragment_pop_exit;

    public static final int slide_in_down=0x7f010053;

    public static final int slide_in_left=0x7f010054;

    public static final int slide_in_right=0x7f010055;

    public static final int slide_in_up=0x7f010056;

    public static final int slide_out_down=0x7f010057;

    public static final int slide_out_left=0x7f010058;

    public static final int slide_out_right=0x7f010059;

    public static final int slide_out_up=0x7f01005a;

    /**
     * The trip_planner values resume at 0x7f01005d after slide_out_up's 0x7f01005a, again skipping
     * numbers no field uses.
     */
    public static final int trip_planner_enter_options=0x7f01005d;

    public static final int trip_planner_enter_results=0x7f01005e;

    public static final int trip_planner_exit_options=0x7f01005f;

    public static final int trip_planner_pop_enter_options=0x7f010060;

    public static final int trip_planner_pop_exit_options=0x7f010061;

    public static final int trip_planner_pop_exit_results=0x7f010062;

    static {
        // These four assignments fill 0x7f01004f through 0x7f010052, the gap between scale_out and
        // slide_in_down, keeping the ascending order unbroken.
        slide_fragment_enter=0x7f01004f;
        slide_fragment_exit=0x7f010050;
        slide_fragment_pop_enter=0x7f010051;
        slide_fragment_pop_exit=0x7f010052;
    }
}
