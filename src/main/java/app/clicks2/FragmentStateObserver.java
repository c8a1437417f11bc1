/*
 * Reacts to LiveData changes for several unrelated screens through one Observer class, choosing
 * the handler by the integer mode given at construction. Each mode casts both the stored target
 * and the delivered value to its own types, so the creator must pair every mode with the matching
 * target, or onChanged throws ClassCastException. The class keeps no state of its own beyond mode
 * and target. It reads and writes fields on the target: gateway row views, the search list's
 * adapter, the order screen's extras row, or view-model update calls.
 */
package app.clicks2;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.history.TransactionsMonthViewModel;

import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel;
import com.cytadex.app.tod.order.TodOrderActivity;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.core.model.image.ResourceImage;
import com.cytadex.payment.gateway.PaymentGateway;
import com.cytadex.payment.gateway.PaymentGatewayFragment;
import com.cytadex.payment.gateway.PaymentGatewayInstructions;
import com.cytadex.search.SearchLocationActivity;
import com.cytadex.search.SearchLocationViewModel;
import com.cytadex.search.specialactions.SearchLocationSpecialActions;
import com.cytadex.transit.LocationDescriptor;
import com.sanjuan.redtulum.R;

import app.tod.order.ExtraSeparators;

import logging.Logger;

import searchresults.SearchResultsAdapter;
import searchsections.SectionFactory;

import utils.ContextColorUtils;
import utils.DrawableUtils;
import com.cytadex.commons.utils.StringUtils2;

import gateways.PaymentConstants;

