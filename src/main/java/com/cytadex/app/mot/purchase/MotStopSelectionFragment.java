/*
 * Shows a searchable list of transit stops for one stop selection step, lets the user check a
 * single stop, and enables a continue button once one is checked. onCreate builds a
 * StopChooserAdapter, wraps it with a TicketActivationFilter in a StopSelectionManager, and
 * restores the search query and selected row from saved state. onSaveInstanceState writes both
 * values back under the same keys. onViewCreated wires the title, search view, list, scroll
 * listeners and button to that state, so it relies on onCreate having run first. onStart sends an
 * impression event and marks the search tracker started, and onStop sends the tracker's event.
 */
package com.cytadex.app.mot.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytadex.CytadexFragment;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.CytadexAppActivity;
import com.cytadex.app.mot.model.MotStopSelectionStep;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.transit.TransitStop;
import com.cytadex.transit.TransitType;
import com.sanjuan.redtulum.R;

import app.clicks.ConfirmClickListener;

import analytics.AnalyticsEvent;

import filtering.TicketActivationFilter;

import functions.FilterFunction;

import holders.ClickTagHolder;
import listadapters.ItemListAdapter;

import querylisteners.SelectRouteClickListener;

import lists.DividerItemDecoration;
import lists.FilterableAdapter;

import app.analytics.SearchAnalytics;

import com.cytadex.commons.utils.StringUtils2;

import com.cytadex.commons.utils.UiUtils;

import java.util.ArrayList;

public class MotStopSelectionFragment extends CytadexFragment<CytadexAppActivity> {

    public Button continueButton;
    public RecyclerView stopList;
    /**
     * Holds the StopChooserAdapter and TicketActivationFilter built in onCreate; other methods
     * cast chooser.adapter and chooser.filter back to those types.
     */
    public StopSelectionManager chooser;
    /**
     * Copied from the step's enabled flag and sent as the IS_ORIGIN attribute in onStart.
     */
    public boolean isOrigin;

    @NonNull
    public final HideKeyboardOnScrollListener scrollListener = new HideKeyboardOnScrollListener();

    @NonNull
    public final SearchAnalytics tracker = new SearchAnalytics();
    /**
     * Taken from the step's secondaryText and sent as the optional REASON attribute.
     */
    public String reason;
    public TransitType transitType;

    public MotStopSelectionFragment() {
        super(CytadexAppActivity.class);
    }

    /** The fragment of a stop selection step, under the argument keys that onCreate reads. */
    @NonNull
    public static MotStopSelectionFragment newInstance(@NonNull MotStopSelectionStep stopSelectionStep, TransitType transitType) {
        Bundle args = new Bundle();
        args.putParcelable("stopSelectionStep", stopSelectionStep);
        args.putParcelable("transitType", transitType);
        MotStopSelectionFragment fragment = new MotStopSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = requireArguments();
        MotStopSelectionStep stopSelectionStep = args.getParcelable("stopSelectionStep");
        // Without the step there are no stations to list, so the fragment fails here at once
        // instead of with a null error later.
        if (stopSelectionStep == null) {
            throw new ApplicationBugException("Did you use MotStopChooserStepFragment.newInstance(...)?");
        }

        // On first creation there is no saved state, so the query starts empty and the selection
        // starts at -1, meaning no stop is checked.
        String searchQuery = savedInstanceState != null ? savedInstanceState.getString("searchQuery", "") : "";
        int selectedPosition = savedInstanceState != null ? savedInstanceState.getInt("selectedPosition", -1) : -1;

        chooser = new StopSelectionManager(new StopChooserAdapter(stopSelectionStep.stations, selectedPosition),
                new TicketActivationFilter<>(new FilterFunction(8)));
        ((TicketActivationFilter) chooser.filter).setQuery(searchQuery);
        // The query is read back from the filter after setQuery, so the tracker gets the same
        // value that the filter stores and that onSaveInstanceState saves.
        searchQuery = ((TicketActivationFilter) chooser.filter).query;

        tracker.setQuery(searchQuery);
        isOrigin = stopSelectionStep.enabled;
        reason = stopSelectionStep.secondaryText;
        // This may be null; onStart then sends a null TRANSIT_TYPE attribute.
        transitType = args.getParcelable("transitType");
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the title, search_view, recycler_view and continue_button ids
        // that onViewCreated looks up.
        return inflater.inflate(R.layout.mot_stop_chooser_step_fragment, container, false);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that onCreate reads, so the query and the checked row survive
        // recreation.
        outState.putString("searchQuery", ((TicketActivationFilter) chooser.filter).query);
        outState.putInt("selectedPosition", ((StopChooserAdapter) chooser.adapter).selectedPosition);
    }

