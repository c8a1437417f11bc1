/*
 * Opens the favorite-line "show me how" guide on the adapter's fragment when clicked.
 */
package com.cytadex.app.home.lines.favorites;

import android.view.View;

/** Favorite lines "Show me how" click listener. */
public final class FavoriteLinesShowMeHowListener implements View.OnClickListener {
    public final FavoriteLinesFragment.FavoriteLinesAdapter adapter;

    public FavoriteLinesShowMeHowListener(FavoriteLinesFragment.FavoriteLinesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        FavoriteLinesFragment fragment = adapter.fragment;
        // The fragment is read from the adapter at click time rather than stored in this listener.
        FavoriteLinesFragment.showMeHow(fragment, FavoriteLinesFragment.ShowMeHowType.FAVORITE_LINE);
    }
}
