package com.cytadex.app.linedetail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.cytadex.app.CytadexAppActivity;
import com.cytadex.commons.geo.BoxE6;
import com.cytadex.extension.ActivityExtensions;
import com.cytadex.metroentities.MetroEntitiesLoader;
import com.cytadex.metroentities.MetroEntityType;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitLineGroup;
import com.cytadex.transit.TransitPatternTrips;
import com.cytadex.transit.TransitStop;
import com.cytadex.util.time.Time;
import com.sanjuan.redtulum.R;

import java.util.List;
import java.util.Set;

import linedetail.BottomSheetPeekListener;
import linedetail.ShortcutAnimationListener;
import logging.Logger;

/**
 * A line group's screen: its lines, with the line and stop that the caller picked. The group is
 * resolved from the metro's entities once the metro is loaded, then handed to the fragment. Its
 * title names the line that the fragment shows, with the stop selected on it.
 */
public class LineDetailActivity extends CytadexAppActivity implements LineDetailFragment.LineDetailUpdateTarget {

    public static final int REQUEST_CODE = 1;
    public static final int INVALID_ID = -1;

    private static final String EXTRA_LINE_GROUP_ID = "lineGroupId";
    private static final String EXTRA_LINE_ID = "lineId";
    private static final String EXTRA_STOP_ID = "stopId";
    private static final String EXTRA_TIME = "time";

    public TransitLineGroup lineGroup;
    public LineDetailFragment lineDetailFragment;
    /** The line that the fragment last told of; null before it does. */
    public TransitLine shownLine;
    /** The sheet that holds the fragment; its peek height follows the fragment's header, banner, tabs and footer. */
    public BottomSheetBehavior<View> bottomSheetBehavior;

    /** The line, stop and time are optional; without a line the group's first line is selected. */
    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull ServerId lineGroupId, @Nullable ServerId lineId,
                                      @Nullable ServerId stopId, @Nullable Time time) {
        return new Intent(context, LineDetailActivity.class)
                .putExtra(EXTRA_LINE_GROUP_ID, lineGroupId)
                .putExtra(EXTRA_LINE_ID, lineId)
                .putExtra(EXTRA_STOP_ID, stopId)
                .putExtra(EXTRA_TIME, time);
    }

    @Override
    public Set<String> getAppDataPartDependencies() {
        Set<String> parts = super.getAppDataPartDependencies();
        parts.add("METRO_CONTEXT");
        return parts;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.line_detail_activity);
        initializeDefaultActionBar(R.id.tool_bar);
        lineDetailFragment = (LineDetailFragment) getSupportFragmentManager().findFragmentById(R.id.line_detail_fragment);
        if (lineDetailFragment == null) {
            lineDetailFragment = new LineDetailFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.line_detail_fragment, lineDetailFragment).commitNow();
        }
        View sheet = findViewById(R.id.line_detail_fragment);
        bottomSheetBehavior = new BottomSheetBehavior<>();
        ((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).setBehavior(bottomSheetBehavior);
        sheet.addOnLayoutChangeListener(new BottomSheetPeekListener(this));
    }

    /** The shortcut item animates its icon on the first layout, until its tracking condition is marked. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.line_detail_menu, menu);
        ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ShortcutAnimationListener(this, observer, menu.findItem(R.id.shortcut_screen_action)));
        return true;
    }

    @Override
    public void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        Intent intent = getIntent();
        ServerId lineGroupId = intent.getParcelableExtra(EXTRA_LINE_GROUP_ID);
        ServerId lineId = intent.getParcelableExtra(EXTRA_LINE_ID);
        lineDetailFragment.selectedStopId = intent.getParcelableExtra(EXTRA_STOP_ID);
        MetroEntitiesLoader loader = new MetroEntitiesLoader(ActivityExtensions.getRequestContext(this), "LineDetailActivity");
        loader.idsCollection.add(MetroEntityType.TRANSIT_LINE_GROUP, lineGroupId);
        loader.loadAsync(new CancellationTokenSource()).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                lineGroup = task.getResult().lineGroups.get(lineGroupId);
            } else {
                Logger.error("LineDetailActivity", task.getException(), "failed to load lineGroupId=%s", lineGroupId);
            }
            lineDetailFragment.setLineGroup(lineGroup, lineId);
        });
    }

    @Override
    public void onLineSelected(boolean showDetails, boolean selected, TransitLine line, BoxE6 mapBounds, List<TransitPatternTrips> patternTrips,
                               List<TransitStop> stops, TransitStop selectedStop, Integer selectedIndex, ServerId nearbyStopId) {
        showTitle(line, showDetails ? selectedStop : null);
    }

    @Override
    public void onStopSelected(boolean userPicked, List<TransitPatternTrips> patternTrips, TransitStop stop, int index, List<TransitStop> stops,
                               TransitStop previousStop, int previousIndex) {
        showTitle(shownLine, stop);
    }

    @Override
    public void onLineUpdated(TransitLine line) {
        showTitle(line, null);
    }

    /** The line's number and destination, then the stop's name, if any. */
    private void showTitle(TransitLine line, TransitStop stop) {
        shownLine = line;
        if (line != null) {
            setTitle(line.number + " " + line.destination + (stop == null ? "" : ", " + stop.name));
        }
    }
}
