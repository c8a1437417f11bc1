/*
 * Shows suggestions after a QR scan, built by an asynchronous task chain. `setupSuggestions` first
 * shows placeholders, then loads suggestions on the IO executor and passes each successful result
 * through three continuations on the computation executor. The final result goes to
 * `ActionCallback` together with the `RecyclerView`, and any failure goes to
 * `SuggestionsFailureListener`. `getRequiredKeys` declares the two `appData` keys that
 * `setupSuggestions` reads. `SuggestionsAdapter` renders a header row followed by one row per
 * `SuggestionItem`, taking line, fare and distance from either its station fare or its fare item.
 */
package app.callbacks5;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.app.actions.notifications.NotificationActionCallback;
import com.cytadex.app.home.dashboard.ActionClickListener;
import com.cytadex.app.mot.model.MotActivationPrice;
import com.cytadex.app.mot.purchase.model.MotQrCodeActivationFare;
import com.cytadex.app.mot.purchase.model.MotQrCodeScanResult;
import com.cytadex.app.mot.purchase.model.MotQrCodeStationFare;
import com.cytadex.commons.view.FormatTextView;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.l10n.LinePresentation;
import com.cytadex.l10n.LinePresentationType;
import com.cytadex.request.RequestContext;
import com.cytadex.transit.TransitLine;
import com.cytadex.util.DistanceUtils;
import com.cytadex.util.time.DateFormats;
import com.cytadex.view.PriceView;
import com.sanjuan.redtulum.R;

import config.AppConfiguration;

import app.click2.DispatchingClickListener;

import holders.ClickTagHolder;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lines.LineMap;

import loaders.LoadSuggestionsTask;

import app.base.MetroContext;

import placeholders.PlaceholderAdapter;

import app.click.RouteSuggestionsContinuation;

import app.analytics.StationSuggestionsContinuation;

import subscription.ActionCallback;

import suggestions.SuggestionFareItem;
import suggestions.SuggestionItem;

import trips.TripTimes;

import validation.Preconditions;

import views.ViewInflater;

public class MotActivationSuggestionsFragment extends BaseSuggestionsFragment {

    @Override
    public final void setupSuggestions(@NonNull View contentView) {
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);

        // The list gets a `PlaceholderAdapter` before the chain starts. The same `recyclerView` is
        // handed to `ActionCallback` at the end of the chain.
        recyclerView.setAdapter(new PlaceholderAdapter());

        final MetroContext metroContext = (MetroContext) appData.getPart("METRO_CONTEXT");

        final MotQrCodeScanResult scanResult = getScanResult();
        final RequestContext requestContext = getRequestContext();
        final MetroContext metroContext1 = (MetroContext) appData.getPart("METRO_CONTEXT");
        final AppConfiguration configuration = (AppConfiguration) appData.getPart("CONFIGURATION");

