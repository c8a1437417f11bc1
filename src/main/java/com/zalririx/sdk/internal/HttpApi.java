/*
 * Extends PaymentApi with callback-based user operations. It covers paged fetches; reading,
 * writing and deleting user details; and submitting a promo code, push token, pass, notification
 * settings, AcceptedGtcs, AcceptedPp and a community id.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.Page;
import com.zalririx.sdk.api.domains.user.AcceptedGtcs;
import com.zalririx.sdk.api.domains.user.AcceptedPp;
import com.zalririx.sdk.api.domains.user.PromoCodeEntry;
import com.zalririx.sdk.api.domains.user.PushToken;
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback;
import com.zalririx.sdk.internal.adapters.https.model.HttpCallbackNullable;
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback;
import com.zalririx.sdk.internal.adapters.json.pass.PassRest;
import com.zalririx.sdk.internal.domains.user.NotificationSettingsImpl;
import com.zalririx.sdk.internal.domains.user.OriginalCommunityId;
import com.zalririx.sdk.internal.domains.user.UserDetailsImpl;

public interface HttpApi extends PaymentApi {
    /**
     * Paged results go to a PagedHttpCallback, unlike the plain HttpCallback used by most other
     * calls.
     */
    void fetchPage(Page page, PagedHttpCallback callback);

    void submitPromoCode(PromoCodeEntry promoCode, HttpCallback callback);

    /**
     * Takes nothing but the callback, as does deleteUser.
     */
    void fetchUserDetails(HttpCallback callback);

    void deleteUser(HttpCallback callback);

    void submitUserDetails(UserDetailsImpl details, HttpCallback callback);

    void submitPushToken(PushToken pushToken, HttpCallback callback);

    void submitPass(PassRest passRest, HttpCallback callback);

    void submitNotificationSettings(NotificationSettingsImpl settings, HttpCallback callback);

    void submitAcceptedGtcs(AcceptedGtcs acceptedGtcs, HttpCallback callback);

    void submitAcceptedPp(AcceptedPp acceptedPp, HttpCallback callback);

    void submitCommunityId(OriginalCommunityId communityId, HttpCallback callback);

    /**
     * The only call keyed by an explicit String, userHid, and the only one that uses
     * HttpCallbackNullable.
     */
    void fetchNullable(String userHid, HttpCallbackNullable callback);
}
