/*
 * One click listener class serves several screens. The int action picks the handler, and each
 * handler casts target to the type it expects. A wrong action and target pair throws
 * ClassCastException on click. Actions 0 to 4 have their own handlers; every other value dismisses
 * a promotion banner.
 */
package app.ui.action;

import com.sanjuan.redtulum.R;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.TaskStackBuilder;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.offline.GraphBuildFailureActivity;
import com.cytadex.payment.account.external.mot.MotPaymentAccountActivity;
import com.cytadex.payment.registration.steps.id.IdRegistrationStep;
import com.cytadex.view.PromotionBannerView;
import com.cytadex.web.WebViewActivity;

import feedback.FeedbackProgressDialog;

import interop.StringFormat;

import mapping.LinesSuggestionsViewModel;


/** A click listener for a specific action of target. */
public final class ActionClickListener implements View.OnClickListener {
    /** The target action to trigger when the view is clicked. */
    public final int action;

    /** The target object to act on. */
    public final Object target;

    /** @param target The target to handle the action on. */
    public ActionClickListener(Object target, int action) {
        // No check ties action to the target's type; the pairing is only tested when onClick casts
        // target.
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // default catches every value outside 0–4, including negatives.
        switch (action) {
            case 0: _addCardActivity(); break;
            case 1: _termsActivity(); break;
            case 2: _lineSuggestionsOkButtonClicked(); break;
            case 3: _retryButtonClicked(view); break;
            case 4: _feedbackProgressDialog(); break;
            default: promotionBannerView(); break;
        }
    }

    private void _addCardActivity() {
        ((IdRegistrationStep) target).onContinueClicked();
    }

    /**
     * The terms link is both logged as the analytics URI and opened in WebViewActivity with the
     * localized title.
     */
    private void _termsActivity() {
        MotPaymentAccountActivity activity = (MotPaymentAccountActivity) target;
        String termsServicesTitle = activity.getString(R.string.payment_mot_services_terms);
        String termsServicesLink = activity.getString(R.string.payment_mot_services_terms_link);
        AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
        builder.put(AnalyticsAttributeKey.TYPE, "terms_of_use_clicked");
        builder.put(AnalyticsAttributeKey.URI, termsServicesLink);
        activity.submitEvent(builder.build());
        activity.startActivity(WebViewActivity.createStartIntent(activity, termsServicesLink, termsServicesTitle));
    }

    /**
     * The OK click is reported before the dialog closes. Listeners are then notified with a
     * StringFormat built from 3.
     */
    private void _lineSuggestionsOkButtonClicked() {
        LinesSuggestionsViewModel viewModel = ((LinesSuggestionsViewModel) target);
        AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
        builder.put(AnalyticsAttributeKey.TYPE, "ok_clicked");
        viewModel.reportEvent(builder.build());
        viewModel.dismissAllowingStateLoss();
        viewModel.notifyListeners(LinesSuggestionsViewModel.Listener.class, new StringFormat(3));
    }

    /**
     * The relaunch intent is read from the failed activity's own intent extras, and the task stack
     * is built on the clicked view's context.
     */
    private void _retryButtonClicked(@NonNull View v) {
        GraphBuildFailureActivity activity = (GraphBuildFailureActivity)target;
        Intent relaunchIntent = activity.getIntent().getParcelableExtra("relaunchIntent");
        TaskStackBuilder taskBuilder = new TaskStackBuilder(v.getContext());
        taskBuilder.a(relaunchIntent);
        taskBuilder.c();
    }

    /**
     * The pending feedback is cancelled before the dialog is dismissed.
     */
    private void _feedbackProgressDialog() {
        FeedbackProgressDialog feedbackProgressDialog = (FeedbackProgressDialog)target;
        feedbackProgressDialog.cancelFeedback();
        feedbackProgressDialog.dismiss();
    }

    /**
     * When the banner has no listener, the click does nothing.
     */
    private void promotionBannerView() {
        PromotionBannerView bannerView = (PromotionBannerView)target;
        PromotionBannerView.Listener dismissButtonListener = bannerView.listener;
        if (dismissButtonListener != null) dismissButtonListener.onDismissClicked();
    }
}
