/*
 * Holds int identifiers for menu entries as public constants for lookup elsewhere. Four are blank
 * finals assigned in the static block, so unlike the literal ones they are not compile-time
 * constants: readers fetch them at run time, and they cannot be switch case labels.
 */
package app.settings;

public final class MenuRes {

    public static final int base_search_fragment_clear_history=0x7f0e0004;

    public static final int cancel_menu=0x7f0e0005;

    public static final int crop_image_menu=0x7f0e0008;

    public static final int deposit_activity_menu;

    public static final int external_account_logout_menu;

    public static final int fragment_search_stop=0x7f0e0010;

    public static final int fragment_search_stop_pager=0x7f0e0011;

    public static final int payment_account_details_menu;

    public static final int payment_account_payment_method_menu;

    public static final int search_line_activity=0x7f0e001e;

    public static final int search_line_pager_activity=0x7f0e001f;

    public static final int ticket_info=0x7f0e0022;

    static {
        deposit_activity_menu=0x7f0e000c;
        external_account_logout_menu=0x7f0e000f;
        payment_account_details_menu=0x7f0e0019;
        payment_account_payment_method_menu=0x7f0e001a;
    }
}
