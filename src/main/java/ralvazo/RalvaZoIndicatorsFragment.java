/*
 * Shows a headline and a single-choice list of a trip addition's items, and returns the chosen
 * item's id as the result. onViewCreated reads the "ralvaZo" argument and builds the adapter once,
 * starting at the index of the preselected item; a saved "selectedPosition" then overrides that
 * index. The adapter's selectedPosition is the shared state that createResult reads and
 * onSaveInstanceState stores. Both of those methods dereference adapter, so they need
 * onViewCreated to have run first.
 */
package ralvazo;

import com.sanjuan.redtulum.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import additions.TripAdditionFragment;

import base.PositionClickListener;

import util.Preconditions2;

import com.cytadex.design.view.list.ListItemView;
import com.cytadex.ticketing.purchase.itinerary.additions.RalvaZoResult;
import com.cytadex.ticketing.purchase.itinerary.additions.option.RalvaZoOption;
import com.cytadex.ticketing.purchase.itinerary.additions.option.RalvaZoOptionItem;
import com.cytadex.ticketing.purchase.itinerary.additions.option.RalvaZoOptionResult;
import com.cytadex.util.ColorScheme;

import holders.ClickTagHolder;

import java.util.List;


public class RalvaZoIndicatorsFragment extends TripAdditionFragment {

    public RalvaZoOption ralvaZo;
    public IndicatorAdapter adapter;

    @NonNull
    @Override
    public final RalvaZoResult createResult() {
        // A selectedPosition of -1 means nothing is chosen, so the result carries a null item id.
        // Any other value indexes into the adapter's items: for example, 2 yields the id of the
        // third item.
        RalvaZoOptionItem selectedItem = (adapter.selectedPosition != -1 ? adapter.items.get(adapter.selectedPosition) : null);
        return new RalvaZoOptionResult(ralvaZo.type, ralvaZo.id, selectedItem != null ? selectedItem.id : null);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_addition_option_indicatiors_fragment, container, false);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the index rather than the item, and onViewCreated reads it back under the same
        // key.
        outState.putInt("selectedPosition", adapter.selectedPosition);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read on every view creation, so the headline follows the current arguments even when the
        // adapter survives from an earlier view.
        ralvaZo = getMandatoryArguments().getParcelable("ralvaZo");

        ListItemView headline = view.findViewById(R.id.headline);
        headline.setTitle(ralvaZo.title);
        headline.setSubtitle(ralvaZo.subtitle);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The adapter is kept across view recreations while this fragment instance lives, so its
        // selection is not recomputed from the arguments each time.
        if (adapter == null) {
            List<RalvaZoOptionItem> items = ralvaZo.items;
            String selectedItemId = ralvaZo.selectedItemId;

            // Stays -1 when selectedItemId is null or matches no item id, which leaves every row
            // unchecked. Only the first matching item counts.
            int selectedItemIndex = -1;
            if (selectedItemId != null) {
                int size = items.size();
                for (int i = 0; i < size; ++i) {
                    RalvaZoOptionItem item = items.get(i);
                    if (item.id.equals(selectedItemId)) {
                        selectedItemIndex = i;
                        break;
                    }
                }
            }

            adapter = new IndicatorAdapter(items, selectedItemIndex);
        }

        // A saved position overrides the preselected index. The default argument keeps the current
        // value if the key is absent.
        if (savedInstanceState != null) {
            adapter.selectedPosition = savedInstanceState.getInt("selectedPosition", adapter.selectedPosition);
        }

        recyclerView.setAdapter(adapter);
    }

    /**
     * Single-choice adapter whose selectedPosition is the checked row, or -1 for none. Each row's
     * click listener is handed this adapter along with the row's position.
     */
    public static final class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        public final List<RalvaZoOptionItem> items;

        public int selectedPosition;

        public IndicatorAdapter(@NonNull List<RalvaZoOptionItem> items, int selectedPosition) {
            Preconditions2.checkNotNull(items, "items");
            this.items = items;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ClickTagHolder viewHolder = (ClickTagHolder) holder;
            RalvaZoOptionItem item = items.get(position);

            ListItemView itemView = (ListItemView) viewHolder.itemView;

            // A row is checked only when its position equals selectedPosition, so at most one row
            // is checked at a time.
            itemView.setChecked(selectedPosition == position);
            itemView.setTitle(item.title);
            itemView.setSubtitle(item.subtitle);
            itemView.setIcon(item.icon);

            ColorScheme colorScheme = item.colorScheme;
            // Items without a color scheme keep the view's default icon tint.
            if (colorScheme != null) {
                itemView.setIconTintTheme(colorScheme.getColorAttrId());
            }

            // A new listener is created on each bind, so it always carries the position of the row
            // currently shown in this recycled view.
            itemView.setOnClickListener(new PositionClickListener(position, 3, this));
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_addition_option_indicators_list_item, parent, false);
            return new ClickTagHolder(view);
        }
    }
}
