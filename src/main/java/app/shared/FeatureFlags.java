/*
 * Bundles several unrelated callbacks into one class. The classId, fixed at construction, picks
 * the branch that convert and then run. convert turns protocol objects into app models: id 6 maps
 * a purchase filter, id 7 an itinerary option item, and any other id a promotion, with each
 * optional field copied only when it is set. then handles a finished task: id 2 deletes a crash
 * report's file, and any other id passes a non-null session result to the session manager's
 * executor. parseKey rebuilds a streaming key after checking its type URL, version and length,
 * while matchesCapture and onCompleted forward to the Camera3A check and the ad logging switch.
 */
package app.shared;

import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;

import androidx.compose.runtime.n2_2;
import androidx.work.impl.o0_2;

import com.facebook.internal.FeatureManager;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.cytadex.app.promotion.model.Promotion;
import com.cytadex.commons.utils.AppDeepLink;
import com.cytadex.image.ImageConverter;
import com.cytadex.core.model.image.Image;
import com.cytadex.core.model.image.UriImage;
import com.cytadex.ticketing.purchase.filter.ConfirmationPopUp;
import com.cytadex.ticketing.purchase.filter.PurchaseFilter;
import com.cytadex.ticketing.purchase.itinerary.additions.option.RalvaZoOptionItem;
import com.cytadex.util.ColorScheme;
import com.tranzmate.cytadex.protocol.common.MVPromotion;
import com.tranzmate.cytadex.protocol.ticketingV2.MVPurchaseFilter;
import com.tranzmate.cytadex.protocol.ticketingV2.MVPurchaseItineraryRalvaZoOptionItem;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.HashMap;

import adlogging.AdLoggingConfig;

import app.crashreport.CrashReport;
import app.crashreport.CrashReportSource;
import app.talritix.PurchaseStationMapper;
import app.request.CurrencyConverter;
import app.wallet.StreamingParametersFactory;

import collections.Converter;

import encoding.ByteStringCodec;

import holder.ByteStringHolder;

import proto.StreamingKeyProto;

import serialization.KeyData;
import serialization.KeyParserRegistry;

import session.SessionManager;
import session.SessionResult;

import streaming.StreamingKey;
import streaming.StreamingParameters;

public final class FeatureFlags implements Camera3A.CompleterHolder.CaptureMatcher, KeyParserRegistry.KeyParser, Continuation, FeatureManager.Callback, Converter {
    /**
     * convert treats 6 and 7 specially and sends every other id to the promotion branch; then
     * treats 2 specially and sends every other id to the session branch. Nothing checks that an id
     * fits the interface it is used through.
     */
    public final int classId;

    public FeatureFlags(int i) {
        this.classId = i;
    }

    /**
     * The source argument is ignored; this constructor always yields id 2, the crash-report branch
     * of then.
     */
    public FeatureFlags(CrashReportSource source) {
        this.classId = 2;
    }

