package app.resources;

/**
 * Menu ids, fixed integers matched by value. They are unique and ascending but not consecutive
 * (cancel_menu 2131623941, crop_image_menu 2131623944), so never compute one from another.
 */
public final class MenuRes {
    public static final int base_search_fragment_clear_history = 2131623940;
    public static final int cancel_menu = 2131623941;
    public static final int crop_image_menu = 2131623944;
    public static final int deposit_activity_menu = 2131623948;
    public static final int external_account_logout_menu = 2131623951;
    public static final int fragment_search_stop = 2131623952;
    public static final int fragment_search_stop_pager = 2131623953;
    public static final int payment_account_details_menu = 2131623961;
    public static final int payment_account_payment_method_menu = 2131623962;
    public static final int quick_purchase_selection_menu = 2131623963;
    public static final int search_line_activity = 2131623966;
    public static final int search_line_pager_activity = 2131623967;
    public static final int ticket_details_menu = 2131623969;
    public static final int ticket_info = 2131623970;
    public static final int ticket_receipt_menu = 2131623971;
}
