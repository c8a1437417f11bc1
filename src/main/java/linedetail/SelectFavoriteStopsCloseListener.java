/*
 * Closes the favorite line stops selection screen when its close view is clicked, by finishing the
 * activity.
 */
package linedetail;

import android.view.View;

import com.cytadex.app.linedetail.ui.SelectFavoriteLineStopsActivity;

public final class SelectFavoriteStopsCloseListener implements View.OnClickListener {

    public final SelectFavoriteLineStopsActivity activity;

    public SelectFavoriteStopsCloseListener(SelectFavoriteLineStopsActivity selectFavoriteLineStopsActivity) {
        this.activity = selectFavoriteLineStopsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
