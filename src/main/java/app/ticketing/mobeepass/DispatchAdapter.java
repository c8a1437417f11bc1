/*
 * Gathers many unrelated callbacks in one class, with the integer kind choosing which branch each
 * switch-based method runs. The branches cover Tink key parsing and serialization for KMS
 * envelope, AES-SIV, AES-GCM and XChaCha20-Poly1305 keys, AEAD and MAC primitive creation,
 * Firebase component factories, conversions from server protocol objects into app models, Play
 * Services task continuations and a reversed RecyclerView drawing order. No method writes a field
 * and kind is final, so one instance always behaves the same way and instances share no mutable
 * state. A static helper releases several Java and Android resource types.
 */
package app.ticketing.mobeepass;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.net.wifi.ScanResult;
import android.util.SparseArray;

import androidx.compose.runtime.n2_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.cytadex.app.mot.activation.MotActivationConfirmationActivity;
import com.cytadex.app.mot.model.MotQrCodeEstimation;
import com.cytadex.app.search.locations.SearchLocationItem;
import com.cytadex.app.tod.shuttle.model.TodShuttlePattern;
import com.cytadex.app.tod.shuttle.model.TodShuttlePatternStopRestriction;
import com.cytadex.app.tod.shuttle.model.TodShuttleStop;
import com.cytadex.app.tod.shuttle.model.TodZone;
import com.cytadex.commons.utils.LinkedText;
import com.cytadex.itinerary.ItineraryUtils;
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.account.model.PaymentAccountProfile;
import com.cytadex.payment.registration.steps.profile.PaymentProfile;
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus;
import com.cytadex.dordenex.ServiceStatus;
import com.cytadex.ticketing.ticket.Ticket;
import com.cytadex.transit.TransitLine;
import com.tranzmate.cytadex.protocol.payments.MVInputField;
import com.tranzmate.cytadex.protocol.payments.MVPaymentAccountProfile;
import com.tranzmate.cytadex.protocol.dordeNex.MVServiceAlertDigest;
import com.tranzmate.cytadex.protocol.tod.shuttles.MVTodShuttlePattern;
import com.tranzmate.cytadex.protocol.tod.shuttles.MVTodShuttlePatternRestrictions;
import com.tranzmate.cytadex.protocol.tod.shuttles.MVTodShuttlePatternStopRestriction;
import com.tranzmate.cytadex.protocol.tod.shuttles.MVTodShuttleStop;
import com.tranzmate.cytadex.protocol.tod.shuttles.MVTodZone;
import com.tranzmate.cytadex.protocol.tod.shuttles.MVTodZoneMetaData;
import com.tranzmate.cytadex.protocol.tripplanner.MVTime;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineAlternative;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineLegDepartureTimes;

import shared.Holder;

import app.map.overlay2.MultiFormatHandler;

import app.payment.token.ParameterMapper;
import app.payment.token.PaymentRegistrationInputEndpoint;

import commons.Executable;
import commons.Preconditions;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.spec.SecretKeySpec;

import aead.AesCtrHmacKey;
import aead.AesCtrHmacKeyInput;
import aead.AesGcmKeyHolder;
import aead.CipherKey;
import aead.KmsEnvelopeKey;
import aead.KmsKeyConverter;
import aead.XChaChaKeyHolder;

import aeadserialization.AesGcmIvSizeMapper;
import aeadserialization.CipherAead;
import aeadserialization.ParamsConverter;

import keys.KeyDataFactory;
import keys.KeyParams;
import keys.KeySerialization;
import keys.Keyset;

import components.ComponentContainer;
import components.ComponentRegistrar2;
import components.ExecutorProvider;

import protos.AesGcmKeyProto;
import protos.AesSivKeyProto;
import protos.KmsEnvelopeAeadKeyProto;
import protos.XChaChaKeyProto;

import subtle.AesCtrCipher;
import subtle.EncryptThenAuthenticate;
import subtle.HmacCore;
import subtle.PrfMac;

import util.ByteStringCodec;

import daead.AesSivKeyData;
import daead.AesSivParameters;

import daeadserialization.KeyFormatMapper;

