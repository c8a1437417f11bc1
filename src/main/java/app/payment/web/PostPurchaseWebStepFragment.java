/*
 * Full-screen dialog that shows a post-purchase web page and lets PostPurchaseWebViewClient react
 * to the return URLs the page reaches. onCreate reads the response id, return URLs, optional token
 * and page URL from the mandatory arguments. onCreateView builds the WebView with JavaScript and
 * DOM storage on, and onViewCreated attaches the clients and loads the page. The view client reads
 * responseId, returnUrls, postPurchaseToken and progressBar straight from the public fields, so
 * these lifecycle steps must run before any page event arrives. Success is reported to a
 * PostPurchaseSuccessListener.
 */
package app.payment.web;

import com.sanjuan.redtulum.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.filelog.AppLogger;

import com.cytadex.AnalyticsSubmitter;
import com.cytadex.CytadexActivity;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.payment.registration.steps.cc.WebInstruction;

import util.ItemsRequestBase;

import webview.WebSettingsConfigurator;

public class PostPurchaseWebStepFragment extends AnalyticsSubmitter<CytadexActivity> {

    @NonNull
    public String responseId;

    @NonNull
    public WebInstruction returnUrls;

    @Nullable
    public String postPurchaseToken;

    @Nullable
    public String postPurchaseUrl;

    @NonNull
    public ProgressBar progressBar;

    @NonNull
    public WebView webView;

    public PostPurchaseWebStepFragment() {
        super(CytadexActivity.class);
        // The style is fixed at construction, so every instance uses the normal style with the
        // full-screen dialog overlay theme.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Cytadex_Dialog_FullScreen);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getMandatoryArguments();
        responseId = args.getString("responseId");
        returnUrls = args.getParcelable("returnUrls");
        postPurchaseToken = args.getString("postPurchaseWebToken");
        postPurchaseUrl = args.getString("postPurchaseWebUrl");

        // Only responseId and returnUrls are required; postPurchaseToken and postPurchaseUrl may
        // stay null.
        if (responseId == null || returnUrls == null) {
            throw new ApplicationBugException("Did you use AddCreditCard3DSVerificationFragment.newInstance(...)?");
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        AppLogger.log("PostPurchaseWebStepFragment", "onDismiss: responseId=" + responseId);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing mirrors onResume: the WebView pauses before ItemsRequestBase and resumes after
        // it.
        webView.onPause();
        ItemsRequestBase.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ItemsRequestBase.onResume();
        webView.onResume();
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // webView comes from findViewById in onCreateView and is null if the layout has no such
        // view. In that case no client is attached and no page loads.
        if (webView == null) {
            return;
        }

        webView.setWebChromeClient(new WebChromeClient());
        // The client reads fields filled by onCreate and onCreateView, and both have run by this
        // point.
        webView.setWebViewClient(new PostPurchaseWebViewClient(this));

        AppLogger.log("PostPurchaseWebStepFragment", "loading:"
                + " responseId=" + responseId
                + ", url=" + postPurchaseUrl);
        webView.loadUrl(postPurchaseUrl);
    }

    /**
     * The dialog listener gets this callback when the page navigates to the success return URL.
     */
    public interface PostPurchaseSuccessListener {
        void onSuccess(@NonNull String postPurchaseToken, String redirectionUrl, String responseId);
    }
}
