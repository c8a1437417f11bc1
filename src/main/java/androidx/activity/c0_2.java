/*
 * Holds two fixed integer resource identifiers as public constants.
 */
package androidx.activity;

public final class c0_2 {
    public static final int report_drawn = 2131298070;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131298714;
}
