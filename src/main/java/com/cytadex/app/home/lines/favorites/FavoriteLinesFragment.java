package com.cytadex.app.home.lines.favorites;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsEvent;
import app.base.MetroContext;
import app.dordenex.network.ServiceAlertDigestsRequest;
import config.AppConfiguration;
import app.favorites.FavoritesProvider;
import dialogs.AlertDialogFactory;
import holders.ClickTagHolder;
import sections.StationResults;

import com.cytadex.CytadexExecutors;
import com.cytadex.CytadexFragment;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.home.HomeActivity;
import com.cytadex.app.linedetail.ui.LineDetailActivity;
import com.cytadex.app.useraccount.manager.UserAccountManager;
import com.cytadex.app.useraccount.manager.favorites.FavoriteLineGroup;
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource;
import com.cytadex.app.useraccount.manager.favorites.FavoriteStop;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.dordenex.LineServiceAlertDigest;
import com.cytadex.home.lines.search.SearchLineItem;
import com.cytadex.home.lines.search.SearchLineListItemView;
import com.cytadex.metroentities.MetroEntitiesLoader2;
import com.cytadex.metroentities.MetroEntityIds;
import com.cytadex.metroentities.MetroEntityIndex;
import com.cytadex.metroentities.MetroEntityType;
import com.cytadex.network.model.ServerId;
import com.cytadex.database.DbEntityRef;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitLineGroup;
import com.cytadex.transit.TransitStop;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.snackbar.Snackbar;
import com.sanjuan.redtulum.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import linedetail.LineDetailRequest;
import linedetail.LineDetailRequestBuilder;
import linedetail.LineDetailServiceAlert;
import logging.Logger;

/**
 * The home screen's lines tab: the user's favourite lines, the lines the user rides often and the
 * favourite stops, from the favourites provider of the USER_ACCOUNT part, each resolved in the
 * metro. A favourite stop lists its lines, soonest arrival first, each marked with its group's
 * service alert. A line opens its line screen and a stop its stop screen; an empty list offers a guide.
 */
