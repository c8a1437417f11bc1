/*
 * Shows one item of a trip addition in a single list row and returns that item's id as the result.
 * onViewCreated picks the item to show: the saved one, else the one matching the option's
 * selectedItemId, else the first item. bindItem then records it in selectedItem and fills the row.
 * createResult reads selectedItem.id, so it needs bindItem to have run with some item.
 */
package ralvazo;

import com.sanjuan.redtulum.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import additions.TripAdditionFragment;

import collections.CollectionUtils;

import com.cytadex.design.view.list.ListItemView;
import com.cytadex.ticketing.purchase.itinerary.additions.RalvaZoResult;
import com.cytadex.ticketing.purchase.itinerary.additions.option.RalvaZoOption;
import com.cytadex.ticketing.purchase.itinerary.additions.option.RalvaZoOptionItem;
import com.cytadex.ticketing.purchase.itinerary.additions.option.RalvaZoOptionResult;
import com.cytadex.util.ColorScheme;

import events.ItemClickListener;

import java.util.List;


public class RalvaZoItemFragment extends TripAdditionFragment {

    public ListItemView listItemView;
    public RalvaZoOption ralvaZo;
    public RalvaZoOptionItem selectedItem;

    @NonNull
    @Override
    public final RalvaZoResult createResult() {
        return new RalvaZoOptionResult(ralvaZo.type, ralvaZo.id, selectedItem.id);
    }

    /**
     * The row's click listener receives the bound item, and selectedItem always matches what the
     * row shows because both are set here together.
     */
    public final void bindItem(@NonNull RalvaZoOptionItem item) {
        this.selectedItem = item;

        listItemView.setTitle(item.title);
        listItemView.setSubtitle(item.subtitle);
        listItemView.setIcon(item.icon);

        ColorScheme colorScheme = item.colorScheme;
        if (colorScheme != null) {
            listItemView.setIconTintTheme(colorScheme.getColorAttrId());
        }

        listItemView.setOnClickListener(new ItemClickListener(10, this, item));
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_addition_option_action_sheet_fragment, container, false);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as a parcelable so that onViewCreated can rebind the same item after recreation.
        outState.putParcelable("selectedItem", selectedItem);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listItemView = view.findViewById(R.id.list_item);
        ralvaZo = getMandatoryArguments().getParcelable("ralvaZo");

        List<RalvaZoOptionItem> items = ralvaZo.items;

        // Without saved state, a selectedItem surviving from an earlier view of this same fragment
        // instance is reused.
        RalvaZoOptionItem item = (savedInstanceState != null ? savedInstanceState.getParcelable("selectedItem") : selectedItem);
        if (item == null && items != null) {
            // Fall back to the item preselected by the trip addition
            for (RalvaZoOptionItem candidate : items) {
                if (candidate.id.equals(ralvaZo.selectedItemId)) {
                    item = candidate;
                    break;
                }
            }
        }

        // If no earlier step found an item, falls back to the first one. When that also yields
        // null, nothing is bound and selectedItem keeps its previous value.
        RalvaZoOptionItem itemToBind = (item != null ? item : CollectionUtils.first(items));
        if (itemToBind != null) {
            bindItem(itemToBind);
        }
    }
}
