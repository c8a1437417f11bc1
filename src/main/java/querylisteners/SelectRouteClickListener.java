package querylisteners;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import com.cytadex.app.mot.purchase.MotStopSelectionFragment;

import filtering.TicketActivationFilter;

/**
 * The MoT stop selection's search field: each change of the query narrows the stop list to the
 * stops that match it, and the search analytics keep the query.
 */
public final class SelectRouteClickListener implements SearchView.OnQueryTextListener {

    @NonNull
    public final MotStopSelectionFragment fragment;

    public SelectRouteClickListener(@NonNull MotStopSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The query is set before refilter, which reads it.
        ((TicketActivationFilter) fragment.chooser.filter).setQuery(newText);
        fragment.chooser.refilter();
        fragment.tracker.setQuery(newText);
        return false;
    }
}