        // Each `onSuccessTask` step runs only after the previous one succeeds and receives its
        // result. A failure at any step skips the remaining steps and reaches the failure
        // listener. Both listeners are tied to the activity, so they are removed when it stops.
        // `scanResult` must be non-null because `scanDetails` is read here.
        Tasks.call(CytadexExecutors.IO, new LoadSuggestionsTask(requestContext, configuration, scanResult.scanDetails))
                .onSuccessTask(CytadexExecutors.COMPUTATION, new StationSuggestionsContinuation(requestContext, metroContext1, scanResult, 3))
                .onSuccessTask(CytadexExecutors.COMPUTATION, new RouteSuggestionsContinuation(8, this, scanResult))
                .onSuccessTask(CytadexExecutors.COMPUTATION, new NotificationActionCallback(requestContext, metroContext1, configuration, scanResult, 2))
                .addOnSuccessListener(requireActivity(), new ActionCallback(this, metroContext, recyclerView, 3))
                .addOnFailureListener(requireActivity(), new SuggestionsFailureListener(this, 0));
    }

    @Override
    public final int getTitleResId() {
        return R.string.payment_mot_activation_suggestion_title;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment framework adds the returned view to
        // `container` itself.
        View view = inflater.inflate(R.layout.mot_qr_code_activation_suggestions_selection_fragment, container, false);
        Button selectRouteButton = view.findViewById(R.id.action_select_route);
        selectRouteButton.setOnClickListener(new SelectRouteClickListener(this, 0));
        Button selectFareButton = view.findViewById(R.id.action_select_fare);
        selectFareButton.setOnClickListener(new DispatchingClickListener(this, 29));
        return view;
    }

    @NonNull
    @Override
    public final Set<String> getRequiredKeys() {
        // This set must name every part that `setupSuggestions` casts out of `appData`. Capacity 2
        // matches the two keys.
        Set<String> ret = new HashSet<>(2);
        ret.add("METRO_CONTEXT");
        ret.add("CONFIGURATION");
        return ret;
    }

    /**
     * This is a non-static inner class, so `getString` in `onBindViewHolder` resolves to the
     * enclosing fragment, which must still be attached when rows bind.
     */
    public final class SuggestionsAdapter extends RecyclerView.Adapter {

        @NonNull
        public final List<SuggestionItem> suggestions;

        @NonNull
        public final LineMap<LinePresentation.LineStyle2, TransitLine> lineFormatter;

        public SuggestionsAdapter(@NonNull MetroContext metroContext, @NonNull List<SuggestionItem> suggestions) {
            // The line formatter is fetched once per adapter, using the `STOP_DETAIL`
            // presentation, and reused for every row.
            lineFormatter = metroContext.getLineFormatter(LinePresentationType.STOP_DETAIL);
            Preconditions.checkNotNull(suggestions, "suggestions");
            this.suggestions = suggestions;
        }

        // One extra row for the header at position 0.
        @Override
        public final int getItemCount() {
            return suggestions.size() + 1;
        }

        @Override
        public final int getItemViewType(int position) {
            // Layout resource ids double as view types, so `onCreateViewHolder` can inflate
            // straight from `viewType`.
            if (position == 0) {
                return R.layout.mot_qr_code_activation_suggestions_header_list_item;
            }
            return R.layout.mot_qr_code_activation_suggestions_list_item;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            ClickTagHolder clickHolder = (ClickTagHolder) holder;
            final int type = clickHolder.getItemViewType();
            // The header row has no data to bind.
            if (type == R.layout.mot_qr_code_activation_suggestions_header_list_item) {
                return;
            }

            final Context context = clickHolder.itemView.getContext();
            // Subtracting 1 skips the header. For example, position 1 binds `suggestions.get(0)`,
            // and the last position, `size()`, binds the last item.
            SuggestionItem suggestion = suggestions.get(position - 1);

            ListItemView lineView = (ListItemView) clickHolder.getView(R.id.line);

            MotQrCodeStationFare stationFare = suggestion.stationFare;
            SuggestionFareItem fareItem = suggestion.fareItem;

            // `fareItem` is dereferenced whenever `stationFare` is null, so every suggestion must
            // carry at least one of the two.
            TransitLine transitLine = stationFare != null ? stationFare.line : fareItem.line;
            LinePresentation.bind(lineFormatter, lineView, transitLine);

            View destinationGroupView = clickHolder.getView(R.id.destination_group);
            // Visibility is set in both branches because a recycled row may still show the
            // destination from an earlier station-fare binding.
            if (stationFare != null) {
                TextView destinationView = (TextView) clickHolder.getView(R.id.destination);
                destinationView.setText(stationFare.destination.name);
                destinationGroupView.setVisibility(View.VISIBLE);
            } else {
                destinationGroupView.setVisibility(View.GONE);
            }

            // The fare source is chosen by the same rule as the line: the station fare first,
            // otherwise the fare item.
            MotQrCodeActivationFare fareStop = stationFare != null ? stationFare.fare : fareItem.fare;

            // The cast to `int` drops any fraction of the converted distance; for example, 1234.7
            // becomes 1234.
            int distanceMeters = (int) DistanceUtils.convertDistance(context, fareStop.distance.value);
            // The `MetroContext` used for formatting is looked up from the view's context, not
            // from the one passed to the adapter.
            Object distanceStringHolder = DistanceUtils.formatDistance(context, (MetroContext) context.getSystemService("metro_context"), distanceMeters);
            String distanceString = getString(R.string.payment_mot_cost_distance, distanceStringHolder);
            TextView distanceView = (TextView) clickHolder.getView(R.id.distance);
            distanceView.setText(distanceString);

            MotActivationPrice fare = fareStop.price.activationPrice;
            PriceView priceView = (PriceView) clickHolder.getView(R.id.price_view);
            // The price view receives both the price and the base price of the activation price,
            // and null as its third argument.
            priceView.setPrice(fare.price, fare.basePrice, null);

            TripTimes.TripTimeInfo tripTimeInfo = suggestion.tripTime;
            FormatTextView timeView = (FormatTextView) clickHolder.getView(com.sanjuan.redtulum.R.id.time);
            // Touches DateFormats so its shared formats are initialized.
            SimpleDateFormat timeFormat = DateFormats.timeFormat;
            // `DateUtils.formatDateTime` reads `departureTime` as milliseconds since the epoch.
            // The result becomes the single format argument of `timeView`.
            String timeString = DateUtils.formatDateTime(context, tripTimeInfo.departureTime, 100891);
            timeView.setArguments(new Object[]{timeString});

            View clickTarget = clickHolder.itemView;
            // The listener is replaced on every bind so that a recycled row always reports the
            // suggestion it currently shows.
            clickTarget.setOnClickListener(new ActionClickListener(16, this, suggestion));
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // `viewType` carries the layout id chosen in `getItemViewType`.
            View ret = ViewInflater.inflate(parent, viewType, parent, false);
            ClickTagHolder clickHolder = new ClickTagHolder(ret);
            // Storing the holder as the root view's tag lets code that only has the view get back
            // to its holder.
            ret.setTag(clickHolder);
            return clickHolder;
        }
    }
}
