/*
 * Combines several unrelated task callbacks in one class, and each callback casts the three
 * untyped fields in its own way. onFailure logs a provider's search failure and clears its pending
 * entry. onSuccess sets a text view's title and accessibility text, but only if the view is still
 * tagged with the same id. then(Task) merges the app set id, advertising id and other ids into an
 * AdvertisingInfo. then(Object) chains either a card-details request or a purchase request onto
 * the IO executor, chosen by mode. Callers must pass each constructor the arguments that the
 * intended callback reads.
 */
package app.analytics;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexApplication;
import com.cytadex.CytadexExecutors;
import com.cytadex.ads.AdvertisingInfo;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.domain.core.installation.GetBrazeUniqueIdSyncUseCase;
import com.cytadex.request.RequestContext;
import com.cytadex.search.SearchLocationProvider;
import com.cytadex.util.StyledText;
import com.cytadex.view.cc.CardDetailsInput;

import accessibility.AccessibilityUtils;
import activation.ActivationRequestInfo;
import cards.CardDetailsTask;
import collections.CollectionUtils;
import logging.Logger;
import app.payment.web.TokenizeClientSessionResponseParser;
import prefs.Preferences;
import privacy.PrivacyFlags;
import purchase.PurchaseTask;
import app.resources.RequestDispatcher;
import resources.ItinerariesEvent;
import security.SslRetryContinuation;
import ui.ViewConstants;
import com.cytadex.commons.utils.StringUtils2;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public final class SearchTaskCallback
        implements OnFailureListener, Continuation, SuccessContinuation, OnSuccessListener {

    /**
     * then(Object) takes the card path only for mode 2 and the purchase path for every other
     * value, including the 3 set by the second constructor.
     */
    public final int mode;

    public final Object holder;

    public final Object key;

    public final Object extra;
    @Override
    public void onFailure(Exception e) {
        SearchLocationProvider provider = ((SearchLocationProvider ) this.holder);
        String query = (String) this.key;
        LatLonE6 location = (LatLonE6) this.extra;
        Logger.error("SearchLocationProvider", e, "%s - onFailure: %s", provider.name, query);
        String cacheKey = provider.cacheKey(location, query);
        // Removes the entry under the key built from the same location and query, so the provider
        // no longer holds this search in pending.
        provider.pending.remove(cacheKey);
    }

    @Override
    public void onSuccess(Object o) {

        TextView view = (TextView) this.holder;
        UUID tag = (UUID) this.key;
        List<StyledText> displayText = (List<StyledText>) this.extra;
        CharSequence itemTitle = (CharSequence) o;
        // Ignore results that arrive after the view was rebound to another item
        if (!tag.equals(view.getTag(ItinerariesEvent.view_tag_param1))) return;
        view.setText(itemTitle);
        int color = ViewConstants.defaultValue;
        String contentDescription;
        if (CollectionUtils.isEmpty(displayText)) {
            contentDescription = "";
        } else {
            // The shared builder from AccessibilityUtils.threadBuilder is reset before use so text
            // from an earlier call does not carry over.
            StringBuilder stringBuilder = (StringBuilder) AccessibilityUtils.threadBuilder.get();
            stringBuilder.setLength(0);
            for (StyledText styledText : displayText) {
                // A piece's content description takes priority over its display text, and empty
                // labels are skipped, so pieces labelled Bus, an empty string and 12 contribute
                // only Bus and 12.
                String figureLabel = styledText.contentDescription != null ? styledText.contentDescription : styledText.text;
                if (!StringUtils2.isEmpty(figureLabel)) {
                    AccessibilityUtils.appendIfNotEmpty(stringBuilder, figureLabel);
                }
            }
            contentDescription = stringBuilder.toString();
        }
        AccessibilityUtils.setJoinedContentDescription(view, contentDescription);
        // Visibility is set both ways, so a view hidden for an empty title becomes visible again
        // when a later title is non-empty.
        view.setVisibility(StringUtils2.isEmpty(itemTitle) ? View.GONE : View.VISIBLE);
    }

    @Override
    public Object then(Task task) {
        Task<AppSetIdInfo> appSetIdTask = ((Task<AppSetIdInfo>) this.holder);
        Task<AdvertisingIdClient.Info> arg = ((Task<AdvertisingIdClient.Info>) this.key);
        CytadexApplication context = (CytadexApplication) this.extra;
        // A missing app set id is allowed and becomes null on failure. A failed advertising id
        // task or an empty AppsFlyer UID throws, which makes the whole continuation fail.
        String appSetId = appSetIdTask.isSuccessful()?appSetIdTask.getResult().getId():null;
        AdvertisingIdClient.Info advertisingInfo = (arg.isSuccessful()) ? arg.getResult() : null;
        if (advertisingInfo == null) {
            throw new RuntimeException("Advertising info task failed!", arg.getException());
        }
        String appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        if (StringUtils2.isEmpty(appsFlyerUid)) {
            throw new RuntimeException("Appsflyer id is empty!");
        }
        Preferences.BooleanPreferenceKey preferenceKey = PrivacyFlags.preferenceKey;
        String brazeUniqueId = GetBrazeUniqueIdSyncUseCase.getBrazeUniqueId(context);
        return new AdvertisingInfo(
                advertisingInfo.getId(),
                appsFlyerUid,
                appSetId,
                brazeUniqueId,
                advertisingInfo.isLimitAdTrackingEnabled());
    }
    @Override
    public Task then(Object o) {
        switch (this.mode){
            case 2:{
                RequestContext requestContext = (RequestContext) this.holder;
                CardDetailsInput cardToAdd = (CardDetailsInput) this.key;
                Context context = (Context) this.extra;
                TokenizeClientSessionResponseParser tokenizeParser = (TokenizeClientSessionResponseParser) o;
                CardDetailsTask cardDetailsTask = new CardDetailsTask(requestContext, tokenizeParser, cardToAdd);
                ExecutorService ioExec = CytadexExecutors.IO;
                // Card details are fetched on the IO executor, and the continuation on the same
                // executor passes the finished task to SslRetryContinuation along with the
                // context.
                return Tasks.call(ioExec, cardDetailsTask)
                        .continueWith(ioExec, new SslRetryContinuation(context, cardDetailsTask));
            }
            default:{
                RequestDispatcher requestDispatcher = ((RequestDispatcher) this.holder);
                ActivationRequestInfo activationRequestInfo = (ActivationRequestInfo) this.extra;
                String key = (String) this.key;
                RequestContext requestContext = (RequestContext) o;
                // The purchase path passes key to PurchaseTask as its string argument; the second
                // constructor fills key from forceUpgradeTag.
                PurchaseTask purchaseTask = new PurchaseTask(requestContext,
                        RequestDispatcher.extractConfiguration(requestDispatcher.configuration),
                        activationRequestInfo,
                        key);
                return Tasks.call(CytadexExecutors.IO, purchaseTask);
            }
        }
    }

    public SearchTaskCallback(final Object holder, final Object key, final Object extra, final int mode) {
        this.mode = mode;
        this.holder = holder;
        this.key = key;
        this.extra = extra;
    }

    public SearchTaskCallback(RequestDispatcher requestDispatcher, ActivationRequestInfo activationRequestInfo, String forceUpgradeTag) {
        this.mode = 3;
        this.holder = requestDispatcher;
        this.extra = activationRequestInfo;
        this.key = forceUpgradeTag;
    }
}