import subtitles.ConfigHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public final class FragmentStateObserver implements Observer {

    /**
     * Selects the branch of onChanged: 0 gateway row, 1 month transactions, 2 search results, 3
     * order extras, 4 payment update, and any other value the booking location update.
     */
    public final int mode;
    /**
     * Cast afresh in every onChanged call to the type the current mode expects.
     */
    public final Object target;

    public FragmentStateObserver(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onChanged(Object o) {
        switch(mode) {
            case 0:
                PaymentGatewayFragment gatewayFragment = (PaymentGatewayFragment)target;
                PaymentGateway gateway = (PaymentGateway)o;
                PaymentGatewayInstructions instructions = gatewayFragment.viewModel.getInstructions();
                // The fragment hands the gateway to accept and returns early, skipping the button
                // and host logic, when there are no instructions or none for registration and a
                // gateway exists. For example, null instructions with a non-null gateway return
                // here, while a null gateway always falls through.
                if ((instructions != null ? instructions.registrationInstructions : null) == null && gateway != null) {
                    gateway.accept(gatewayFragment, gatewayFragment.paymentGatewayItemView);
                    return;
                }

                // Reached when registration instructions exist or the gateway is null, so the
                // purchase button is refreshed before the host is consulted.
                gatewayFragment.updatePurchaseButton();

                // The host is looked up in the target fragment, then the parent fragment, then the activity
                Object fragmentHost;
                Class<PaymentGatewayFragment.PaymentGatewayHost> clazz = PaymentGatewayFragment.PaymentGatewayHost.class;
                Fragment targetFragment = gatewayFragment.getTargetFragment();
                if (clazz.isInstance(targetFragment)) {
                    fragmentHost = PaymentGatewayFragment.PaymentGatewayHost.class.cast(targetFragment);
                } else {
                    clazz = PaymentGatewayFragment.PaymentGatewayHost.class;
                    Fragment parentFragment = gatewayFragment.getParentFragment();
                    if (clazz.isInstance(parentFragment)) {
                        fragmentHost = PaymentGatewayFragment.PaymentGatewayHost.class.cast(parentFragment);
                    } else {
                        clazz = PaymentGatewayFragment.PaymentGatewayHost.class;
                        FragmentActivity activity = gatewayFragment.getActivity();
                        if (clazz.isInstance(activity)) {
                            fragmentHost = PaymentGatewayFragment.PaymentGatewayHost.class.cast(activity);
                        } else {
                            // When no candidate implements the host interface, only a warning is
                            // logged and the host stays null, which later hides the payment row.
                            Logger.warn(gatewayFragment.getLogTag(), "Unknown fragment host (%s)", PaymentGatewayFragment.PaymentGatewayHost.class.getName());
                            fragmentHost = null;
                        }
                    }
                }

                Boolean isCreditCardRequired = Boolean.TRUE;
                Boolean creditCardRequired = fragmentHost != null ? ((PaymentGatewayFragment.PaymentGatewayHost)fragmentHost).isCreditCardRequired() : null;

                // Comparing from the TRUE side tolerates a null result, so a missing host, a null
                // answer or false all take the hiding branch.
                if (isCreditCardRequired.equals(creditCardRequired)) {
                    gatewayFragment.paymentGatewayItemView.setIcon(R.drawable.ic_credit_card_24);
                    ListItemView listItemView = gatewayFragment.paymentGatewayItemView;
                    Context context = listItemView.getContext();
                    listItemView.setIconTint(ContextColorUtils.resolveAttribute(context, R.attr.colorOnSurface).data);
                    gatewayFragment.paymentGatewayItemView.setTitle(R.string.purchase_ticket_confirmation_payment_method);
                    // 0 is View.VISIBLE; the payment row and its divider are always shown or
                    // hidden together.
                    UiUtils.setViewsVisibility(0, new View[]{gatewayFragment.paymentGatewayItemView, gatewayFragment.paymentMethodDivider});
                } else {
                    // 8 is View.GONE, so the row and divider also give up their layout space.
                    UiUtils.setViewsVisibility(8, new View[]{gatewayFragment.paymentGatewayItemView, gatewayFragment.paymentMethodDivider});

                }
                break;
            case 1:
                ((TransactionsMonthViewModel)target).loadTransactions((Calendar)o, false);
                break;
            case 2:
                SearchLocationActivity searchActivity = (SearchLocationActivity)target;
                SearchLocationViewModel.SearchResult searchResult = (SearchLocationViewModel.SearchResult)o;
                // The adapter in use is captured before anything changes, so the checks below swap
                // adapters only when the list is not already showing the chosen one.
                RecyclerView.Adapter stationResultsAdapter = searchActivity.recyclerView.getAdapter();
                searchActivity.recyclerView.setTag(searchResult);
                // The result's sections go into resultsAdapter even when another adapter will be
                // shown, so that adapter is current when it is selected again.
                searchActivity.resultsAdapter.setSections(searchResult.items);
                searchActivity.showSearchResult(searchResult);
                String query = searchResult.query;
                // An error result always shows the empty-state adapter, whatever the query or
                // items.
                if (searchResult.error != null) {
                    RecyclerView.Adapter emptyStateAdapter = searchActivity.emptyStateAdapter;
                    if (stationResultsAdapter != emptyStateAdapter) {
                        searchActivity.recyclerView.setAdapter(emptyStateAdapter);
                        break;
                    }
                } else {
                    // Without an error, an empty query or any items show the regular results. For
                    // example, an empty query with zero items still uses resultsAdapter.
                    if (StringUtils2.isEmpty(query) || !searchResult.items.isEmpty()) {
                        if (stationResultsAdapter != searchActivity.resultsAdapter) {
                            searchActivity.recyclerView.setAdapter(searchActivity.resultsAdapter);
                        }
                    } else if ("autocomplete".equals(searchResult.source) && !searchActivity.searchConfig.providers.isEmpty()) {
                        RecyclerView recyclerView = searchActivity.recyclerView;

                        String[] specialActions = {"deep_search", "chose_on_map"};
                        // This adapter is built new on every such emission and set
                        // unconditionally, unlike the shared adapters above.
                        SearchResultsAdapter adapter = new SearchResultsAdapter(searchActivity);
                        adapter.setSections(Collections.singletonList(SectionFactory.create(searchActivity, "special_actions", query, new SearchLocationSpecialActions(specialActions))));
                        recyclerView.setAdapter(adapter);
                        break;
                    } else {
                        // Any other empty, non-autocomplete result shows the no-results adapter.
                        if (stationResultsAdapter != searchActivity.noResultsAdapter) {
                            searchActivity.recyclerView.setAdapter(searchActivity.noResultsAdapter);
                        }
                        break;
                    }
                }
                break;
            case 3:

                TodOrderActivity orderActivity = (TodOrderActivity)target;
                List extraViewModels = (List)o;
                // Called first, so the screen is told loading finished even when the list is null.
                orderActivity.onExtrasLoaded();
                // A null list hides the extras row entirely; an empty list still shows it, with an
                // Add button.
                if (extraViewModels == null) {
                    Logger.debug("TodOrderActivity", "Extras are not available");
                    orderActivity.extrasItemView.setVisibility(View.GONE);
                    break;
                } else {
                    // The subtitle always starts with an icon and the "x1" label; the separator
                    // and extras follow only if there are any. For example, two extras give four
                    // items, and none gives two.
                    ArrayList items = new ArrayList();
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_user_16_surface_inverse_emphasis_medium);
                    items.add(new ConfigHolder(resourceImage, null));
                    items.add(new ConfigHolder("x1", null));
                    if (!extraViewModels.isEmpty()) {
                        items.add(ExtraSeparators.SEPARATOR);
                        items.addAll(extraViewModels);
                    }
                    orderActivity.extrasItemView.setSubtitleItems(items);
                    // The accessory view is cast to Button; its label and icon say Add when
                    // nothing is selected and Edit otherwise.
                    Button addEditBtn = (Button)orderActivity.extrasItemView.getAccessoryView();
                    if (extraViewModels.isEmpty()) {
                        Logger.debug("TodOrderActivity", "No extras selected");
                        addEditBtn.setText(R.string.action_add);
                        DrawableUtils.setDrawable(addEditBtn, R.drawable.ic_add_16, 2);
                        orderActivity.extrasItemView.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        addEditBtn.setText(R.string.action_edit);
                        DrawableUtils.setDrawable(addEditBtn, R.drawable.ic_edit_16, 2);
                        orderActivity.extrasItemView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            // Every path of mode 3 breaks before reaching this label, so it never falls through
            // into mode 4.
            case 4:
                PaymentConstants paymentModel = (PaymentConstants)target;
                PaymentGateway gateway2 = (PaymentGateway)o;
                // The new gateway is combined with the current value of the model's state in one
                // update call.
                paymentModel.update(paymentModel.state.d(), gateway2);
                break;
            default:
            	// Any mode other than 0 to 4 ends here, so the target must be a
            	// TodBookingOrderViewModel.
            	TodBookingOrderViewModel bookingModel = (TodBookingOrderViewModel)target;
                LocationDescriptor stationResultsAdapter2 = (LocationDescriptor)o;
                // The new location is sent with the current configuration and departure time
                // values, so each location change recomputes the whole order.
                bookingModel.updateOrder(bookingModel.configuration.d(), bookingModel.fromTime.d(), stationResultsAdapter2);
                break;
        }

    }
}
