/*
 * Matches each navigation in the verification WebView by prefix against the owning fragment's
 * return URLs and ends the flow there. Only a success URL that StringUtils2.indicatesFailure does
 * not flag reaches the fragment's Listener, through a CallbackDispatcher. Failure, reject and
 * cancel URLs, and a flagged success URL, just dismiss the dialog.
 */
package app.payment.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import app.dispatch.CallbackDispatcher;

import util.ItemsRequestBase;
import com.cytadex.commons.utils.StringUtils2;

/**
 * A {@link WebViewClient} that handles the return urls loaded by a {@link DestinationFragment}.
 */
public final class VerificationWebViewClient extends WebViewClient {

    @NonNull
    public final DestinationFragment fragment;

    /**
     * Create a new instance of {@link VerificationWebViewClient}
     *
     * @param fragment The fragment that owns this web view.
     */
    public VerificationWebViewClient(@NonNull DestinationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        fragment.progressBar.setVisibility(View.GONE);
        ItemsRequestBase.onPageFinished();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Success is checked first, so a success URL that also starts with another return URL
        // still counts as success. Every matched URL returns true, so the WebView never loads it.
        if (url.startsWith(fragment.returnUrls.successUrl)) {
            if (StringUtils2.indicatesFailure(url)) {
                fragment.dismissAllowingStateLoss();
            } else {
                fragment.notifyCallback(DestinationFragment.Listener.class, new CallbackDispatcher(fragment, 24));
            }
            return true;
        }
        if (url.startsWith(fragment.returnUrls.failureUrl)) {
            fragment.dismissAllowingStateLoss();
            return true;
        }
        if (url.startsWith(fragment.returnUrls.rejectUrl)) {
            fragment.dismissAllowingStateLoss();
            return true;
        }
        if (url.startsWith(fragment.returnUrls.cancelUrl)) {
            fragment.dismissAllowingStateLoss();
            return true;
        }
        // Any other URL loads in the WebView as usual.
        return false;
    }
}
