/*
 * Bundles unrelated single-method callbacks into one class whose behaviour is chosen by the int
 * kind fixed at construction: convert, accept, getPrimitive, parseParameters and createKeyData
 * switch on kind and send every value without a case of its own to their default branch. The
 * conversion branches turn protocol objects into app models or pull one field out of a wrapper,
 * while the key branches parse, serialize and instantiate ChaCha20-Poly1305, XChaCha20-Poly1305,
 * AES-GCM, AES-SIV, KMS envelope and AES-CMAC key material. parseKey, create, h and then never
 * read kind. Every branch casts its input, so an instance must only receive the type its kind
 * expects.
 */
package app.map.overlay2;

import android.graphics.ColorSpace;

import androidx.compose.runtime.n2_2;

import com.facebook.internal.FeatureManager;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.cytadex.app.carpool.CarpoolTripPlanActivity;
import com.cytadex.app.help.feedback.CategoryType;
import com.cytadex.app.mot.model.MotQrCodeEstimation;
import com.cytadex.app.search.locations.SearchLocationItem;
import com.cytadex.app.tod.model.TodRideVehicleAction;
import com.cytadex.image.ImageConverter;
import com.cytadex.itinerary.ItineraryUtils;
import com.cytadex.itinerary.model.leg.CarpoolLeg;
import com.cytadex.itinerary.model.leg.Leg;
import com.cytadex.itinerary.model.leg.TransitLineLeg;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.account.deposit.DepositFlow;
import com.cytadex.payment.confirmation.summary.PaymentFee;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.transit.ReportCategories;
import com.tranzmate.cytadex.protocol.gtfs.MVPlatformLines;
import com.tranzmate.cytadex.protocol.payments.MVAccountProfileRequiredInfo;
import com.tranzmate.cytadex.protocol.payments.MVPaymentFee;
import com.tranzmate.cytadex.protocol.payments.MVProfileCertificateInfo;
import com.tranzmate.cytadex.protocol.payments.MVProfileRequiredInfoValue;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodVehicleAction;
import com.tranzmate.cytadex.protocol.tripplanner.MVCarpoolRideAttributes;
import com.tranzmate.cytadex.protocol.users.MVExternalWebPage;
import com.tranzmate.cytadex.protocol.users.MVExternalWebPageType;
import com.tranzmate.cytadex.protocol.users.MVMetroArea;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.AdsInit;
import app.ads.AdsReporter;
import app.ads.settings.AdLoggingConfig;
import app.ads.settings.AdLoggingSettings;
import collections.Converter;
import collections.Filter;
import collections.ListUtils;
import app.collections.Transformer;
import app.components.ComponentContainer;
import app.components.ComponentFactory;
import app.crashguard.CrashGuard;
import app.crypto.Parameters;
import app.crypto.aead.AesGcmKeyParams;
import app.crypto.aead.ChaCha20Poly1305Key;
import app.crypto.aead.KmsKeyConverter;
import app.crypto.aead.XChaCha20Poly1305Parameters;
import app.crypto.aead.internal.AesGcmIvSizeMapper;
import app.crypto.aead.internal.JceChaCha20Poly1305;
import app.crypto.aead.internal.OutputPrefixConverter;
import app.crypto.aead.internal.ParamsConverter;
import app.crypto.daead.AesSivParameters;
import app.crypto.daead.internal.KeyFormatMapper;
import app.crypto.proto.AesGcmKeyProto2;
import app.crypto.proto.AesSivKeyProto;
import app.crypto.proto.ChaCha20Poly1305KeyProto;
import app.crypto.proto.KmsEnvelopeAeadKeyFormatProto;
import app.crypto.proto.ProtoKeyData;
import app.crypto.proto.XChaCha20Poly1305KeyProto;
import app.crypto.secret.ByteStringHolder;
import app.crypto.serialization.KeyDataFactory;
import app.crypto.serialization.KeyParseInput;
import app.crypto.serialization.KeyParser;
import app.crypto.serialization.ParametersParser;
import app.crypto.serialization.ParametersSerializer;
import app.crypto.serialization.PrimitiveConstructor;
import app.crypto.subtle.AesCmacPrimitive;
import app.crypto.subtle.ChaCha20Poly1305Impl;
import app.crypto.util.ByteStringCodec;
import app.map.overlay.FillGap;
import app.map.overlay.Gap2;
import app.map.overlay.LineGap;
import app.map.overlay.NoGap;
import app.request.CurrencyConverter;
import app.ui.click.ClickEvent;
import app.web.StatusHolder;
import interop.AesCmacKey;

