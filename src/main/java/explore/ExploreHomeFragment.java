/*
 * Hosts the explore home screen, whose layout holds a child map fragment found by id and cached on
 * first use. When the view is created, a DataRefresher is built from the activity, the
 * "CONFIGURATION" part and the map fragment, then observes the view lifecycle. Between onStart and
 * onStop one ExploreMapListener is registered on the map fragment as both a map listener and a map
 * state listener. It must be the same instance in both lists, because onStop removes it by
 * reference.
 */
package explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.cytadex.app.CytadexAppActivity;
import com.cytadex.map.MapFragment;
import com.sanjuan.redtulum.R;

import config.AppConfiguration;

import exploremap.ExploreMapListener;

import app.home.HomeBaseFragment;

import java.util.Collections;
import java.util.Set;

import refresh.DataRefresher;

import utils.NullChecks;

public class ExploreHomeFragment extends HomeBaseFragment {
    public ExploreMapListener mapListener;
    public MapFragment mapFragment;

    @Override
    public final void onViewCreated(@NonNull View view) {
        CytadexAppActivity appActivity = (CytadexAppActivity) this.activity;
        DataRefresher ExploreDataRefreshHandler = new DataRefresher(appActivity, (AppConfiguration) this.appDataParts.getPart("CONFIGURATION"), getMapFragment());
        // A refresher whose mode is not -1 is set to -1, and its pending refresh is cancelled
        // before a new one is scheduled. A refresher already at -1 is left unchanged.
        if (ExploreDataRefreshHandler.mode != -1) {
            ExploreDataRefreshHandler.mode = -1;
            ExploreDataRefreshHandler.cancelRefresh();
            ExploreDataRefreshHandler.scheduleRefresh();
        }
        // It is attached to this fragment's view lifecycle, so it ends when the view is destroyed.
        getViewLifecycleOwner().getLifecycle().addObserver(ExploreDataRefreshHandler);
    }

    @Override
    @NonNull
    public final Toolbar getToolbar() {
        // getView() is only non-null between onCreateView and the view's destruction, so this must
        // not be called outside that span.
        return (Toolbar) getView().findViewById(R.id.tool_bar);
    }

    @NonNull
    public final MapFragment getMapFragment() {
        // Only a non-null lookup result is cached, so the child fragment manager is searched again
        // on each call until the map fragment is found.
        if (this.mapFragment == null) {
            this.mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        }
        MapFragment mapFragment = this.mapFragment;
        NullChecks.checkNotNull(mapFragment, "mapFragment");
        return mapFragment;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.explore_home_fragment, viewGroup, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        MapFragment mapFragment = getMapFragment();
        // A new listener replaces the field on every start. It must be stored before registering,
        // so that onStop can remove this exact instance from both lists.
        ExploreMapListener bVar = new ExploreMapListener(this, mapFragment);
        this.mapListener = bVar;
        mapFragment.mapListeners.add(bVar);
        ExploreMapListener bVar2 = this.mapListener;
        mapFragment.mapStateListeners.add(bVar2);
    }

    @Override
    public final void onStop() {
        super.onStop();
        MapFragment mapmapFragment = getMapFragment();

        mapmapFragment.mapListeners.remove(this.mapListener);
        mapmapFragment.mapStateListeners.remove(this.mapListener);
    }

    @Override
    @NonNull
    public final Set<String> getRequiredConfigs() {
        // The same key is what onViewCreated uses to fetch the AppConfiguration part.
        return Collections.singleton("CONFIGURATION");
    }
}
