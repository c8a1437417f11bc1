package app.payment.web;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;

/**
 * Copy of app.callbacks2.MultiCallback's invoke (the post-purchase branch): the listener gets the
 * success token, the success url and the step's response id, in the order that it declares them, and
 * the step is then dismissed.
 */
public final class PostPurchaseSuccessCall implements Function1<PostPurchaseWebStepFragment.PostPurchaseSuccessListener, Boolean> {

    @NonNull
    public final PostPurchaseWebStepFragment fragment;

    public final String postPurchaseToken;

    public final String redirectionUrl;

    public PostPurchaseSuccessCall(@NonNull PostPurchaseWebStepFragment fragment, String postPurchaseToken, String redirectionUrl) {
        this.fragment = fragment;
        this.postPurchaseToken = postPurchaseToken;
        this.redirectionUrl = redirectionUrl;
    }

    @Override
    public Boolean invoke(PostPurchaseWebStepFragment.PostPurchaseSuccessListener listener) {
        listener.onSuccess(postPurchaseToken, redirectionUrl, fragment.responseId);
        fragment.dismissAllowingStateLoss();
        return true;
    }
}