/**
 * Dispatches to one of several converters, filters and key handlers depending on {@code kind}.
 */
public final class MultiFormatHandler implements
        Converter,
        Filter,
        SuccessContinuation,
        PrimitiveConstructor.Function,
        ParametersParser.Function,
        ParametersSerializer.Function,
        KeyParser.Function,
        FeatureManager.a_2,
        Transformer,
        ComponentFactory {

    /**
     * Read by each dispatching switch. Because it is final, one instance answers the same way on
     * every call, and a kind with no case in a method, such as 3 in convert, lands in that
     * method's default branch.
     */
    public final int kind;

    public MultiFormatHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Offsets value by start, then scales it and adds offset, e.g. lerp(5, 2, 10, 1) = (5 − 2) ×
     * 10 + 1 = 31; nothing is clamped, so values outside the source range extrapolate.
     */
    public static float lerp(float value, float start, float scale, float offset) {
        return (value - start) * scale + offset;
    }

    public static ColorSpace.Named displayP3() {
        return ColorSpace.Named.DISPLAY_P3;
    }

    /**
     * Counts back from the end: offset 1 gives the last element and offset equal to size gives the
     * first; offset 0, a negative offset or one above size makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public static Object getFromEnd(int offset, ArrayList list) {
        return list.get(list.size() - offset);
    }

    /**
     * Rebuilds a ChaCha20Poly1305Key from serialized key data regardless of kind. A type URL other
     * than the exact ChaCha20Poly1305Key one throws IllegalArgumentException before parsing, and
     * undecodable bytes or a proto version other than 0 throw GeneralSecurityException. The key's
     * variant comes from the output prefix type and its secret from the proto's key bytes, while
     * the id requirement is passed through unchanged.
     */
    @Override
    public n2_2 parseKey(
            KeyDataFactory keyData) throws GeneralSecurityException {
        if (!keyData.typeUrl.equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
            throw new IllegalArgumentException(
                    "Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseKey");
        }
        try {
            ChaCha20Poly1305KeyProto proto =
                    ChaCha20Poly1305KeyProto.parseFrom(
                            keyData.value, com.google.crypto.tink.shaded.protobuf.m_2.a());
            if (proto.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            return ChaCha20Poly1305Key.create(
                    OutputPrefixConverter.toVariant(keyData.outputPrefixType),
                    new ByteStringHolder(ByteStringCodec.wrap(proto.getKey().q())),
                    keyData.idRequirement);
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        return ExecutorsRegistrar.c.get();
    }

    /**
     * Each branch casts value to the type it expects, so a mismatched input fails with
     * ClassCastException; kinds without a case treat value as a ServerId and return its id in
     * decimal, e.g. id 42 gives "42".
     */
    @Override
    public Object convert(Object value) {
        switch (kind) {
            case 0:
                // Uses a new PatternItemConverter per call, the same class SimplePolyline uses to
                // turn line patterns into map pattern items.
                return new PatternItemConverter().convert(value);
            case 1: {
                // Returns the string of whichever union field is set, checked in the order
                // certificate, id, key; a union with none of them set throws
                // IllegalStateException. The extra getSetField check guards the unchecked
                // getFieldValue cast and names the field actually set if the two disagree.
                MVProfileRequiredInfoValue typeInfo = ((MVAccountProfileRequiredInfo) value).value;
                if (typeInfo.isSetCertificateInfo()) {
                    if (typeInfo.getSetField() != MVProfileRequiredInfoValue._Fields.CERTIFICATE_INFO) {
                        throw new RuntimeException("Cannot get field 'certificateInfo' because union is currently set to "
                                .concat(typeInfo.getSetField().getFieldName()));
                    }
                    return ((MVProfileCertificateInfo) typeInfo.getFieldValue()).certificateKey;
                } else if (typeInfo.isSetIdInfo()) {
                    return typeInfo.getIdInfo().id;
                } else if (typeInfo.isSetKeyInfo()) {
                    return typeInfo.getKeyInfo().key;
                } else {
                    throw new IllegalStateException("Unknown MVAccountProfileRequiredInfo type");
                }
            }
            case 2: {
                // Id and label are copied as is; only the fee amount is converted into a currency
                // amount.
                MVPaymentFee fee = (MVPaymentFee) value;
                return new PaymentFee(
                        fee.id,
                        fee.label,
                        CurrencyConverter.toCurrencyAmount(fee.feeAmount));
            }
            case 4:
                return ListUtils.transform(((MVPlatformLines) value).lineIds, null, ReportCategories.LINE_ID_CONVERTER);
            case 5: {
                // value must be the exact constant name. valueOf throws IllegalArgumentException
                // for an unknown name, and a known constant without a mapping below reaches
                // IllegalStateException; e.g. "BEEP" yields TodRideVehicleAction.BEEP.
                MVTodVehicleAction from = MVTodVehicleAction.valueOf((String) value);
                switch (from) {
                    case COLOR_BAR:
                        return TodRideVehicleAction.COLOR_BAR;
                    case AC:
                        return TodRideVehicleAction.AC;
                    case AUDIO:
                        return TodRideVehicleAction.AUDIO;
                    case BEEP:
                        return TodRideVehicleAction.BEEP;
                    case FLASH:
                        return TodRideVehicleAction.FLASH;
                    default:
                        throw new IllegalStateException("Unknown action type: " + from);
                }
            }
            // Cases 9, 13 and 18 only unwrap a single field; case 12 delegates to
            // CurrencyConverter.toMetroArea.
            case 9:
                return ((LocationDescriptor) value).location;
            case 12:
                return CurrencyConverter.toMetroArea((MVMetroArea) value);
            case 13:
                return ((MotQrCodeEstimation) value).estimatedLine.id;
            case 18:
                return ((SearchLocationItem) value).descriptor;
            // MENU maps to page type 1 and DASHBOARD to 2; any other type throws
            // IllegalStateException before the StatusHolder is built. Image and background colour
            // go through their converters, the other fields are copied, and the final argument is
            // always -1L.
            case 21:
                MVExternalWebPage page = (MVExternalWebPage) value;
                String pageId = page.pageId;
                int pageType;
                MVExternalWebPageType pageTypeRaw = page.type;
                switch (pageTypeRaw) {
                    case MENU:
                        pageType = 1;
                        break;
                    case DASHBOARD:
                        pageType = 2;
                        break;
                    default:
                        throw new IllegalStateException("Unknown web page type: " + pageTypeRaw);
                }
                return new StatusHolder(
                        pageId,
                        pageType,
                        page.caption,
                        page.link,
                        ImageConverter.toImage(page.image),
                        CurrencyConverter.toColor(page.backgroundColor),
                        page.embedded,
                        page.lastUpdated,
                        -1L);
            case 26:
                return ItineraryUtils.getTransitLineInfo((TransitLineLeg) value);
            // Only INSTANT_BOOKING has a counterpart; every other attribute throws
            // IllegalArgumentException naming it.
            case 27: {
                MVCarpoolRideAttributes typeInfo = (MVCarpoolRideAttributes) value;
                switch (typeInfo) {
                    case INSTANT_BOOKING:
                        return CarpoolLeg.CarpoolAttribute.INSTANT_BOOKING;
                    default:
                        throw new IllegalArgumentException("Unknown attribute type: " + typeInfo);
                }
            }
            default:
                return Integer.toString(((ServerId) value).id);
        }
    }

    /**
     * kind 10 treats the key as a ChaCha20Poly1305Key and every other kind treats it as an
     * AesCmacKey, so a key of the other class throws ClassCastException.
     */
    @Override
    public Object getPrimitive(n2_2 key) throws GeneralSecurityException {
        switch (kind) {
            case 10: {
                ChaCha20Poly1305Key key1 = (ChaCha20Poly1305Key) key;
                // A non-null fastPath value selects the JCE-backed implementation, otherwise
                // ChaCha20Poly1305Impl is used; both receive the same secret bytes and nonce.
                if (JceChaCha20Poly1305.fastPath.get() != null) {
                    return new JceChaCha20Poly1305(
                            ((ByteStringCodec) key1.secret.value).unwrap(),
                            key1.nonce.unwrap());
                }
                return new ChaCha20Poly1305Impl(
                        ((ByteStringCodec) key1.secret.value).unwrap(),
                        key1.nonce.unwrap());
            }
            default: {
                AesCmacKey key1 = (AesCmacKey) key;
                // Only a key size of 32 is accepted; e.g. a 16-byte key throws
                // GeneralSecurityException and no primitive is built.
                if (key1.params.keySize != 32) {
                    throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
                }
                return new AesCmacPrimitive(key1);
            }
        }
    }

    /**
     * kind 11 reads a KMS envelope AEAD key format and every other kind reads an AES-SIV key. In
     * both branches a wrong type URL throws IllegalArgumentException that includes the URL
     * received, and undecodable bytes throw GeneralSecurityException carrying the protobuf
     * exception as cause.
     */
    @Override
    public Parameters parseParameters(KeyParseInput input) throws GeneralSecurityException {
        switch (kind) {
            case 11: {
                ProtoKeyData protoKeyData = input.protoKeyData;
                if (!protoKeyData.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
                    throw new IllegalArgumentException(
                            "Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseParameters: "
                                    + protoKeyData.getTypeUrl());
                }
                KmsEnvelopeAeadKeyFormatProto format;
                try {
                    format =
                            KmsEnvelopeAeadKeyFormatProto.parseFrom(
                                    protoKeyData.getValue(), com.google.crypto.tink.shaded.protobuf.m_2.a());
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException(
                            "Parsing KmsEnvelopeAeadKeyFormat failed: ", e);
                }
                return KmsKeyConverter.create(
                        format, protoKeyData.getOutputPrefixType());
            }
            default: {
                ProtoKeyData protoKeyData = input.protoKeyData;
                if (!protoKeyData.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                    throw new IllegalArgumentException(
                            "Wrong type URL in call to AesSivParameters.parseParameters: "
                                    + protoKeyData.getTypeUrl());
                }
                AesSivKeyProto aesSivKey;
                try {
                    aesSivKey =
                            AesSivKeyProto.parseFrom(
                                    protoKeyData.getValue(), com.google.crypto.tink.shaded.protobuf.m_2.a());
                    // The version check sits inside the try, but its GeneralSecurityException is
                    // not an InvalidProtocolBufferException, so it propagates unwrapped rather
                    // than through the catch below.
                    if (aesSivKey.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesSivParameters failed: ", e);
                }
                // Only the key size from the proto and the variant mapped from the output prefix
                // type are carried into the parameters.
                AesSivParameters.Builder parameters = AesSivParameters.builder();
                parameters.setKeySize(aesSivKey.getKeySize());
                parameters.variant = KeyFormatMapper.toVariant(protoKeyData.getOutputPrefixType());
                return parameters.build();
            }
        }
    }

    /**
     * Serializes parameters into key data: kind 14 expects AesGcmKeyParams and every other kind
     * expects XChaCha20Poly1305Parameters, each written with its own type URL and the output
     * prefix type mapped from its variant.
     */
    @Override
    public KeyParseInput createKeyData(Parameters rawParameters) throws GeneralSecurityException {
        switch (kind) {
            case 14: {
                AesGcmKeyParams parameters = (AesGcmKeyParams) rawParameters;
                // Validation comes first, so anything it throws stops serialization before a
                // builder exists.
                AesGcmIvSizeMapper.validate(parameters);
                ProtoKeyData.Builder protoKeyData = ProtoKeyData.newBuilder();
                protoKeyData.setTypeUrl("type.googleapis.com/google.crypto.tink.AesGcmKey");
                GeneratedMessageLite.a_2 formatBuilder = AesGcmKeyProto2.newBuilder();
                // The key size is the only parameter stored in the format proto; the variant
                // travels separately as the output prefix type.
                int keySize = parameters.keySize;
                formatBuilder.f();
                AesGcmKeyProto2.setKeySize((AesGcmKeyProto2) formatBuilder.b, keySize);
                protoKeyData.setValue(((AesGcmKeyProto2) formatBuilder.b()).g());
                protoKeyData.setOutputPrefixType(AesGcmIvSizeMapper.toProto(parameters.variant));
                return KeyParseInput.of(protoKeyData.b());
            }
            default: {
                XChaCha20Poly1305Parameters parameters = (XChaCha20Poly1305Parameters) rawParameters;
                ProtoKeyData.Builder protoKeyData = ProtoKeyData.newBuilder();
                protoKeyData.setTypeUrl("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key");
                // Only the variant is read from the parameters. The value is taken from the
                // default XChaCha20Poly1305KeyProto instance, so variants differ only in output
                // prefix type.
                protoKeyData.setValue(XChaCha20Poly1305KeyProto.getDefaultInstance().g());
                protoKeyData.setOutputPrefixType(ParamsConverter.toProto(parameters.variant));
                return KeyParseInput.of(protoKeyData.b());
            }
        }
    }

    /**
     * kind 22 keeps legs of type 2, 3, 7, 9 or 10 and rejects the rest, e.g. type 4; every other
     * kind casts value to CategoryType and returns its isSupported.
     */
    @Override
    public boolean accept(Object value) {
        switch (kind) {
            case 22: {
                Leg leg = (Leg) value;
                MultiFormatHandler legFilter = CarpoolTripPlanActivity.LEG_FILTER;
                int legType = leg.getType();
                return legType == 2 || legType == 3 || legType == 7 || legType == 9 || legType == 10;
            }
            default:
                return ((CategoryType) value).isSupported();
        }
    }

    /**
     * Does nothing when enabled is false. Otherwise, under the AdsInit class monitor, it returns
     * early if CrashGuard flags AdsInit, and getAndSet(true) on AdsInit.initialized lets only the
     * first call continue, so later calls are no-ops. That first call starts AdsInit when
     * AdLoggingSettings is enabled. Then, unless AdsReporter is flagged, it schedules
     * AdsReporter.reportTask every 500 ms with no initial delay.
     */
    @Override
    public void h(boolean enabled) {
        if (enabled) {
            AtomicBoolean initialized = AdsInit.initialized;
            Class<AdsInit> initClass = AdsInit.class;
            synchronized (initClass) {
                if (CrashGuard.isObjectCrashing(initClass)) {
                    return;
                }
                try {
                    if (AdsInit.initialized.getAndSet(true)) {
                        return;
                    }
                    AdLoggingConfig config = AdLoggingConfig.INSTANCE;
                    if (AdLoggingSettings.isEnabled()) {
                        AdsInit.start();
                    }
                    int counter = AdsReporter.counter;
                    if (CrashGuard.isObjectCrashing(AdsReporter.class)) {
                        return;
                    }
                    // A scheduling failure is reported against AdsReporter, while anything else
                    // thrown inside the outer try is reported against AdsInit.
                    try {
                        AdsReporter.executor.scheduleAtFixedRate(AdsReporter.reportTask, 0L, 500, TimeUnit.MILLISECONDS);
                    } catch (Throwable t) {
                        CrashGuard.handleThrowable(AdsReporter.class, t);
                    }
                } catch (Throwable t) {
                    CrashGuard.handleThrowable(initClass, t);
                }
            }
        }
    }

    /**
     * Ignores the click event and kind and returns an already-completed Task holding a
     * DepositFlow.Result built with null, so continuations chained on it need not wait.
     */
    @Override
    public Task then(Object value) {
        ClickEvent event = (ClickEvent) value;
        return Tasks.forResult(new DepositFlow.Result(null));
    }

}
