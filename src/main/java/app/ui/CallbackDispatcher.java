/*
 * One class implements a dozen callback interfaces, and the int kind fixed at construction selects
 * the behaviour of each method that has more than one. The behaviours include Tink key handling
 * and a component factory that shares one lazily created registry. Tink key handling covers
 * parsing AES-CTR-HMAC and HMAC keys from serialized key data, serializing AES-GCM-SIV keys and
 * KMS AEAD key templates, and building an AES-GCM-SIV cipher. Other behaviours are list
 * conversions and filters, Google Play services task continuations, and failure reporting. Apart
 * from kind, no state lives on the instance, and each branch casts its argument to the type that
 * kind expects.
 */
package app.ui;

import androidx.compose.runtime.n2_2;
import androidx.transition.Transition;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.m_2;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.app.history.model.HistoryItem;
import com.cytadex.app.intro.onboarding.OnboardingFragment;
import com.cytadex.app.itinerary.view.NextArrivalsView;
import com.cytadex.app.itinerary.view.SingleLegCard;
import com.cytadex.app.tod.cancellation.TodCancelOption;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.data.favorites.stop.FavoriteStop2;
import com.cytadex.payment.registration.steps.profile.PaymentProfile;
import com.cytadex.ticketing.wallet.WalletResponse;
import com.cytadex.tripplanner.TripPlannerTransportType;
import com.cytadex.tripplanner.TripPlannerTransportTypeInfo;
import com.tranzmate.cytadex.protocol.kinesis.MVAnalyticsAttribute;
import com.tranzmate.cytadex.protocol.kinesis.MVAnalyticsAttributeKey;
import com.tranzmate.cytadex.protocol.tod.passenger.MVCancellationOption;
import com.tranzmate.cytadex.protocol.tripplanner.MVWalkingInstruction;

import aead.AesCtrHmacKey;
import aead.AesCtrHmacParams;
import aead.GcmSivKey;
import aead.KmsParams;
import aead.TrackingStore;

import aeadformat.AesCtrHmacFormats;
import aeadformat.AesGcmSivFormats;

import analytics.AttributeKeyMapper;

import bytecodec.ByteStringCodec;

import app.payment.certificate.DiscardCertificationsDialogFragment;

import checks.IntChecks;

import cipher.AesGcmSivJce;

import cipherkeys.CipherKey;

import collections.Converter;
import collections.Converter2;
import collections.Filter;

import components.ComponentContainer;
import components.ComponentRegistrar2;
import components.FragmentInjector;

import crash.CrashReporter;

import entries.ComponentEntry;
import entries.EntryAggregate;
import entries.EntryRegistry;

import app.favorites2.FavoriteMapper;

import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lines.LinesResponse;

import app.filelog.AppLogger;

import mac.HmacKeyData;
import interop.HmacKeyInput;

import macformat.HmacFormats;

import r30.PangoCardFragment;

import app.resources.RequestDispatcher;

import results.Result;

import search.SearchProvider;

import secrets.ByteStringHolder;

import storedvalue.StoredValue;

import suggestions.SuggestionFareItem;

import tinkinternal.KeyDataFactory;
import tinkinternal.KeyManagerRegistry2;
import tinkinternal.KeyParseInput;
import tinkinternal.KeySerialization;
import tinkinternal.ParamsSerialization;
import tinkinternal.PrimitiveRegistry;

import tinkparams.InjectableFragment;

import tinkproto.AesCtrHmacAeadKeyProto;
import tinkproto.AesGcmSivKeyProto;
import tinkproto.HmacKeyProto;
import tinkproto.KmsAeadKeyProto;
import tinkproto.ProtoKeyData;

import utils.Executable;
import util.LocationPair;