    @Override
    public final void onStart() {
        super.onStart();

        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
        builder.addString(AnalyticsAttributeKey.TYPE, "mot_out_of_radius_stations_impression");
        builder.addNullableString(AnalyticsAttributeKey.TRANSIT_TYPE, transitType != null ? transitType.serverId : null);
        builder.addBoolean(AnalyticsAttributeKey.IS_ORIGIN, isOrigin);
        builder.addOptionalString(AnalyticsAttributeKey.REASON, reason);
        sendEvent(builder.build());

        // Set only after the impression event has been sent, on each start.
        tracker.started = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        sendEvent(tracker.build());
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clears the activity title because the step title is shown in the fragment's own title
        // view.
        requireActivity().setTitle(null);

        final Bundle args = requireArguments();
        // This was already checked for null in onCreate, so it is used here without a check.
        final MotStopSelectionStep stopSelectionStep = args.getParcelable("stopSelectionStep");
        final TextView titleView = view.findViewById(com.sanjuan.redtulum.R.id.title);
        titleView.setText(stopSelectionStep.title);

        final SearchView searchView = view.findViewById(R.id.search_view);
        searchView.setQueryHint(stopSelectionStep.searchHint);
        searchView.setOnQueryTextListener(new SelectRouteClickListener(this));

        stopList = view.findViewById(R.id.recycler_view);
        stopList.setLayoutManager(new LinearLayoutManager(stopList.getContext()));
        stopList.addItemDecoration(new DividerItemDecoration(stopList.getContext(), R.drawable.divider_horizontal));
        // The list gets the filtering wrapper, not the raw StopChooserAdapter, so search results
        // decide which rows are shown.
        stopList.setAdapter(chooser);

        stopList.addOnScrollListener(tracker);
        // The tracker observes scrolling for analytics, and the second listener hides the keyboard
        // when a drag starts.
        stopList.addOnScrollListener(scrollListener);

        continueButton = view.findViewById(R.id.continue_button);
        continueButton.setText(stopSelectionStep.actionButtonText);
        // The button can only be used once a stop has been selected
        StopChooserAdapter adapter = (StopChooserAdapter) chooser.adapter;
        int selectedPosition = adapter.selectedPosition;
        // A restored selection of 2 enables the button only if items[2] is a non-null stop; -1
        // leaves it disabled until a row is clicked.
        continueButton.setEnabled((selectedPosition != -1 ? (TransitStop) adapter.items.get(selectedPosition) : null) != null);
        continueButton.setOnClickListener(new ConfirmClickListener(this, 29));
    }

    /**
     * Binds stops to checkable rows and keeps one selected index, where -1 means none.
     */
    public final class StopChooserAdapter extends ItemListAdapter {
        public final ItemClickListener clickListener = new ItemClickListener();
        public int selectedPosition;

        public StopChooserAdapter(@NonNull ArrayList items, int position) {
            super(items);
            selectedPosition = position;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final TransitStop stop = (TransitStop) items.get(position);

            final ClickTagHolder viewHolder = (ClickTagHolder) holder;
            final ListItemView rowView = (ListItemView) viewHolder.itemView;
            // The row's position is stored as a tag so that the single shared click listener can
            // tell which row was tapped.
            rowView.setTag(R.id.view_tag_param1, position);
            // The checked state is set again on every bind, so a recycled row does not keep the
            // mark from an earlier position.
            rowView.setChecked(selectedPosition == position);
            rowView.setTitle(stop.name);
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = UiUtils.inflate(parent, R.layout.mot_station_exit_chooser_item, parent, false);
            // One listener instance serves all rows and reads the position from the view tag.
            view.setOnClickListener(clickListener);
            return new ClickTagHolder(view);
        }

        final class ItemClickListener implements View.OnClickListener {
            @Override
            public final void onClick(View v) {
                final Integer position = (Integer) v.getTag(R.id.view_tag_param1);
                // A row that has not been bound yet carries no tag, so the click is ignored.
                if (position == null) {
                    return;
                }

                int oldSelectedPosition = selectedPosition;
                selectedPosition = position;

                // Only the old and the new rows are rebound; for example, moving from 3 to 5
                // refreshes rows 3 and 5, and from -1 to 5 refreshes only row 5.
                if (oldSelectedPosition != -1) {
                    notifyItemChanged(oldSelectedPosition);
                }

                notifyItemChanged(selectedPosition);

                // Any valid click leaves a stop selected, so the button is enabled
                // unconditionally.
                continueButton.setEnabled(true);
            }
        }
    }

    /**
     * Decides, item by item, whether a stop passes the current search filter.
     */
    public final class StopSelectionManager extends FilterableAdapter {
        public StopSelectionManager(RecyclerView.Adapter adapter, Object filter) {
            super(adapter, filter);
        }

        @Override
        public final boolean accept(RecyclerView.Adapter adapter, int pos, Object filterObject) {
            StopChooserAdapter chooserAdapter = (StopChooserAdapter) adapter;
            TicketActivationFilter filter = (TicketActivationFilter) filterObject;
            // An empty query lets every stop through
            if (StringUtils2.isEmpty(filter.query)) {
                return true;
            }

            // For a non-empty query, the filter's own matching rule decides whether the stop at
            // this position is shown.
            return filter.matches((TransitStop) chooserAdapter.items.get(pos));
        }
    }

    /**
     * Callback that receives the chosen stop together with a flag.
     */
    public interface StationSelectionListener {
        void onStopSelected(@NonNull TransitStop transitStop, boolean enabled);
    }
}