    /**
     * Both ints are boxed into the map. If the keys are equal, the second value wins: putBoth(1,
     * m, "a", 2, "a") leaves {"a"=2}.
     */
    public static void putBoth(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    /**
     * obj is cast to the protocol type for the current id, so a mismatched object throws
     * ClassCastException. Id 2, for example, falls into the promotion branch.
     */
    @Override // conversion.Converter
    public final Object convert(Object obj) {
        String filterTitle;
        String filterSubtitle;
        Image filterIcon;
        ColorScheme colorScheme;
        String itemTitle;
        String itemSubtitle;
        Image itemIcon;
        ConfirmationPopUp confirmationPopUp;
        AppDeepLink appDeepLink;
        switch (this.classId) {
            case 6:
                MVPurchaseFilter filter = (MVPurchaseFilter) obj;
                // The id is copied unconditionally; only the optional fields after it are guarded
                // by isSet checks, and each unset one becomes null.
                String filterId = filter.filterId;
                if (filter.isSetTitle()) {
                    filterTitle = filter.title;
                } else {
                    filterTitle = null;
                }
                if (filter.isSetSubtitle()) {
                    filterSubtitle = filter.subtitle;
                } else {
                    filterSubtitle = null;
                }
                if (filter.isSetIcon()) {
                    filterIcon = ImageConverter.toImageWithParams(filter.icon);
                } else {
                    filterIcon = null;
                }
                if (filter.isSetConfirmation()) {
                    confirmationPopUp = PurchaseStationMapper.toConfirmationPopUp(filter.confirmation);
                } else {
                    confirmationPopUp = null;
                }
                // The arguments are in the order id, icon, title, subtitle, confirmation, which
                // differs from the order the values were gathered in.
                return new PurchaseFilter(filterId, filterIcon, filterTitle, filterSubtitle, confirmationPopUp);
            case 7:
                MVPurchaseItineraryRalvaZoOptionItem item = (MVPurchaseItineraryRalvaZoOptionItem) obj;
                String itemId = item.id;
                if (item.isSetTitle()) {
                    itemTitle = item.title;
                } else {
                    itemTitle = null;
                }
                if (item.isSetSubtitle()) {
                    itemSubtitle = item.subtitle;
                } else {
                    itemSubtitle = null;
                }
                if (item.isSetIcon()) {
                    itemIcon = ImageConverter.toImageWithParams(item.icon);
                } else {
                    itemIcon = null;
                }
                if (item.isSetIconColorTint()) {
                    colorScheme = CurrencyConverter.toColorScheme(item.iconColorTint);
                } else {
                    colorScheme = null;
                }
                // The arguments here are in the order id, title, subtitle, icon, tint.
                return new RalvaZoOptionItem(itemId, itemTitle, itemSubtitle, itemIcon, colorScheme);
            default:
                MVPromotion promotion = (MVPromotion) obj;
                // The icon URL, title, subtitle and action text are read without isSet checks;
                // only the deep link is optional. The image is built with an empty String array as
                // its second argument.
                UriImage uriImage = new UriImage(Uri.parse(promotion.iconUrl), new String[0]);
                String title = promotion.title;
                String subtitle = promotion.subtitle;
                String actionText = promotion.actionText;
                if (promotion.isSetActionDeepLink()) {
                    appDeepLink = CurrencyConverter.toDeepLink(promotion.actionDeepLink);
                } else {
                    appDeepLink = null;
                }
                return new Promotion(uriImage, title, subtitle, actionText, appDeepLink);
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        boolean hasResult;
        boolean succeeded;
        switch (this.classId) {
            case 2:
                // The result is read only after a successful task. The return value reflects the
                // task's success, not whether the file was actually deleted.
                if (task.isSuccessful()) {
                    CrashReport crashReport = (CrashReport) task.getResult();
                    File file = crashReport.getFile();
                    if (file.delete()) {
                        file.getPath();
                    } else {
                        file.getPath();
                    }
                    succeeded = true;
                } else {
                    // On failure the task's exception is fetched and the method returns false.
                    task.getException();
                    succeeded = false;
                }
                return succeeded;
            default:
                SessionResult sessionResult = null;
                if (task.isSuccessful()) {
                    hasResult = true;
                } else {
                    hasResult = false;
                }
                // Thanks to short-circuiting, getResult is called only after isSuccessful, because
                // Task.getResult throws on a failed task. hasResult ends true only for a
                // successful task with a non-null SessionResult.
                if (hasResult && (SessionResult) task.getResult() != null) {
                    hasResult = true;
                } else {
                    hasResult = false;
                }
                if (hasResult) {
                    SessionManager sessionManager = SessionManager.getInstance();
                    sessionResult = (SessionResult) task.getResult();
                    // The returned Task completes when the callable queued on
                    // sessionManager.executor finishes.
                    return Tasks.call(sessionManager.executor, new o0_2(1, sessionManager, sessionResult));
                }
                // Otherwise an already-completed Task with a null result is returned, so a chained
                // continuation still runs without an error.
                return Tasks.forResult(null);
        }
    }

    @Override // serialization.KeyParserRegistry.KeyParser
    public final n2_2 parseKey(KeyData keyData) throws GeneralSecurityException {
        // A wrong type URL throws IllegalArgumentException rather than GeneralSecurityException,
        // so callers that catch only the latter will not see it.
        if (!keyData.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCtrHmacStreamingKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesCtrHmacStreamingParameters.parseParameters");
        }
        try {
            // With the empty extension registry, no protobuf extensions are recognised while
            // parsing.
            StreamingKeyProto streamingKeyProto = StreamingKeyProto.parseFrom(keyData.value, ExtensionRegistryLite.getEmptyRegistry());
            if (streamingKeyProto.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            // The parameters are built from the proto's params and the actual key length. If they
            // report a keySize of 32 while the key holds 16 bytes, parsing ends with "Key size
            // mismatch".
            StreamingParameters create = StreamingParametersFactory.create(streamingKeyProto.getParams(), streamingKeyProto.getKeyValue().size());
            byte[] keyBytes = streamingKeyProto.getKeyValue().toByteArray();
            ByteStringHolder byteStringHolder = new ByteStringHolder(ByteStringCodec.fromBytes(keyBytes));
            if (create.keySize.intValue() != ((ByteStringCodec) byteStringHolder.value).bytes.length) {
                throw new GeneralSecurityException("Key size mismatch");
            }
            return new StreamingKey(create, byteStringHolder);
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Parsing AesCtrHmacStreamingKey failed");
        }
    }

    @Override // app.shared.Camera3A.CompleterHolder.CaptureMatcher
    public final boolean matchesCapture(TotalCaptureResult totalCaptureResult) {
        // Delegates entirely to Camera3A.checkCapture with its flag set to false.
        return Camera3A.checkCapture(totalCaptureResult, false);
    }

    @Override // com.facebook.internal.FeatureManager.Callback
    public final void onCompleted(boolean enabled) {
        // Only true writes the static flag; false leaves AdLoggingConfig.enabled as it was.
        if (enabled) {
            AdLoggingConfig.enabled = true;
            return;
        }
        AdLoggingConfig adLoggingConfig = AdLoggingConfig.instance;
    }
}
