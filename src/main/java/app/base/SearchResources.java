/*
 * Holds int constants keyed by menu and layout names; one has an initializer and the others are
 * blank finals set in the static block.
 */
package app.base;

public final class SearchResources {

    public final static int base_search_fragment_clear_history;
    public final static int cancel_menu = 2131623941;
    public final static int crop_image_menu;
    public final static int fragment_search_stop;
    public final static int fragment_search_stop_pager;
    public final static int search_line_activity;
    public final static int search_line_pager_activity;

    static {
        base_search_fragment_clear_history = 2131623940;
        crop_image_menu = 2131623944;
        fragment_search_stop = 2131623952;
        fragment_search_stop_pager = 2131623953;
        search_line_activity = 2131623966;
        search_line_pager_activity = 2131623967;
    }
}
