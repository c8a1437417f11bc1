/*
 * Home screen page that inflates a layout holding a SearchStopPagerFragment, opens stop details
 * when a searched stop is clicked, and exposes the child's toolbar. The child's options menu is
 * turned on in onResume and off in onPause, so it contributes menu items only while this fragment
 * is resumed.
 */
package zenroria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;


import com.cytadex.app.stopdetail.StopDetailActivity;
import com.cytadex.home.stops.search.SearchStopItem;
import com.cytadex.home.stops.search.SearchStopPagerFragment;
import com.cytadex.transit.TransitType;
import com.sanjuan.redtulum.R;

import stopsearch.SearchStopsSelectedListener;

import app.home.HomeBaseFragment;

public class StopsPagerHomeFragment extends HomeBaseFragment
        implements SearchStopsSelectedListener {


    @Override
    public final void onStopClicked(@NonNull SearchStopItem item, TransitType type, boolean successorsExist) {
        // Only the stop's server id is passed on; the transit type and successorsExist flag are
        // ignored and the three remaining intent arguments are null.
        startActivity(StopDetailActivity.createStartIntent(getContext(), item.stop.getServerId(), null, null, null));
    }

    @NonNull
    @Override
    public final Toolbar getToolbar() {
        SearchStopPagerFragment fragment = (SearchStopPagerFragment) getChildFragmentManager().E(R.id.search_stops_pager_fragment);
        // The child's tool_bar view is cast to Toolbar, so a view of another type there throws
        // ClassCastException.
        return (Toolbar) fragment.viewById(R.id.tool_bar);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.stops_pager_home_fragment, container, false);
    }

    @Override
    public final void onPause() {
        // The superclass runs first, then the child's menu is turned off.
        super.onPause();
        ((SearchStopPagerFragment) (getChildFragmentManager().E(R.id.search_stops_pager_fragment))).setHasOptionsMenu(false);
    }

    @Override
    public final void onResume() {
        // The superclass resumes first, then the child's menu is turned back on.
        super.onResume();
        ((SearchStopPagerFragment) (getChildFragmentManager().E(R.id.search_stops_pager_fragment))).setHasOptionsMenu(
                true);
    }
}
