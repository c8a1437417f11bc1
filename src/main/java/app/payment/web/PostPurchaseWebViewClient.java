/*
 * Watches navigations inside the post-purchase WebView and turns return URLs into outcomes for its
 * fragment. Each URL is matched by prefix against the fragment's success, failure, reject and
 * cancel URLs, in that order. The first match wins, so if one return URL were a prefix of a later
 * one, the earlier branch would take it. Success notifies the fragment's
 * PostPurchaseSuccessListener with the token and URL, while the other three only log and dismiss
 * the dialog.
 */
package app.payment.web;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import app.filelog.AppLogger;

import util.ItemsRequestBase;

/**
 * A {@link WebViewClient} that handles the return urls loaded by a {@link PostPurchaseWebStepFragment}.
 */
public final class PostPurchaseWebViewClient extends WebViewClient {

    @NonNull
    public final PostPurchaseWebStepFragment fragment;

    /**
     * Create a new instance of {@link PostPurchaseWebViewClient}
     *
     * @param fragment The fragment that owns this web view.
     */
    public PostPurchaseWebViewClient(@NonNull PostPurchaseWebStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // This runs after every finished page load, so once the first page finishes the progress
        // bar stays hidden.
        fragment.progressBar.setVisibility(View.GONE);
        ItemsRequestBase.onPageFinished();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webRequest) {
        String url = webRequest.getUrl().toString();
        AppLogger.log("PostPurchaseWebStepFragment", "shouldOverrideUrlLoading:"
                + " responseId=" + fragment.responseId
                + ", url=" + url);

        // Any URL that merely begins with successUrl, including one with an extra path or query,
        // counts as success.
        if (url.startsWith(fragment.returnUrls.successUrl)) {
            String successToken = fragment.postPurchaseToken;
            StringBuilder message = new StringBuilder();
            message.append("onSuccess:");
            message.append(" responseId=" + fragment.responseId);
            // The token itself is kept out of the log
            message.append(", postPurchaseSuccessToken=" + (successToken != null ? "<redacted>" : null));
            message.append(", postPurchaseSuccessUrl=" + url);
            AppLogger.log("PostPurchaseWebStepFragment", message.toString());
            fragment.notifyDialogListener(PostPurchaseWebStepFragment.PostPurchaseSuccessListener.class,
                    new PostPurchaseSuccessCall(fragment, successToken, url));
        } else if (url.startsWith(fragment.returnUrls.failureUrl)) {
            AppLogger.log("PostPurchaseWebStepFragment", "onFailed:"
                    + " responseId=" + fragment.responseId);
            fragment.dismissAllowingStateLoss();
        } else if (url.startsWith(fragment.returnUrls.rejectUrl)) {
            AppLogger.log("PostPurchaseWebStepFragment", "onRejected:"
                    + " responseId=" + fragment.responseId);
            fragment.dismissAllowingStateLoss();
        } else if (url.startsWith(fragment.returnUrls.cancelUrl)) {
            AppLogger.log("PostPurchaseWebStepFragment", "onCanceled:"
                    + " responseId=" + fragment.responseId);
            fragment.dismissAllowingStateLoss();
        } else {
            // URLs that are not return URLs load normally in the WebView. Returning true for the
            // handled ones keeps the WebView from loading them.
            return false;
        }
        return true;
    }
}