import secrets.ByteStringHolder;

import primitives.PrimitiveCipher;

import registry.PrimitiveFactories;

import macs.MacKey;

import actions.ActionHost;
import app.dispatch.MultiCallback;
import app.dispatch3.MultiTypeDispatcher;
import app.mot.PaymentCallbackHolder;
import app.request.CurrencyConverter;
import search.SearchResponse;
import app.analytics.AbstractSearchProvider;

import collections.CollectionUtils;
import collections.ComponentsSource;
import collections.Converter;
import collections.Converter2;
import collections.ListUtils;

import dordenex.model.ServiceAlertInfo;
import dordenex.model.ServiceAlertMapper;
import parsing.ProtoParser;
import shuttle.PatternIndex;
import banners.BannerTagExtra;
import functional.Function;

/**
 * Shared implementation of several callback interfaces; {@link #kind} selects the behaviour.
 */
public final class DispatchAdapter implements Converter, Function, ComponentsSource, ComponentRegistrar2, SuccessContinuation, KeyParams.KeyParamsFactory, KeySerialization.Serializer, Keyset.KeysetBuilder, RecyclerView.ChildDrawingOrderCallback, Converter2, Executable {

    /**
     * Chosen once at construction. convert, parseKey, createRegistrar, serializeKey,
     * createPrimitive and then switch on it, and any value a method does not list takes that
     * method's default branch.
     */
    public final int kind;

