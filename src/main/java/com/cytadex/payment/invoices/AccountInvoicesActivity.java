/*
 * Shows the account's invoices in a list that moves through placeholder, content, empty and error
 * adapters as a request runs. Each resume calls loadInvoices, which cancels any request still
 * running, shows a placeholder, and sends an InvoicesRequest with forceRefresh set. That request's
 * callback then swaps in the outcome, and pausing cancels it. The running request is the state
 * shared by loadInvoices, onPause and the retry button, so only the latest load is tracked.
 */
package com.cytadex.payment.invoices;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytadex.braze.BrazeScreen;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.RequestCallback;
import com.cytadex.commons.request.Response2;
import com.cytadex.payment.CytadexPaymentActivity;
import com.cytadex.payment.invoices.model.Invoice;
import com.cytadex.request.RequestManager;
import com.cytadex.request.RequestOptions;
import com.cytadex.request.UserRequestError;

import errors.ErrorAdapter;

import support.SupportLinkListener;

import analytics.TrackedScreen;

import invoicedata.InvoicesPage;

import invoicerequests.InvoicesRequest;
import invoicerequests.InvoicesResponse;

import com.sanjuan.redtulum.R;

import com.cytadex.commons.utils.StringUtils2;

import requests.PendingRequest;

import collections.CollectionUtils;
import collections.ListUtils;

import adapters.DividerItemDecoration;
import adapters.EmptyStateAdapter;
import adapters.PlaceholderAdapter;

import java.util.ArrayList;
import java.util.List;

@BrazeScreen
@TrackedScreen
public class AccountInvoicesActivity extends CytadexPaymentActivity {

    public static final int REQUEST_ID;

    static {
        REQUEST_ID = 0;
    }

    /**
     * Runs when a load finishes and replaces the placeholder with the outcome. It assumes the
     * response is an InvoicesResponse.
     */
    @NonNull
    public final RequestCallback requestListener = new RequestCallback() {

        @Override
        public void onSuccess(CytadexRequest request, Response2 response) {

            InvoicesPage page = ((InvoicesResponse) response).result;

            List<Invoice> invoices = page.invoices;

            // An empty invoice list shows the empty-state layout rather than a blank list.
            if (CollectionUtils.isEmpty(invoices)) {

                recyclerView.setAdapter(emptyState);
                return;
            }

            // One slot beyond the invoice count leaves room for the extra entry. With 3 invoices
            // and hasMore set, the list holds 4 entries, with the type 1 entry first.
            List<InvoiceSources.InvoiceSource> invoiceSources = new ArrayList<>(invoices.size() + 1);
            if (page.hasMore) {
                invoiceSources.add(new InvoiceSources.InvoiceSource(1, null));
            }
            // Invoice entries go into the same list after any type 1 entry.
            ListUtils.convert(invoices, null, InvoiceSources.INVOICE, invoiceSources);

            RecyclerView.Adapter<?> adapter = new InvoiceSources(AccountInvoicesActivity.this, invoiceSources);

            recyclerView.setAdapter(adapter);
        }

        @Override
        public boolean onError(CytadexRequest request, Exception exception) {

            RecyclerView.Adapter<?> adapter;
            // Retry reruns loadInvoices, which cancels any running request before sending a new
            // one.
            View.OnClickListener onRetryListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    loadInvoices();
                }
            };
            // A UserRequestError supplies short and long text for the error view; any other
            // exception passes null for both.
            if (exception instanceof UserRequestError) {
                UserRequestError userRequestError = (UserRequestError) exception;
                adapter = new ErrorAdapter(AccountInvoicesActivity.this, userRequestError.getShortDescription(), userRequestError.getLongDescription(), onRetryListener);
            } else {
                adapter = new ErrorAdapter(AccountInvoicesActivity.this, null, null, onRetryListener);
            }
            recyclerView.setAdapter(adapter);
            // Returns true once the error has been shown in the list.
            return true;
        }
    };

    @NonNull
    public final EmptyStateAdapter emptyState = new EmptyStateAdapter(R.layout.invoices_empty_state);

    /**
     * Held so a newer load or onPause can cancel it; null when nothing is being tracked.
     */
    public PendingRequest runningRequest;
    public RecyclerView recyclerView;

    /**
     * Sets up the list and the support line only. Loading waits for onResumeReady, so recyclerView
     * is already set when loadInvoices uses it.
     */
    @Override
    public final void onReady(Bundle savedInstanceState) {

        super.onReady(savedInstanceState);
        setContentViewWithWindowInsets(R.layout.account_invoices_activity);

        initializeDefaultActionBar();

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_horizontal_full));

        String supportDetails = getString(R.string.payment_mot_my_bills_error_action);
        String message = getString(R.string.payment_mot_my_bills_error, supportDetails);
        TextView supportView = findViewById(R.id.support_view);
        supportView.setText(message);
        // Only the support-details part of the message is made clickable, and it opens the support
        // link listener.
        StringUtils2.makeClickable(supportView, supportDetails, new SupportLinkListener(this));
    }

    @Override
    public final void onResumeReady() {

        super.onResumeReady();

        // Reloads on every resume, which pairs with the cancel in onPause.
        loadInvoices();
    }

    @Override
    protected void onPause() {

        // The running request is cancelled here; the next resume starts a new load.
        PendingRequest oldRequest = this.runningRequest;
        if (oldRequest != null) {
            oldRequest.cancel(true);
            this.runningRequest = null;
        }
        super.onPause();
    }

    public final void loadInvoices() {

        {
            // Drops any earlier request first, so only one load is tracked at a time.
            PendingRequest oldRequest = this.runningRequest;
            if (oldRequest != null) {
                oldRequest.cancel(true);
                this.runningRequest = null;
            }
        }

        // Reset view.
        recyclerView.setAdapter(new PlaceholderAdapter());

        RequestOptions options = new RequestOptions();
        options.forceRefresh = true;
        InvoicesRequest request = new InvoicesRequest(RequestManager.getRequestContext());
        this.runningRequest = RequestManager.sendRequest(InvoicesRequest.class.getName(), request, options, requestListener);
    }
}
