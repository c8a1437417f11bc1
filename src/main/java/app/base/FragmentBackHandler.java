/*
 * Back-press, search-state, current-fragment and page-hidden hooks for a paged screen.
 */
package app.base;

import androidx.fragment.app.Fragment;

public interface FragmentBackHandler {

    boolean isSearchActive();

    boolean onBackPressed();

    Fragment getCurrentFragment();

    void onPageHidden();
}