/** Implements several callback interfaces, each behaviour selected by {@link #kind}. */
public final class CallbackDispatcher implements Converter, Executable, SuccessContinuation, Transition.g_2,
        KeyManagerRegistry2.Parser, KeySerialization.Serializer, ParamsSerialization.KeysetBuilder,
        ComponentRegistrar2, Converter2, Filter, OnFailureListener, PrimitiveRegistry.KeyParamsFactory {

    /**
     * The switches name kinds 0 to 3, 8, 11, 12, 14 and 16 to 21, spread over different methods. A
     * kind that a method does not name reaches that method's default branch.
     */
    public final int kind;

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }

    /** Returns prefix + first + separator + second. */
    public static String concat(int first, int second, String prefix, String separator) {
        // For example, concat(3, 4, "v", ".") gives "v3.4".
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    public static String appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        // The strings are appended to the caller's builder, which keeps them. The returned string
        // also includes anything the builder held before.
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    public static void checkAll(int first, int second, int third, int fourth, int fifth) {
        // Passes each of the five values to IntChecks.check in argument order.
        IntChecks.check(first);
        IntChecks.check(second);
        IntChecks.check(third);
        IntChecks.check(fourth);
        IntChecks.check(fifth);
    }

    @Override
    public n2_2 parseKey(KeyDataFactory keyData) throws GeneralSecurityException {
        // Kind 8 parses an AES-CTR-HMAC AEAD key. Every other kind parses an HMAC key, so any
        // dispatcher that is not kind 8 takes the HMAC branch here.
        switch (this.kind) {
            case 8:
                // This check sits outside the try, so a wrong type URL reaches the caller as
                // IllegalArgumentException, not as GeneralSecurityException.
                if (!keyData.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseKey");
                }
                try {
                    AesCtrHmacAeadKeyProto aesCtrHmacAeadKey = AesCtrHmacAeadKeyProto.parseFrom(keyData.value, m_2.a());
                    // The outer key, the inner AES-CTR key and the inner HMAC key must all be
                    // version 0. Any other version rejects the key before any parameters are
                    // built.
                    if (aesCtrHmacAeadKey.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    if (aesCtrHmacAeadKey.getAesCtrKey().getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys inner AES CTR keys are accepted");
                    }
                    if (aesCtrHmacAeadKey.getHmacKey().getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys inner HMAC keys are accepted");
                    }
                    AesCtrHmacParams.Builder aesCtrHmacKeyInput = AesCtrHmacParams.builder();
                    // The AES and HMAC key sizes are the byte lengths of the stored key values, so
                    // a 32-byte AES key value gives an AES key size of 32. The IV size, tag size
                    // and hash come from the nested params, and the variant comes from the output
                    // prefix type.
                    aesCtrHmacKeyInput.setAesKeySize(aesCtrHmacAeadKey.getAesCtrKey().getKeyValue().size());
                    aesCtrHmacKeyInput.setHmacKeySize(aesCtrHmacAeadKey.getHmacKey().getKeyValue().size());
                    aesCtrHmacKeyInput.setIvSize(aesCtrHmacAeadKey.getAesCtrKey().getParams().getIvSize());
                    aesCtrHmacKeyInput.setTagSize(aesCtrHmacAeadKey.getHmacKey().getParams().getTagSize());
                    aesCtrHmacKeyInput.hashType = AesCtrHmacFormats.toHashType(aesCtrHmacAeadKey.getHmacKey().getParams().getHash());
                    aesCtrHmacKeyInput.variant = AesCtrHmacFormats.toVariant(keyData.outputPrefixType);
                    AesCtrHmacParams aesCtrHmacKeyInput2 = aesCtrHmacKeyInput.build();
                    AesCtrHmacKey.Builder keyBuilder = new AesCtrHmacKey.Builder();
                    keyBuilder.aesKey = null;
                    keyBuilder.hmacKey = null;
                    keyBuilder.idRequirement = null;
                    keyBuilder.parameters = aesCtrHmacKeyInput2;
                    // The key bytes are wrapped only after the parameters are built. The ID
                    // requirement is copied from the key data, so the parsed key keeps the same ID
                    // as its serialized form.
                    byte[] bArr = aesCtrHmacAeadKey.getAesCtrKey().getKeyValue().q();
                    keyBuilder.aesKey = new ByteStringHolder(ByteStringCodec.copyFrom(bArr));
                    byte[] bArr2 = aesCtrHmacAeadKey.getHmacKey().getKeyValue().q();
                    keyBuilder.hmacKey = new ByteStringHolder(ByteStringCodec.copyFrom(bArr2));
                    keyBuilder.idRequirement = keyData.idRequirement;
                    return keyBuilder.build();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesCtrHmacAeadKey failed");
                }
            default:
                if (!keyData.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    HmacKeyProto hmacKey = HmacKeyProto.parseFrom(keyData.value, m_2.a());
                    // Only the outer version is checked here, because this key has no nested
                    // sub-keys.
                    if (hmacKey.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    HmacKeyInput.Builder hmacKeyInput = HmacKeyInput.builder();
                    // The key size is the stored key value's byte length, so 32 bytes gives 32.
                    // The tag size and hash come from the params, and the variant comes from the
                    // output prefix type.
                    hmacKeyInput.keySize = hmacKey.getKeyValue().size();
                    hmacKeyInput.tagSize = hmacKey.getParams().getTagSize();
                    hmacKeyInput.hashType = HmacFormats.HASH_TYPES.fromProto(hmacKey.getParams().getHash());
                    hmacKeyInput.variant = HmacFormats.VARIANTS.fromProto(keyData.outputPrefixType);
                    HmacKeyInput hmacKeyInput2 = hmacKeyInput.build();
                    HmacKeyData.Builder keyBuilder = new HmacKeyData.Builder();
                    keyBuilder.keyBytes = null;
                    keyBuilder.idRequirement = null;
                    keyBuilder.parameters = hmacKeyInput2;
                    byte[] bArr3 = hmacKey.getKeyValue().q();
                    keyBuilder.keyBytes = new ByteStringHolder(ByteStringCodec.copyFrom(bArr3));
                    keyBuilder.idRequirement = keyData.idRequirement;
                    return keyBuilder.build();
                } catch (InvalidProtocolBufferException | IllegalArgumentException e2) {
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
        }
    }

    @Override
    public Object createComponent(ComponentContainer container) {
        // The set requested from the container becomes the factories of the returned aggregate.
        Set factories = container.setOf(FragmentInjector.of(ComponentEntry.class));
        // The registry is created with double-checked locking. The first read skips the lock once
        // an instance exists. The second read inside the lock stops two threads that both saw null
        // from each creating a registry.
        EntryRegistry registry = EntryRegistry.instance;
        if (registry == null) {
            synchronized (EntryRegistry.class) {
                registry = EntryRegistry.instance;
                if (registry == null) {
                    registry = new EntryRegistry();
                    EntryRegistry.instance = registry;
                }
            }
        }
        // Each call returns a new EntryAggregate, but all of these aggregates share the same
        // registry instance.
        return new EntryAggregate(factories, registry);
    }

    @Override
    public Object convert(Object value) {
        // Kinds 0, 2, 11, 12, 16, 19 and 20 have their own conversions. Any other kind treats the
        // value as a FavoriteStop2 and maps it through FavoriteMapper.
        switch (this.kind) {
            case 0:
                return ((TripPlannerTransportTypeInfo) value).transportType;
            case 2:
                {
                    // Only the id and title are carried into the TodCancelOption.
                    MVCancellationOption option = (MVCancellationOption) value;
                    String id = option.id;
                    String title = option.title;
                    return new TodCancelOption(id, title);
                }
            case 11:
                // Kind 11 is the identity conversion and returns its input unchanged.
                return value;
            case 12:
                {
                    Map.Entry entry = (Map.Entry) value;
                    AnalyticsAttributeKey key = (AnalyticsAttributeKey) entry.getKey();
                    // Looks up the protocol key for the app's attribute key in KEY_MAP. A key
                    // without an entry throws IllegalStateException naming that key, and the
                    // entry's value must be a String.
                    MVAnalyticsAttributeKey protocolKey = (MVAnalyticsAttributeKey) AttributeKeyMapper.KEY_MAP.get(key);
                    if (protocolKey == null) {
                        throw new IllegalStateException("Unknown attribute key " + key.name());
                    }
                    String attributeValue = (String) entry.getValue();
                    return new MVAnalyticsAttribute(protocolKey, attributeValue);
                }
            case 16:
                {
                    NextArrivalsView.LegSchedule legSchedule = (NextArrivalsView.LegSchedule) value;
                    int mode = SingleLegCard.MODE;
                    // The result is the server ID of the line on the schedule's leg.
                    return legSchedule.leg.line.getServerId();
                }
            case 19:
                return com.cytadex.itinerary.ItineraryUtils.convertWalkingInstruction((MVWalkingInstruction) value);
            case 20:
                return com.cytadex.itinerary.ItineraryUtils.convertTransportType((TripPlannerTransportType) value);
            default:
                return FavoriteMapper.fromStop((FavoriteStop2) value);
        }
    }

    @Override
    public KeyDataFactory serializeKey(n2_2 key) throws GeneralSecurityException {
        // Only the raw key bytes go into the AES-GCM-SIV key proto. The output prefix type is
        // derived from the parameters' variant, and the ID requirement is copied as it is.
        GcmSivKey aesGcmSivKey = (GcmSivKey) key;
        GeneratedMessageLite.a_2 protoKey = AesGcmSivKeyProto.newBuilder();
        byte[] bArr = ((ByteStringCodec) aesGcmSivKey.keyBytes.bytes).toByteArray();
        ByteString keyBytes = ByteString.e(0, bArr.length, bArr);
        protoKey.f();
        AesGcmSivKeyProto.setKeyValue((AesGcmSivKeyProto) protoKey.b, keyBytes);
        // The key data carries the fixed AES-GCM-SIV type URL, the serialized proto and the
        // SYMMETRIC key material type.
        return KeyDataFactory.create("type.googleapis.com/google.crypto.tink.AesGcmSivKey",
                ((AesGcmSivKeyProto) protoKey.b()).g(), KeyData.KeyMaterialType.SYMMETRIC,
                AesGcmSivFormats.toOutputPrefixType(aesGcmSivKey.parameters.variant), aesGcmSivKey.idRequirement);
    }

    @Override
    public Object createPrimitive(n2_2 key) throws GeneralSecurityException {
        // The key must be a CipherKey. Any other key type throws ClassCastException before a
        // cipher is created.
        CipherKey castedKey = (CipherKey) key;
        return new AesGcmSivJce(castedKey);
    }

    @Override
    public void f(Transition.f_2 listener, Transition transition, boolean flag) {
        // Only the transition is passed on to the listener, and the boolean flag is not used.
        listener.k(transition);
    }

    @Override
    public KeyParseInput serializeKeyTemplate(InjectableFragment keyTemplate) throws GeneralSecurityException {
        // The template's value is a serialized KMS AEAD key format that holds only the key URI.
        // The output prefix type comes from the parameters' variant.
        KmsParams kmsAeadKeyFormat = (KmsParams) keyTemplate;
        ProtoKeyData.Builder keyTemplateBuilder = ProtoKeyData.newBuilder();
        keyTemplateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsAeadKey");
        GeneratedMessageLite.a_2 kmsAeadKeyFormatProto = KmsAeadKeyProto.newBuilder();
        String keyUri = kmsAeadKeyFormat.keyUri;
        kmsAeadKeyFormatProto.f();
        KmsAeadKeyProto.setKeyUri((KmsAeadKeyProto) kmsAeadKeyFormatProto.b, keyUri);
        keyTemplateBuilder.setValue(((KmsAeadKeyProto) kmsAeadKeyFormatProto.b()).g());
        keyTemplateBuilder.setOutputPrefixType(TrackingStore.toOutputPrefixType(kmsAeadKeyFormat.variant));
        return KeyParseInput.create(keyTemplateBuilder.b());
    }

    @Override
    public boolean invoke(Object arg) {
        // Always returns true after dispatching. Kinds without a case treat the argument as a
        // DiscardCertificationsDialogFragment.DiscardCertificationsListener.
        switch (this.kind) {
            case 1:
                ((OnboardingFragment.Host) arg).finishOnboarding();
                break;
            case 17:
                ((PangoCardFragment.Callback) arg).onCardAction();
                break;
            case 18:
                ((Result) arg).getParentFragmentManager().X();
                break;
            default:
                ((DiscardCertificationsDialogFragment.DiscardCertificationsListener) arg).onDiscardConfirmed();
                break;
        }
        return true;
    }

    @Override
    public void onFailure(Exception e) {
        // The exception is first logged under the "TicketsManager" tag, then reported to the crash
        // reporter, then to the request dispatcher.
        AppLogger.e("TicketsManager", e, "getHistoryUserWallet error");
        CrashReporter.getInstance().report(e);
        RequestDispatcher.reportError(e);
    }

    @Override
    public boolean accept(Object arg) {
        // Kind 21 returns true for enabled payment profiles. Every other kind treats the argument
        // as a HistoryItem and returns true when it has expired.
        switch (this.kind) {
            case 21:
                return ((PaymentProfile) arg).enabled;
            default:
                return ((HistoryItem) arg).isExpired();
        }
    }

    @Override
    public Task then(Object data) {
        // Kind 3 wraps a lines response, and kind 14 takes the fare suggestion out of a pair. Any
        // other kind takes the stored values out of a wallet response. Every branch returns a task
        // that is already complete.
        switch (this.kind) {
            case 3:
                {
                    LinesResponse linesResponse = (LinesResponse) data;
                    // A null response still succeeds, with a SearchResult whose items and map are
                    // both null, so later steps must cope with those nulls.
                    return Tasks.forResult(linesResponse != null
                            ? new SearchProvider.SearchResult(linesResponse.items, linesResponse.itemMap)
                            : new SearchProvider.SearchResult((List) null, (Map) null));
                }
            case 14:
                {
                    Object result = ((LocationPair) data).second;
                    // A missing second value gives a canceled task rather than a failed one. A
                    // value that is present must be a SuggestionFareItem.
                    return result != null ? Tasks.forResult((SuggestionFareItem) result) : Tasks.forCanceled();
                }
            default:
                {
                    WalletResponse walletResponse = (WalletResponse) data;
                    List<StoredValue> storedValues;
                    // A null response and a response without stored values both give a failed task
                    // holding ApplicationBugException. An empty list still counts as a success.
                    if (walletResponse != null) {
                        storedValues = walletResponse.storedValues;
                    } else {
                        storedValues = null;
                    }
                    return storedValues != null ? Tasks.forResult(storedValues)
                            : Tasks.forException(new ApplicationBugException("Couldn't load stored values"));
                }
        }
    }
}
