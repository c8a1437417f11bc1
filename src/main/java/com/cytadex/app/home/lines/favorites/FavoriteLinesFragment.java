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
import com.cytadex.home.lines.search.SearchLineItem;
import com.cytadex.home.lines.search.SearchLineListItemView;
import com.cytadex.metroentities.MetroEntitiesLoader2;
import com.cytadex.metroentities.MetroEntityIds;
import com.cytadex.metroentities.MetroEntityIndex;
import com.cytadex.metroentities.MetroEntityType;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLineGroup;
import com.cytadex.transit.TransitStop;
import com.google.android.gms.tasks.Tasks;
import com.sanjuan.redtulum.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The home screen's lines tab: the user's favourite lines, the lines the user rides often and the
 * favourite stops, from the favourites provider of the USER_ACCOUNT part, each resolved in the
 * metro. A line opens its line screen and a stop its stop screen; an empty list offers a guide.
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

    /** A favourite line's row. */
    public static final class FavoriteLineItem extends LineItem {
        public FavoriteLineItem(@NonNull TransitLineGroup line) {
            super(line);
        }
    }

    /** A row of a line the user rides often and has not made a favourite. */
    public static final class FrequentLineItem extends LineItem {
        public FrequentLineItem(@NonNull TransitLineGroup line) {
            super(line);
        }
    }

    /** A favourite stop's section; its stop is null for the section that says there are none. */
    public static final class FavoriteStopSection extends StationResults.StationGroup<LineItem> {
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
     * or 14 when there are none).
     */
    public final class FavoriteLinesAdapter extends RecyclerView.Adapter<ClickTagHolder> {

        @NonNull
        public final FavoriteLinesFragment fragment = FavoriteLinesFragment.this;

        /** The favourite stop sections. */
        @NonNull
        public final List<FavoriteStopSection> sections = new ArrayList<>();

        private final List<StationResults.StationGroup<?>> groups = new ArrayList<>();

        /** Each row's section index and view type. */
        private final List<int[]> rows = new ArrayList<>();

        public void setSections(@NonNull List<LineItem> favorites, @NonNull List<LineItem> frequents, @NonNull List<FavoriteStopSection> stops) {
            sections.clear();
            sections.addAll(stops);
            groups.clear();
            rows.clear();
            addSection(new StationResults.StationGroup<>(null, favorites), favorites.isEmpty() ? 20 : 11, favorites.size());
            if (!frequents.isEmpty()) {
                addSection(new StationResults.StationGroup<>(null, frequents), 21, 1);
                for (int i = 0; i < frequents.size(); i++) {
                    rows.add(new int[]{groups.size() - 1, 18, i});
                }
            }
            for (FavoriteStopSection section : stops) {
                addSection(section, section.stop != null ? 13 : 14, 1);
            }
            notifyDataSetChanged();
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
            if (viewType == 11 || viewType == 18) {
                ClickTagHolder holder = new ClickTagHolder(inflater.inflate(R.layout.suggestions_line_group_item, parent, false));
                holder.itemView.setOnClickListener(this::onLineClick);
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
            if (row[1] == 11 || row[1] == 18) {
                SearchLineItem item = SearchLineItem.of(requireContext(), ((LineItem) group.items.get(row[2])).line);
                SearchLineListItemView view = (SearchLineListItemView) holder.itemView;
                view.setIcon(item.getIcon());
                view.setTitle(item.getTitle());
                view.setSubtitleItems(item.getSubtitleItems());
                view.setIconStartDecorationDrawable(row[1] == 11 ? R.drawable.ic_star_12_favorite : 0);
            } else if (row[1] == 13) {
                ((TextView) holder.itemView.findViewById(R.id.title)).setText(group.title);
            }
        }

        /**
         * A line row's click: a short copy of ClickDispatcher kind 13 (view types 11 and 18), which
         * gives way to it once it compiles. It opens the line group's line screen.
         */
        public void onLineClick(@NonNull View view) {
            ClickTagHolder holder = (ClickTagHolder) view.getTag();
            int position = holder.getAdapterPosition();
            int section = getSectionIndex(position);
            if (position == RecyclerView.NO_POSITION || section < 0) {
                return;
            }
            LineItem item = (LineItem) getSection(section).items.get(rows.get(position)[2]);
            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
            if (item instanceof FrequentLineItem) {
                builder.putString(AnalyticsAttributeKey.TYPE, "line_from_frequents_clicked");
            } else {
                builder.putString(AnalyticsAttributeKey.TYPE, "line_from_favorites_clicked");
                builder.putBoolean(AnalyticsAttributeKey.IS_CONNECTED_TO_STOP, false);
            }
            submit(builder.build());
            startActivity(LineDetailActivity.createIntent(requireContext(), item.line.serverId, null, null, null));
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
        return new HashSet<>(Arrays.asList("USER_ACCOUNT", "METRO_CONTEXT"));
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
        Tasks.call(CytadexExecutors.IO, () -> MetroEntitiesLoader2.INSTANCE.fetch(getRequestContext(), "FavoriteLinesFragment",
                MetroContext.get(context).metroInfo, ids, false)).addOnSuccessListener(CytadexExecutors.MAIN_THREAD, index -> {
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
                    stops.add(new FavoriteStopSection(stop));
                }
            }
            if (stops.isEmpty()) {
                stops.add(new FavoriteStopSection(null));
            }
            adapter.setSections(favoriteItems, frequentItems, stops);
        });
    }
}
