package webform;

import com.sanjuan.redtulum.R;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.cytadex.CytadexActivity;
import com.cytadex.CytadexFragment;
import com.cytadex.payment.clearance.CreditCardRequest;
import com.cytadex.payment.clearance.PaymentMethodToken;
import com.cytadex.payment.registration.steps.cc.WebInstruction;

import creditcard.CreditCardFragments;

import java.util.UUID;

import logging.Logger;

import util.ItemsRequestBase;
import util.LocationPair;

import webview.WebSettingsConfigurator;

/**
 * A provider's card form on a web page. The subclass asks the server for the page (requestInstructions: its url and
 * the return urls it opens as it ends); the page runs in the web view until it opens a return url. A success url
 * gives the card's token (fetchPaymentToken) to the host (Listener); failure, reject and cancel urls end the form.
 */
public abstract class WebFormFragment extends CytadexFragment<CytadexActivity> {

    /** The base of the return urls that the form hands the server: an address that no page serves. */
    public static final String RETURN_BASE = "cytadex-payment://return";

    /** Gets the card's token once the form succeeds. */
    public interface Listener {
        void onPaymentMethodTokenized(@NonNull CreditCardRequest request, @Nullable PaymentMethodToken token);
    }

    @NonNull
    public CreditCardRequest request;

    /** The return urls that this form's page opens as it ends. */
    @NonNull
    public WebInstruction webInstruction;

    public ProgressBar progressBar;

    public WebView webView;

    public WebFormFragment() {
        super(CytadexActivity.class);
    }

    /** The return urls of the form under the base, for one form (its token) and return link. */
    @NonNull
    public abstract WebInstruction createWebInstruction(@NonNull String publicKey, @NonNull String tokenString, @NonNull String returnLink);

    /** Asks the server for the form's page: its url and the return urls that it opens. */
    @NonNull
    public abstract Task<LocationPair<String, WebInstruction>> requestInstructions();

    /** The card's token once the page opened the success url (redirectData). */
    @NonNull
    public abstract Task<PaymentMethodToken> fetchPaymentToken(@NonNull CreditCardRequest request, @NonNull Object redirectData);

    public abstract void onCancelled();

    public abstract void onRejected();

    public abstract void onFailed();

    /** Whether the url was opened outside the web view. */
    public abstract boolean openExternalUrl(@NonNull String url);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = CreditCardFragments.getRequest(this);
        webInstruction = createWebInstruction(RETURN_BASE, UUID.randomUUID().toString(), "card");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_fragment, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        webView = view.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        WebSettingsConfigurator.apply(settings);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestInstructions().addOnCompleteListener(requireActivity(), task -> {
            if (!task.isSuccessful()) {
                Logger.error(getLogTag(), task.getException(), "Unable to load the form");
                onFailed();
                return;
            }
            if (getView() == null) {
                return;
            }
            LocationPair<String, WebInstruction> page = task.getResult();
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new ReturnUrlClient(page.second));
            webView.loadUrl(page.first);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        ItemsRequestBase.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ItemsRequestBase.onResume();
        webView.onResume();
    }

    /** The page opened the success url: its token goes to the host, or the form fails. */
    public void onSucceeded(@NonNull Uri redirectUrl) {
        fetchPaymentToken(request, redirectUrl).addOnCompleteListener(requireActivity(), task -> {
            if (!task.isSuccessful()) {
                Logger.error(getLogTag(), task.getException(), "Unable to get the payment method token");
                onFailed();
                return;
            }
            notifyHost(Listener.class, listener -> {
                listener.onPaymentMethodTokenized(request, task.getResult());
                return null;
            });
        });
    }

    /** Ends the form at its return urls, in the order success, failure, reject, cancel; other urls load. */
    public final class ReturnUrlClient extends WebViewClient {

        @NonNull
        public final WebInstruction returnUrls;

        public ReturnUrlClient(@NonNull WebInstruction returnUrls) {
            this.returnUrls = returnUrls;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            ItemsRequestBase.onPageFinished();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webRequest) {
            String url = webRequest.getUrl().toString();
            if (url.startsWith(returnUrls.successUrl)) {
                onSucceeded(webRequest.getUrl());
            } else if (url.startsWith(returnUrls.failureUrl)) {
                onFailed();
            } else if (url.startsWith(returnUrls.rejectUrl)) {
                onRejected();
            } else if (url.startsWith(returnUrls.cancelUrl)) {
                onCancelled();
            } else {
                return openExternalUrl(url);
            }
            return true;
        }
    }
}
