/*
 * Turns a single incoming value into another value or Task, with the int type fixed at
 * construction choosing which body convert and then run. convert maps notification payloads and
 * ticketing capability protos into app models. h registers crash, error and ANR report handlers
 * when ad logging is on. parse reads a streaming key format proto into key data, onFailure logs
 * load failures, and then chains or wraps task results.
 */
package app.wallet;

import com.facebook.internal.FeatureManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.cytadex.app.ads.CytadexBannerAdView;
import com.cytadex.image.ImageConverter;
import com.cytadex.core.model.image.Image;
import com.cytadex.payment.configuration.TicketingAgencyCapability;
import com.tranzmate.cytadex.protocol.ticketingV2.MVTicketingAgencyCapabilities;
import com.tranzmate.cytadex.protocol.unified_wallet_config.MVTicketingAgencyCapabilityUIConfig;
import com.tranzmate.cytadex.protocol.users.MVNotificationPayload;

import app.map.overlay2.MultiFormatHandler;

import ads.AdWrapper;
import ads.BannerAdWrapper;

import app.bitmap.MultiPurposeCallback;
import app.converters.MultiTypeHandler;
import app.messaging.ContactsResult;
import app.talritix.PurchaseStationMapper;
import app.ticketing3.TicketingAgencyCapabilityUiConfig;

import components.ComponentsSource;

import logging.Logger;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import keydata.KeyData;

import lines.LineGroupItem;

import keyparsing.KeyParseInput;
import keyparsing.KeyFormatParsers;

import keyproto.ProtoKeyData;
import keyproto.AesCtrHmacStreamingKey;

import adlogging.AdLoggingConfig;
import adlogging.AdLoggingSettings;

public final class CallbackDispatcher implements KeyFormatParsers.KeyFormatBuilder, SuccessContinuation, OnFailureListener, FeatureManager.a_2, ComponentsSource {
    // Selects which callback body runs in the shared methods below.
    public final int type;

    /**
     * Each instance acts as one callback variant for its whole life, because type is final and
     * read on every call.
     */
    public /* synthetic */ CallbackDispatcher(int type) {
        this.type = type;
    }

    /**
     * Only 5 and 6 have their own cases, so every other type value, 1 included, takes the default
     * branch and casts obj to MVTicketingAgencyCapabilities.
     */
    @Override
    public Object convert(Object obj) {
        switch (type) {
            case 5:
                MVNotificationPayload payload = (MVNotificationPayload) obj;
                HashMap<String, String> map = new HashMap<>();
                // readPayload has to fill the map first, because both extractValue and fromMap
                // read from that same map.
                ContactsResult.readPayload(payload, map);
                return ContactsResult.fromMap(map, ContactsResult.extractValue(map));
            case 6:
                MVTicketingAgencyCapabilityUIConfig config = (MVTicketingAgencyCapabilityUIConfig) obj;
                TicketingAgencyCapability capability = PurchaseStationMapper.toCapability(config.capability);
                Image image = ImageConverter.toImage(config.image);
                String title = config.title;
                String subtitle = config.subtitle;
                // Returns null when the capability cannot be mapped, or when image, title and
                // subtitle are all null. For example, a mapped capability that has only a title
                // still produces a config.
                if (capability == null || (image == null && title == null && subtitle == null)) {
                    return null;
                }
                return new TicketingAgencyCapabilityUiConfig(capability, image, title, subtitle);
            default:
                return PurchaseStationMapper.toCapability((MVTicketingAgencyCapabilities) obj);
        }
    }

    /**
     * Does something only when enabled is true and AdLoggingSettings.isEnabled() also holds, and
     * then registers one handler for each of the three features. Passing false registers and
     * removes nothing.
     */
    @Override
    public void h(boolean enabled) {
        AdLoggingConfig config = AdLoggingConfig.INSTANCE;
        if (enabled) {
            if (AdLoggingSettings.isEnabled()) {
                FeatureManager featureManager = FeatureManager.a;
                FeatureManager.a(new MultiPurposeCallback(11), FeatureManager.Feature.CrashReport);
                FeatureManager.a(new MultiTypeHandler(21), FeatureManager.Feature.ErrorReport);
                FeatureManager.a(new MultiFormatHandler(17), FeatureManager.Feature.AnrReport);
            }
        }
    }

    @Override
    public KeyData parse(KeyParseInput keyParseInput) throws GeneralSecurityException {
        ProtoKeyData protoKeyData = keyParseInput.protoKeyData;
        // The type URL has to match exactly. A mismatch throws the unchecked
        // IllegalArgumentException instead of GeneralSecurityException.
        if (!protoKeyData.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesCtrHmacStreamingKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesCtrHmacStreamingParameters.parseParameters: " + protoKeyData.getTypeUrl());
        }
        try {
            // Any protobuf parse error is wrapped in GeneralSecurityException, so callers handle a
            // single checked exception type for both bad bytes and bad parameters.
            AesCtrHmacStreamingKey keyFormat = AesCtrHmacStreamingKey.parseFrom(protoKeyData.getValue(), ExtensionRegistryLite.getEmptyRegistry());
            return StreamingParametersParser.fromFormat(keyFormat.getParams(), keyFormat.getKeySize());
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Parsing AesCtrHmacStreamingParameters failed: ", e);
        }
    }

    @Override
    public void onFailure(Exception exc) {
        // Logs under the same tag whatever type is, and does not rethrow, so the failure stops
        // here.
        Logger.d("MobileAdsManager", exc, "fail to load ProximityTagsInfo.");
    }

    @Override
    public Task then(Object obj) {
        switch (type) {
            case 1:
                LineGroupItem lineGroupItem = LineGroupItem.getInstance();
                Task first = lineGroupItem.primarySource.get();
                Task second = lineGroupItem.secondarySource.get();
                // whenAllComplete finishes once both tasks finish, whether they succeed or fail.
                // The continuation, run on lineGroupItem's executor, therefore gets both original
                // tasks and has to check their outcomes itself.
                return Tasks.whenAllComplete(first, second).continueWithTask(lineGroupItem.executor, new androidx.camera.core.impl.f0_2(lineGroupItem, first, second, 4));
            default:
                int state = CytadexBannerAdView.STATE;
                // Returns a task that has already completed with obj. If obj is not a
                // BannerAdWrapper, the cast throws ClassCastException.
                return Tasks.forResult((BannerAdWrapper) ((AdWrapper) obj));
        }
    }
}