    /**
     * Puts the decimal value after the prefix, e.g. append(7, "id-") gives "id-7".
     */
    public static String append(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * Releases the given resource; executor services are shut down and awaited.
     */
    public static void close(AutoCloseable autoCloseable) throws Exception {
        // Any non-null argument passes this check, is closed and returns here; a null argument
        // fails every instanceof test below and ends in the IllegalArgumentException.
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
            return;
        }
        boolean terminated = false;
        if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            // The shared common pool is never shut down, and a service that has already terminated
            // needs no work.
            if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                executorService.shutdown();
                boolean interrupted = false;
                // Waits in one-day slices until termination is reported. The first interrupt
                // escalates to shutdownNow, and later interrupts are swallowed while the wait
                // continues.
                while (!terminated) {
                    try {
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException unused) {
                        if (!interrupted) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                // Restores the interrupt flag that the caught InterruptedException cleared, so
                // callers can still see it.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                    return;
                }
                return;
            }
            return;
        }
        if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
        } else {
            if (!(autoCloseable instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }
            ((MediaDrm) autoCloseable).release();
        }
    }

    public DispatchAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        Holder.Entry entry = Holder.DEFAULT;
        return null;
    }

    @Override
    public final n2_2 parseKey(KeyDataFactory serialization) throws GeneralSecurityException {
        // Kind 11 parses a legacy KMS envelope AEAD key and every other kind parses an AES-SIV
        // key. Both paths accept only proto version 0 and turn a malformed proto into a
        // GeneralSecurityException.
        switch (kind) {
            case 11:
                // A mismatched type URL is a caller error, so it raises IllegalArgumentException
                // rather than GeneralSecurityException.
                if (!serialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseKey");
                }
                try {
                    KmsEnvelopeAeadKeyProto kmsEnvelopeAeadKeyProto = KmsEnvelopeAeadKeyProto.parseFrom(serialization.value, ExtensionRegistryLite.a());
                    if (kmsEnvelopeAeadKeyProto.getVersion() == 0) {
                        // The params proto and the serialized output prefix type become the key
                        // parameters, and idRequirement is passed through unchanged.
                        return KmsEnvelopeKey.create(KmsKeyConverter.fromProto(kmsEnvelopeAeadKeyProto.getParams(), serialization.outputPrefixType), serialization.idRequirement);
                    }
                    throw new GeneralSecurityException("KmsEnvelopeAeadKeys are only accepted with version 0, got " + kmsEnvelopeAeadKeyProto);
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKey failed: ", e);
                }
            default:
                if (serialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                    try {
                        AesSivKeyProto aesSivKeyProto = AesSivKeyProto.parseFrom(serialization.value, ExtensionRegistryLite.a());
                        if (aesSivKeyProto.getVersion() == 0) {
                            AesSivParameters.Builder parametersBuilder = AesSivParameters.builder();
                            // Key size is taken from the stored key material itself, so a 64-byte
                            // key value yields parameters with a 64-byte key size.
                            parametersBuilder.setKeySizeBytes(aesSivKeyProto.getKeyValue().size());
                            // The serialized output prefix type selects the parameters' variant.
                            parametersBuilder.variant = KeyFormatMapper.toVariant(serialization.outputPrefixType);
                            AesSivParameters aesSivParameters = parametersBuilder.build();
                            AesSivKeyData.Builder builder = new AesSivKeyData.Builder();
                            builder.keyBytes = null;
                            builder.idRequirement = null;
                            builder.parameters = aesSivParameters;
                            byte[] bytes = aesSivKeyProto.getKeyValue().q();
                            // The raw key bytes are wrapped in a ByteStringHolder before they
                            // reach the key builder.
                            builder.keyBytes = new ByteStringHolder(ByteStringCodec.fromBytes(bytes));
                            builder.idRequirement = serialization.idRequirement;
                            return builder.build();
                        }
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    } catch (InvalidProtocolBufferException unused) {
                        throw new GeneralSecurityException("Parsing AesSivKey failed");
                    }
                } else {
                    throw new IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters");
                }
        }
    }

    @Override
    public final Object createRegistrar(ComponentContainer componentContainer) {
        // Kind 4 delegates to the transport registrar, kind 26 returns the UI executor singleton
        // without touching the container, and all other kinds delegate to the installations
        // registrar.
        switch (kind) {
            case 4:
                return TransportRegistrar.c(componentContainer);
            case 26:
                ExecutorProvider<ScheduledExecutorService> executorProvider = ExecutorsRegistrar.a;
                return UiExecutor.INSTANCE;
            default:
                return FirebaseInstallationsRegistrar.a(componentContainer);
        }
    }

    @Override
    public final Object convert(Object obj) {
        // Each kind expects one argument type, so a wrong type fails with ClassCastException at
        // the cast. date and departureTimes start as null so the optional fields of kinds 21 and
        // 28 can fall back to null or defaults.
        int mode = kind;
        Date date = null;
        MVWaitToLineLegDepartureTimes departureTimes = null;
        switch (mode) {
            case 2:
                return CurrencyConverter.toInputField((MVInputField) obj);
            case 3:
                MVPaymentAccountProfile accountProfile = (MVPaymentAccountProfile) obj;
                // An unset requiredInfos list is treated as empty, which leaves the field map
                // empty instead of failing.
                Collection requiredInfos = accountProfile.isSetRequiredInfos() ? accountProfile.requiredInfos : Collections.EMPTY_LIST;
                MultiFormatHandler inputIdConverter = new MultiFormatHandler(1);
                MultiTypeDispatcher fieldConverter = new MultiTypeDispatcher(6);
                HashMap map = new HashMap();
                for (Object requiredInfo : requiredInfos) {
                    // Each required info becomes one entry, mapping its input id to its converted
                    // field; two infos with the same id keep only the later field.
                    map.put(inputIdConverter.convert(requiredInfo), fieldConverter.convert(requiredInfo));
                }
                PaymentProfile profile = ParameterMapper.toProfile(accountProfile.profile, map);
                // -1 marks a profile that has no expiration date.
                long expirationDate = accountProfile.isSetExpirationDate() ? accountProfile.expirationDate : -1L;
                PaymentCertificateStatus paymentCertificateStatus = ParameterMapper.toCertificateStatus(accountProfile.status);
                LinkedText statusMessage = CurrencyConverter.toLinkedText(accountProfile.statusMessage);
                return new PaymentAccountProfile(profile, expirationDate, paymentCertificateStatus, statusMessage);
            case 6:
                MotQrCodeEstimation motQrCodeEstimation = (MotQrCodeEstimation) obj;
                int defaultValue = MotActivationConfirmationActivity.DEFAULT_VALUE;
                return motQrCodeEstimation.estimatedLine.value;
            case 7:
                return CurrencyConverter.fromScanResult((ScanResult) obj);
            case 15:
                return ((BannerTagExtra) obj).value;
            case 17:
                // The location's numeric id is returned as decimal text, e.g. 42 becomes "42".
                return Integer.toString(((SearchLocationItem) obj).location.id);
            case 20:
                MVTodZone mVTodZone = (MVTodZone) obj;
                MVTodZoneMetaData metaData = mVTodZone.metadata;
                // A zone without metadata is rejected before any stops or patterns are read.
                Preconditions.checkNotNull(metaData, "metaData");
                List<MVTodShuttleStop> list = metaData.stops;
                // Stops are indexed by stopId so patterns can resolve their stop id lists; a
                // repeated stopId keeps the last stop.
                SparseArray sparseArray = new SparseArray(list.size());
                for (MVTodShuttleStop mVTodShuttleStop : list) {
                    int stopId = mVTodShuttleStop.stopId;
                    sparseArray.put(stopId, new TodShuttleStop(new ServerId(stopId), CurrencyConverter.toLatLon(mVTodShuttleStop.location), mVTodShuttleStop.name));
                }
                List<MVTodShuttlePattern> list2 = metaData.patterns;
                HashMap hashMap = new HashMap(list2.size());
                for (MVTodShuttlePattern mVTodShuttlePattern : list2) {
                    // Builds the pattern's stop list from its stopIds using the stop table; the
                    // size of this list bounds the restriction indices below.
                    ArrayList stops = ListUtils.map(mVTodShuttlePattern.stopIds, null, new androidx.work.d0_2(11, sparseArray, mVTodShuttlePattern));
                    MVTodShuttlePatternRestrictions restrictions = mVTodShuttlePattern.isSetRestrictions() ? mVTodShuttlePattern.restrictions : null;
                    List<MVTodShuttlePatternStopRestriction> stopRestrictions = restrictions != null ? restrictions.stopRestrictions : null;
                    List stopRestrictionList;
                    // An absent or empty restriction list gives the pattern a null restriction
                    // list, not a list full of nulls.
                    if (CollectionUtils.isEmpty(stopRestrictions)) {
                        stopRestrictionList = null;
                    } else {
                        // One slot per stop; stops without a restriction stay null
                        int size = stops.size();
                        TodShuttlePatternStopRestriction[] restrictionArray = new TodShuttlePatternStopRestriction[size];
                        for (MVTodShuttlePatternStopRestriction stopRestriction : stopRestrictions) {
                            int stopIndex = stopRestriction.stopIndex;
                            // Indices at or past the stop count are skipped. Example: 3 stops with
                            // restrictions at index 1 (PICKUP_ONLY) and index 5 give [null,
                            // PICKUP_ONLY, null].
                            if (stopIndex < size) {
                                TodShuttlePatternStopRestriction restriction;
                                switch (stopRestriction.restrictionType) {
                                    case PICKUP_ONLY:
                                        restriction = TodShuttlePatternStopRestriction.PICKUP_ONLY;
                                        break;
                                    case DROP_OFF_ONLY:
                                        restriction = TodShuttlePatternStopRestriction.DROP_OFF_ONLY;
                                        break;
                                    default:
                                        // Only pickup-only and drop-off-only are understood; any
                                        // other type aborts conversion of the whole zone.
                                        throw new IllegalStateException("no such restriction type exist");
                                }
                                restrictionArray[stopIndex] = restriction;
                            }
                        }
                        stopRestrictionList = Arrays.asList(restrictionArray);
                    }
                    TodShuttlePattern todShuttlePattern = new TodShuttlePattern(mVTodShuttlePattern.patternId, mVTodShuttlePattern.name, stops, stopRestrictionList);
                    // Patterns are keyed by id, so a repeated pattern id keeps the last pattern.
                    hashMap.put(todShuttlePattern.id, todShuttlePattern);
                }
                PatternIndex patternIndex = new PatternIndex(hashMap);
                // Day schedules are converted with a callback that looks patterns up in this
                // index.
                return new TodZone(new ServerId(mVTodZone.zoneId), mVTodZone.name, ListUtils.map(mVTodZone.daySchedules, null, new MultiCallback(patternIndex, 26)));
            case 21:
                MVServiceAlertDigest mVServiceAlertDigest = (MVServiceAlertDigest) obj;
                String alertId = mVServiceAlertDigest.alertId;
                ServiceStatus serviceStatus = ServiceAlertMapper.toServiceStatus(mVServiceAlertDigest.serviceStatus);
                String title = mVServiceAlertDigest.title;
                // Timestamps are epoch milliseconds, as java.util.Date expects, and unset fields
                // stay null.
                Date publicationDate = mVServiceAlertDigest.isSetPublicationDate() ? new Date(mVServiceAlertDigest.publicationDate) : null;
                Date activeFrom = mVServiceAlertDigest.isSetActiveFrom() ? new Date(mVServiceAlertDigest.activeFrom) : null;
                if (mVServiceAlertDigest.isSetActiveTo()) {
                    date = new Date(mVServiceAlertDigest.activeTo);
                }
                return new ServiceAlertInfo(alertId, serviceStatus, title, publicationDate, activeFrom, date);
            case 28:
                WaitToTransitLineLeg waitToTransitLineLeg = (WaitToTransitLineLeg) obj;
                MVTime mVTime = ItineraryUtils.toTime(waitToTransitLineLeg);
                // The line is identified by the numeric value of its server id.
                int value = waitToTransitLineLeg.lineRef.getServerId().value;
                byte[] payload = waitToTransitLineLeg.departureData.payload;
                // Without a payload, or when parsing yields null, the leg gets departure times
                // built from 0 and an empty list.
                if (payload != null) {
                    departureTimes = ProtoParser.parse(MVWaitToLineLegDepartureTimes.class, payload);
                }
                MVWaitToLineLegDepartureTimes times = departureTimes;
                if (times == null) {
                    times = new MVWaitToLineLegDepartureTimes(0, Collections.EMPTY_LIST);
                }
                return new MVWaitToLineAlternative(mVTime, value, times, waitToTransitLineLeg.isSelected);
            default:
                // Other kinds return the transit line resolved from the leg's line reference.
                return (TransitLine) ((WaitToTransitLineLeg) obj).lineRef.get();
        }
    }

    @Override
    public final KeyDataFactory serializeKey(n2_2 key) throws GeneralSecurityException {
        // Kind 12 writes an AES-GCM key and every other kind writes an XChaCha20-Poly1305 key.
        // Both store only the raw key bytes in the proto, mark the material SYMMETRIC and carry
        // the key's id requirement.
        switch (kind) {
            case 12:
                AesGcmKeyHolder aesGcmKeyHolder = (AesGcmKeyHolder) key;
                // The parameters are checked before anything is serialized.
                AesGcmIvSizeMapper.validate(aesGcmKeyHolder.parameters);
                GeneratedMessageLite.Builder builder = AesGcmKeyProto.newBuilder();
                byte[] bytes = ((ByteStringCodec) aesGcmKeyHolder.keyBytes.bytes).toBytes();
                ByteString keyValue = ByteString.e(0, bytes.length, bytes);
                builder.f();
                AesGcmKeyProto.setKeyValue((AesGcmKeyProto) builder.b, keyValue);
                // The key's variant decides the output prefix type written alongside it.
                return KeyDataFactory.create("type.googleapis.com/google.crypto.tink.AesGcmKey", ((AesGcmKeyProto) builder.b()).g(), KeyData.KeyMaterialType.SYMMETRIC, AesGcmIvSizeMapper.toOutputPrefixType(aesGcmKeyHolder.parameters.variant), aesGcmKeyHolder.idRequirement);
            default:
                XChaChaKeyHolder xChaChaKeyHolder = (XChaChaKeyHolder) key;
                GeneratedMessageLite.Builder xChaChaBuilder = XChaChaKeyProto.newBuilder();
                byte[] xChaChaBytes = ((ByteStringCodec) xChaChaKeyHolder.keyBytes.bytes).toBytes();
                ByteString xChaChaKeyValue = ByteString.e(0, xChaChaBytes.length, xChaChaBytes);
                xChaChaBuilder.f();
                XChaChaKeyProto.setKeyValue((XChaChaKeyProto) xChaChaBuilder.b, xChaChaKeyValue);
                return KeyDataFactory.create("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", ((XChaChaKeyProto) xChaChaBuilder.b()).g(), KeyData.KeyMaterialType.SYMMETRIC, ParamsConverter.toProto(xChaChaKeyHolder.parameters.variant), xChaChaKeyHolder.idRequirement);
        }
    }

    @Override
    public final Object createPrimitive(n2_2 key) throws GeneralSecurityException {
        // Kind 9 builds AES-CTR with HMAC, kind 10 wraps a cipher primitive chosen by cipher type,
        // and all other kinds build a PRF-based MAC from a MacKey.
        switch (kind) {
            case 9:
                AesCtrHmacKey aesCtrHmacKey = (AesCtrHmacKey) key;
                AesCtrHmacKeyInput aesCtrHmacKeyInput = aesCtrHmacKey.parameters;
                int tagSize = aesCtrHmacKeyInput.tagSizeBytes;
                AesCtrCipher aesCtr = new AesCtrCipher(((ByteStringCodec) aesCtrHmacKey.aesKeyBytes.bytes).toBytes(), aesCtrHmacKeyInput.ivSizeBytes);
                // Encrypt-then-authenticate pairs the CTR cipher with an HMAC whose algorithm name
                // is "HMAC" followed by the hash type's string form. The same tag size goes to
                // both the MAC and the combined primitive, and the key's output prefix bytes are
                // passed along.
                return new EncryptThenAuthenticate(aesCtr, new PrfMac(new HmacCore("HMAC" + aesCtrHmacKeyInput.hashType, new SecretKeySpec(((ByteStringCodec) aesCtrHmacKey.hmacKeyBytes.bytes).toBytes(), "HMAC")), tagSize), tagSize, aesCtrHmacKey.outputPrefix.toBytes());
            case 10:
                CipherKey cipherKey = (CipherKey) key;
                // The cipher type both selects the factory and is passed to it.
                PrimitiveCipher primitive = PrimitiveFactories.get(cipherKey.parameters.cipherType).create(cipherKey.parameters.cipherType);
                ByteStringCodec keyBytes = cipherKey.keyBytes;
                return new CipherAead(primitive, keyBytes.toBytes());
            default:
                MacKey macKey = (MacKey) key;
                return new PrfMac(macKey);
        }
    }

    @Override
    public final int onGetChildDrawingOrder(int childCount, int index) {
        // Reverses the drawing order. With 5 children, position 0 draws child 4 and position 4
        // draws child 0, so earlier children are drawn on top.
        return (childCount - index) - 1;
    }

    @Override
    public final boolean invoke(Object obj) {
        ((ActionHost.Listener) obj).onAction();
        // Always reports success after notifying the listener.
        return true;
    }

    @Override
    public final boolean isExpired(Object obj) {
        // Only the EXPIRED status counts as expired; every other status returns false.
        return ((Ticket) obj).status == Ticket.Status.EXPIRED;
    }

    @Override
    public final Task then(Object obj) {
        // Each branch completes at once through Tasks.forResult, so the continuation never waits.
        switch (kind) {
            case 5:
                PaymentCallbackHolder.Result result = (PaymentCallbackHolder.Result) obj;
                // A null result yields an empty list instead of null.
                return Tasks.forResult(result != null ? result.items : Collections.EMPTY_LIST);
            case 16:
                SearchResponse searchResponse = (SearchResponse) obj;
                // A null response still yields a result object, with null results and null extras.
                return Tasks.forResult(searchResponse != null ? new AbstractSearchProvider.SearchResult(searchResponse.results, searchResponse.extras) : new AbstractSearchProvider.SearchResult((List) null, (Map) null));
            default:
                PaymentRegistrationInputEndpoint paymentRegistrationInputEndpoint = (PaymentRegistrationInputEndpoint) obj;
                // Other kinds ignore the endpoint and complete with null.
                return Tasks.forResult(null);
        }
    }
}
