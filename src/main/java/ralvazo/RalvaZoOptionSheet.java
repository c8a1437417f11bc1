/*
 * Bottom-sheet dialog that lists a trip addition's items, marks the current one with an accessory,
 * and offers a cancel button. It submits an impression analytics event on every onStart.
 * onCreateDialog supplies the BottomSheetDialog, onCreateView inflates its content, and
 * onViewCreated reads the arguments and wires up the list. Clicks on rows and on cancel go to
 * listeners built with the adapter or this sheet. An empty item list dismisses the sheet before
 * any views are filled.
 */
package ralvazo;

import com.sanjuan.redtulum.R;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsEvent;

import util.Preconditions2;

import clicks.ActionClickListener;

import collections.CollectionUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytadex.AnalyticsSubmitter;
import com.cytadex.CytadexActivity;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.home.dashboard.DashboardClickListener;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.ticketing.purchase.itinerary.additions.option.RalvaZoOption;
import com.cytadex.ticketing.purchase.itinerary.additions.option.RalvaZoOptionItem;
import com.cytadex.util.ColorScheme;

import decorations.DividerItemDecoration;

import holders.ClickTagHolder;

import java.util.List;



/**
 * Bottom sheet that lists the options of a trip addition and marks the currently selected one. The
 * arguments must hold "ralvaZo" and a non-null "selectedItem", because the adapter
 * constructor checks it.
 */
public class RalvaZoOptionSheet extends AnalyticsSubmitter<CytadexActivity> {
    public RalvaZoOptionSheet() {
        super(CytadexActivity.class);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Using a BottomSheetDialog instead of the platform dialog makes the inflated content
        // appear as a sheet anchored to the bottom of the screen.
        return new BottomSheetDialog(requireContext());
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_addtion_option_action_sheet_dialog, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        AnalyticsEvent.AnalyticsEventBuilder analyticsEventB = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
        // The type attribute tells this impression apart from other CONTENT_SHOWN events.
        analyticsEventB.put(AnalyticsAttributeKey.TYPE, "trip_addition_option_action_sheet_impression");
        submit(analyticsEventB.build());
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getRequiredArguments();
        RalvaZoOption ralvaZo = args.getParcelable("ralvaZo");
        RalvaZoOptionItem selectedItem = args.getParcelable("selectedItem");

        List<RalvaZoOptionItem> items = ralvaZo.items;
        // dismissAllowingStateLoss avoids the exception a plain dismiss raises once state has been
        // saved. Returning early leaves the headline, list and cancel button unbound.
        if (CollectionUtils.isEmpty(items)) {
            dismissAllowingStateLoss();
            return;
        }

        ListItemView headline = view.findViewById(R.id.headline);
        headline.setTitle(ralvaZo.title);
        headline.setSubtitle(ralvaZo.subtitle);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Draws a themed horizontal divider between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), R.attr.divider_horizontal));
        // The list and the selected item come straight from the arguments, and the adapter stores
        // these references as given.
        recyclerView.setAdapter(new OptionAdapter(items, selectedItem));

        Button cancelButton = view.findViewById(R.id.cancel);
        // The cancel listener is bound to the sheet itself rather than to any row.
        cancelButton.setOnClickListener(new ActionClickListener(this, 27));
    }

    /**
     * A non-static inner class, so each adapter stays tied to its enclosing sheet. Rows are marked
     * by comparing each item with selectedItem, not by position.
     */
    public final class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        public final List<RalvaZoOptionItem> items;

        @NonNull
        public final RalvaZoOptionItem selectedItem;

        public OptionAdapter(@NonNull List<RalvaZoOptionItem> items, @NonNull RalvaZoOptionItem selectedItem) {
            Preconditions2.checkNotNull(items, "items");
            this.items = items;
            Preconditions2.checkNotNull(selectedItem, "selectedItem");
            this.selectedItem = selectedItem;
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
            // The listener receives this adapter and the bound item, so a click identifies the
            // chosen item directly rather than through an index.
            itemView.setOnClickListener(new DashboardClickListener(10, this, item));
            itemView.setTitle(item.title);
            itemView.setSubtitle(item.subtitle);
            itemView.setIcon(item.icon);

            ColorScheme colorScheme = item.colorScheme;
            if (colorScheme != null) {
                itemView.setIconTintTheme(colorScheme.getColorAttrId());
            }

            // The check relies on RalvaZoOptionItem.equals. Recycled views must be reset on every
            // bind, which is why both VISIBLE and GONE are set here, and GONE also removes the
            // accessory's space.
            itemView.getAccessoryView().setVisibility(item.equals(selectedItem) ? View.VISIBLE : View.GONE);
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_addition_option_action_sheet_list_item, parent, false);
            return new ClickTagHolder(view);
        }
    }
}