public class FavoriteLinesFragment extends CytadexFragment<HomeActivity>
        implements FavoritesProvider.FavoriteLineGroupListener, FavoritesProvider.FavoriteStopListener {

    /** The guides that "show me how" opens: adding a favourite line, or a favourite stop. */
    public enum ShowMeHowType {
        FAVORITE_LINE,
        FAVORITE_LINE_STOP
    }

    /** A line group row. */
    public static class LineItem {
        @NonNull
        public final TransitLineGroup line;

        public LineItem(@NonNull TransitLineGroup line) {
            this.line = line;
        }
    }

    /**
     * A favourite line's row, or the row of a line of a favourite stop: then its line and stop ids
     * are set, and it takes the line's arrivals at the stop and its group's service alert.
     */
    public static final class FavoriteLineItem extends LineItem {
        @Nullable
        public final ServerId lineId;
        @Nullable
        public final ServerId stopId;
        @Nullable
        public LineServiceAlertDigest serviceAlert;
        @Nullable
        private LineDetailServiceAlert detail;

        public FavoriteLineItem(@NonNull TransitLineGroup line) {
            this(line, null, null);
        }

        public FavoriteLineItem(@NonNull TransitLineGroup line, @Nullable ServerId lineId, @Nullable ServerId stopId) {
            super(line);
            this.lineId = lineId;
            this.stopId = stopId;
        }

        /** Takes the arrivals of its line at its stop from the details, if they hold them. */
        public void updateDetails(@NonNull List<LineDetailServiceAlert> details) {
            for (LineDetailServiceAlert candidate : details) {
                if (lineId != null && lineId.equals(candidate.key) && stopId != null && stopId.equals(candidate.stopId)) {
                    detail = candidate;
                    return;
                }
            }
        }

        @Nullable
        public LineDetailServiceAlert getDetail() {
            return detail;
        }
    }

    /** A row of a line the user rides often and has not made a favourite. */
    public static final class FrequentLineItem extends LineItem {
        public FrequentLineItem(@NonNull TransitLineGroup line) {
            super(line);
        }
    }

    /**
     * A favourite stop's section, the list of the stop's lines; its stop is null for the section
     * that says there are none.
     */
    public static final class FavoriteStopSection extends StationResults.StationGroup<FavoriteLineItem> {
        @Nullable
        public final TransitStop stop;

        public FavoriteStopSection(@Nullable TransitStop stop) {
            super(stop != null ? stop.name : null, new ArrayList<>());
            this.stop = stop;
        }
    }

    /** The holder of the row that shows how to add a favourite line. */
    public static final class FavoriteLinesFragmentHolder extends ClickTagHolder {
        @NonNull
        public final FavoriteLinesFragment fragment;

        public FavoriteLinesFragmentHolder(@NonNull View view, @NonNull FavoriteLinesFragment fragment) {
            super(view);
            this.fragment = fragment;
        }
    }

    /**
     * The tab's rows, section by section: the favourite lines (view type 11, or 20 when there are
     * none), the frequent lines (a header of type 21, then type 18) and the favourite stops (type 13,
     * then the stop's lines of type 15, or 14 when there are none). The rows are laid out again on
     * each change of the data, as the stops' lines are ordered and filtered in place.
     */
    public final class FavoriteLinesAdapter extends RecyclerView.Adapter<ClickTagHolder> {

        @NonNull
        public final FavoriteLinesFragment fragment = FavoriteLinesFragment.this;

        /** The favourite stop sections. */
        @NonNull
        public final List<FavoriteStopSection> sections = new ArrayList<>();

        private final List<StationResults.StationGroup<?>> groups = new ArrayList<>();

        /** Each row's section index, view type and index in its section. */
        private final List<int[]> rows = new ArrayList<>();

        private List<LineItem> favorites = new ArrayList<>();
        private List<LineItem> frequents = new ArrayList<>();

        public FavoriteLinesAdapter() {
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    layOutRows();
                }
            });
        }

        public void setSections(@NonNull List<LineItem> favorites, @NonNull List<LineItem> frequents, @NonNull List<FavoriteStopSection> stops) {
            this.favorites = favorites;
            this.frequents = frequents;
            sections.clear();
            sections.addAll(stops);
            notifyDataSetChanged();
        }

        private void layOutRows() {
            groups.clear();
            rows.clear();
            addSection(new StationResults.StationGroup<>(null, favorites), favorites.isEmpty() ? 20 : 11, favorites.size());
            if (!frequents.isEmpty()) {
                addSection(new StationResults.StationGroup<>(null, frequents), 21, 1);
                for (int i = 0; i < frequents.size(); i++) {
                    rows.add(new int[]{groups.size() - 1, 18, i});
                }
            }
            for (FavoriteStopSection section : sections) {
                addSection(section, section.stop != null ? 13 : 14, 1);
                for (int i = 0; i < section.size(); i++) {
                    rows.add(new int[]{groups.size() - 1, 15, i});
                }
            }
        }

        private void addSection(@NonNull StationResults.StationGroup<?> group, int viewType, int rowCount) {
            groups.add(group);
            for (int i = 0; i < Math.max(rowCount, 1); i++) {
                rows.add(new int[]{groups.size() - 1, viewType, i});
            }
        }

        /** The section of the row at the position, or -1 for none. */
        public int getSectionIndex(int position) {
            return position >= 0 && position < rows.size() ? rows.get(position)[0] : -1;
        }

        @NonNull
        public StationResults.StationGroup<?> getSection(int index) {
            return groups.get(index);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position)[1];
        }

        @NonNull
        @Override
        public ClickTagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 11 || viewType == 15 || viewType == 18) {
                ClickTagHolder holder = new ClickTagHolder(inflater.inflate(R.layout.suggestions_line_group_item, parent, false));
                holder.itemView.setOnClickListener(this::onLineClick);
                if (viewType == 18) {
                    SearchLineListItemView row = (SearchLineListItemView) holder.itemView;
                    row.setAccessoryDrawable(R.drawable.ic_favorite_24_on_surface_emphasis_high);
                    row.setOnAccessoryClickListener(v -> onAddFrequentLineClick(holder));
                }
                return holder;
            }
            View view = inflater.inflate(R.layout.favorite_lines_section_item, parent, false);
            TextView title = view.findViewById(R.id.title);
            TextView button = view.findViewById(R.id.button);
            switch (viewType) {
                case 20: {
                    FavoriteLinesFragmentHolder holder = new FavoriteLinesFragmentHolder(view, fragment);
                    title.setText(R.string.favorite_lines_empty_state_message);
                    view.setOnClickListener(new FavoriteLinesShowMeHowListener(this));
                    button.setText(R.string.show_me_how);
                    button.setOnClickListener(new FrequentLinesClickListener(holder, 0));
                    return holder;
                }
                case 21:
                    title.setText(R.string.frequent_lines_title);
                    button.setText(R.string.frequent_lines_learn_more);
                    button.setOnClickListener(v -> onLearnMoreClick());
                    break;
                case 14:
                    title.setText(R.string.favorite_stops_empty_state_message);
                    button.setText(R.string.show_me_how);
                    button.setOnClickListener(v -> view.performClick());
                    view.setOnClickListener(new FavoriteStopClickListener(this));
                    break;
                default:
                    button.setVisibility(View.GONE);
                    view.setOnClickListener(new FavoriteStopClickListener(this));
                    break;
            }
            return new ClickTagHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ClickTagHolder holder, int position) {
            int[] row = rows.get(position);
            StationResults.StationGroup<?> group = groups.get(row[0]);
            if (row[1] == 11 || row[1] == 15 || row[1] == 18) {
                LineItem lineItem = (LineItem) group.items.get(row[2]);
                SearchLineItem item = SearchLineItem.of(requireContext(), lineItem.line);
                SearchLineListItemView view = (SearchLineListItemView) holder.itemView;
                view.setIcon(item.getIcon());
                view.setTitle(item.getTitle());
                view.setSubtitleItems(item.getSubtitleItems());
                view.setIconStartDecorationDrawable(row[1] == 11 ? R.drawable.ic_star_12_favorite : 0);
                LineServiceAlertDigest alert = lineItem instanceof FavoriteLineItem ? ((FavoriteLineItem) lineItem).serviceAlert : null;
                view.setIconTopEndDecorationDrawable(alert != null ? alert.serviceStatus.category.getSmallIconResId() : 0);
            } else if (row[1] == 13) {
                ((TextView) holder.itemView.findViewById(R.id.title)).setText(group.title);
            }
        }

        /** The line item of a clicked row, or null when the row is no longer in the list. */
        private LineItem lineItemAt(@NonNull ClickTagHolder holder) {
            int position = holder.getAdapterPosition();
            int section = getSectionIndex(position);
            if (position == RecyclerView.NO_POSITION || section < 0) {
                return null;
            }
            return (LineItem) getSection(section).items.get(rows.get(position)[2]);
        }

        /**
         * A line row's click: a short copy of ClickDispatcher kind 13 (view types 11, 15 and 18), which
         * gives way to it once it compiles. It opens the line group's line screen, at the line and
         * stop of a favourite stop's line.
         */
        public void onLineClick(@NonNull View view) {
            LineItem item = lineItemAt((ClickTagHolder) view.getTag());
            if (item == null) {
                return;
            }
            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
            ServerId lineId = item instanceof FavoriteLineItem ? ((FavoriteLineItem) item).lineId : null;
            ServerId stopId = item instanceof FavoriteLineItem ? ((FavoriteLineItem) item).stopId : null;
            if (item instanceof FrequentLineItem) {
                builder.putString(AnalyticsAttributeKey.TYPE, "line_from_frequents_clicked");
            } else {
                builder.putString(AnalyticsAttributeKey.TYPE, "line_from_favorites_clicked");
                builder.putBoolean(AnalyticsAttributeKey.IS_CONNECTED_TO_STOP, stopId != null);
            }
            submit(builder.build());
            startActivity(LineDetailActivity.createIntent(requireContext(), item.line.serverId, lineId, stopId, null));
        }

        /**
         * A frequent line's star: a short copy of saferide.ClickHandler kind 3, which gives way to it
         * once it compiles. It makes the line group a favourite, which the tab then lists as one.
         */
        private void onAddFrequentLineClick(@NonNull ClickTagHolder holder) {
            LineItem item = lineItemAt(holder);
            if (item == null) {
                return;
            }
            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
            builder.putString(AnalyticsAttributeKey.TYPE, "add_favorite_line_from_frequent_clicked");
            submit(builder.build());
            favoritesManager.addFavoriteLineGroup(item.line.serverId, FavoriteSource.MANUAL);
            View fragmentView = getView();
            if (fragmentView != null) {
                Snackbar.make(fragmentView, fragmentView.getResources().getText(R.string.frequent_line_added_success), Snackbar.LENGTH_SHORT).show();
            }
        }

        /**
         * The frequent lines' "learn more": a short copy of the ActionClickListener kind 5 of
         * app.clicks2, which gives way to it once it compiles.
         */
        private void onLearnMoreClick() {
            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
            builder.putString(AnalyticsAttributeKey.TYPE, "frequent_lines_learn_more_clicked");
            submit(builder.build());
            new FrequentLinesLearnMoreSheet().show(getChildFragmentManager(), "frequent_learn_more");
        }
    }

    @NonNull
    public final FavoriteLinesAdapter adapter = new FavoriteLinesAdapter();

    @Nullable
    public FavoritesProvider favoritesManager;

    /** The arrivals requests of the favourite stops' lines while they load. */
    @Nullable
    public List<LineDetailRequest> lineDetailsRequest;

    /** The service alerts request while it loads. */
    @Nullable
    public CytadexRequest<?, ?> dordeNexRequest;

    /** Counts the refreshes, so that only the latest one shows its result. */
    private int refreshGeneration;

    public FavoriteLinesFragment() {
        super(HomeActivity.class);
    }

    /** A favourite stop section counts as loaded once its stop is known. */
    public static boolean isLoaded(@Nullable FavoriteStopSection section) {
        return section != null && section.stop != null;
    }

    /** Opens the guide to adding a favourite line or stop. */
    public static void showMeHow(@NonNull FavoriteLinesFragment fragment, @NonNull ShowMeHowType type) {
        boolean line = type == ShowMeHowType.FAVORITE_LINE;
        new AlertDialogFactory.AlertDialogBuilder(fragment.requireContext())
                .setTitle(line ? R.string.favorite_line_empty_state_popup_new_title : R.string.favorite_station_empty_state_popup_new_title)
                .setMessage(line ? R.string.favorite_line_empty_state_popup_new_message : R.string.favorite_station_empty_state_popup_new_message)
                .setPositiveButton(R.string.got_it)
                .setCancelable(true)
                .build()
                .show(fragment.getChildFragmentManager(), null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.favorite_lines_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewReady(@NonNull View view) {
        super.onViewReady(view);
        favoritesManager = services.<UserAccountManager>get("USER_ACCOUNT").favoritesProvider;
        if (started) {
            favoritesManager.addLineGroupListener(this);
            favoritesManager.addStopListener(this);
        }
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (favoritesManager != null) {
            favoritesManager.addLineGroupListener(this);
            favoritesManager.addStopListener(this);
            refresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (favoritesManager != null) {
            favoritesManager.removeLineGroupListener(this);
            favoritesManager.removeStopListener(this);
        }
    }

    @NonNull
    @Override
    public Set<String> getRequiredDataKeys() {
        return new HashSet<>(Arrays.asList("USER_ACCOUNT", "METRO_CONTEXT", "CONFIGURATION"));
    }

    @Override
    public void onLineGroupAdded(FavoriteLineGroup favoriteLineGroup) {
        refresh();
    }

    @Override
    public void onLineGroupRemoved(FavoriteLineGroup favoriteLineGroup) {
        refresh();
    }

    @Override
    public void onStopAdded(FavoriteStop favoriteStop) {
        refresh();
    }

    @Override
    public void onStopRemoved(FavoriteStop favoriteStop) {
        refresh();
    }

    /**
     * Resolves the favourite and frequent line groups and the favourite stops in the metro, off the
     * main thread, and shows them in their order; ids the metro does not know are left out.
     */
    public void refresh() {
        FavoritesProvider favorites = favoritesManager;
        if (favorites == null || getView() == null) {
            return;
        }
        Set<ServerId> favoriteIds = new LinkedHashSet<>();
        for (FavoriteLineGroup favorite : favorites.favoriteLineGroups) {
            favoriteIds.add(favorite.value);
        }
        Set<ServerId> frequentIds = new LinkedHashSet<>();
        for (FavoriteLineGroup item : favorites.lineGroupItems) {
            if (item.source == FavoriteSource.FREQUENT && !favoriteIds.contains(item.value)) {
                frequentIds.add(item.value);
            }
        }
        Set<ServerId> stopIds = new LinkedHashSet<>();
        for (FavoriteStop stop : favorites.favoriteStops) {
            stopIds.add(stop.value);
        }
        Context context = requireContext().getApplicationContext();
        MetroEntityIds ids = new MetroEntityIds();
        ids.addAll(MetroEntityType.TRANSIT_LINE_GROUP, favoriteIds);
        ids.addAll(MetroEntityType.TRANSIT_LINE_GROUP, frequentIds);
        ids.addAll(MetroEntityType.TRANSIT_STOP, stopIds);
        int generation = ++refreshGeneration;
        Tasks.call(CytadexExecutors.IO, () -> {
            MetroEntityIndex found = MetroEntitiesLoader2.INSTANCE.fetch(getRequestContext(), "FavoriteLinesFragment",
                    MetroContext.get(context).metroInfo, ids, false);
            // Then the lines of the favourite stops, with their groups.
            MetroEntityIds lineIds = new MetroEntityIds();
            for (ServerId id : stopIds) {
                TransitStop stop = found.findStop(id);
                for (DbEntityRef<TransitLine> ref : stop != null ? stop.lineRefs : new ArrayList<DbEntityRef<TransitLine>>()) {
                    lineIds.add(MetroEntityType.TRANSIT_LINE, ref.getServerId());
                }
            }
            MetroEntityIndex lines = MetroEntitiesLoader2.INSTANCE.fetch(getRequestContext(), "FavoriteLinesFragment",
                    MetroContext.get(context).metroInfo, lineIds, false);
            return new MetroEntityIndex[]{found, lines};
        }).addOnSuccessListener(CytadexExecutors.MAIN_THREAD, indexes -> {
            if (generation != refreshGeneration) {
                return;
            }
            MetroEntityIndex index = indexes[0];
            List<LineItem> favoriteItems = new ArrayList<>();
            List<LineItem> frequentItems = new ArrayList<>();
            List<FavoriteStopSection> stops = new ArrayList<>();
            for (ServerId id : favoriteIds) {
                TransitLineGroup lineGroup = index.getTransitLineGroup(id);
                if (lineGroup != null) {
                    favoriteItems.add(new FavoriteLineItem(lineGroup));
                }
            }
            for (ServerId id : frequentIds) {
                TransitLineGroup lineGroup = index.getTransitLineGroup(id);
                if (lineGroup != null) {
                    frequentItems.add(new FrequentLineItem(lineGroup));
                }
            }
            for (ServerId id : stopIds) {
                TransitStop stop = index.findStop(id);
                if (stop != null) {
                    FavoriteStopSection section = new FavoriteStopSection(stop);
                    for (DbEntityRef<TransitLine> ref : stop.lineRefs) {
                        TransitLine line = indexes[1].findLine(ref.getServerId());
                        if (line != null && line.lineGroup != null) {
                            section.add(new FavoriteLineItem(line.lineGroup, line.serverId, stop.serverId));
                        }
                    }
                    stops.add(section);
                }
            }
            if (stops.isEmpty()) {
                stops.add(new FavoriteStopSection(null));
            }
            adapter.setSections(favoriteItems, frequentItems, stops);
            loadDetails(stops);
        }).addOnFailureListener(CytadexExecutors.MAIN_THREAD,
                e -> Logger.warn(getLogTag(), e, "Failed to load the favourite lines"));
    }

    /**
     * Asks for the arrivals of each favourite stop's lines at the stop, which the load listener
     * orders them by, and for the metro's service alerts, which the alerts listener marks them with.
     */
    private void loadDetails(@NonNull List<FavoriteStopSection> stops) {
        MetroContext metroContext = services.get("METRO_CONTEXT");
        AppConfiguration configuration = services.get("CONFIGURATION");
        LineDetailRequestBuilder builder = new LineDetailRequestBuilder();
        builder.setIncludeArrivals(true);
        List<LineDetailRequest> requests = new ArrayList<>();
        for (FavoriteStopSection section : stops) {
            for (FavoriteLineItem item : section.items) {
                requests.add(new LineDetailRequest(getRequestContext(), metroContext, configuration,
                        new ArrayList<>(Arrays.asList(item.lineId)), new ArrayList<>(Arrays.asList(item.stopId)), builder));
            }
        }
        if (!requests.isEmpty()) {
            lineDetailsRequest = requests;
            new FavoriteLinesLoadListener(this).send(requests);
        }
        dordeNexRequest = sendRequest("dordenex", new ServiceAlertDigestsRequest(configuration, metroContext, getRequestContext()),
                createRequestOptions(), new FavoriteLinesAlertsListener(this));
    }

    /** Lays the rows out again from the sections once neither the arrivals nor the alerts are loading. */
    public void updateEmptyState() {
        if (lineDetailsRequest == null && dordeNexRequest == null) {
            adapter.notifyDataSetChanged();
        }
    }
}
