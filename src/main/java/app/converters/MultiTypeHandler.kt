/*
 * Gathers unrelated callbacks in one class. The integer variant passed at construction decides
 * which branch runs in the methods that switch on it: conversions, predicates, task continuations,
 * key templates, payload serialization, key parsing and listener calls. The crash-reporting,
 * camera-surface, error-report upload and ChaCha serialization methods behave the same for every
 * variant. A caller must pair a variant with the method that handles it, because each branch casts
 * its argument to one fixed type and fails with ClassCastException on any other. No state is kept
 * apart from variant, so each call works only on its argument and static helpers or singletons.
 */
package app.converters

import aeadkeys.ChaChaKey
import aeadkeys.EaxKey
import aeadkeys.EaxParameters
import aeadkeys.KmsEnvelopeParameters
import aeadkeys.KmsEnvelopeSerialization
import aeadkeys.XAesKey
import aeadkeys.XAesParameters
import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.d1_2
import androidx.compose.runtime.n2_2
import bytes.ImmutableBytes
import callbacks.ListenerInvoker
import cameracore.CameraPreview
import cameraexecutors.CameraExecutors
import camerasurface.SurfaceReleaser
import collections.CollectionUtils
import collectionutils.Condition
import collections.Converter
import collections.Filter
import com.bumptech.glide.load.engine.GlideException
import com.facebook.internal.FeatureManager
import com.facebook.internal.c0_2
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.crypto.tink.proto.KeyData
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.cytadex.app.general.settings.notifications.UserNotificationSetting
import com.cytadex.app.mot.purchase.MotPurchaseStep
import com.cytadex.app.search.locations.SearchLocationItem
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.app.useraccount.manager.favorites.FavoriteStop
import com.cytadex.car.requests.CarDetails
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.image.ImageFactory
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.auth.PaymentAccountAuthManager
import com.cytadex.payment.account.model.PaymentAccountProduct
import com.cytadex.payment.account.model.PaymentAccountProductType
import com.cytadex.payment.confirmation.summary.PaymentSummarySecondaryAction
import com.cytadex.transit.BicycleProvider
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerTransportTypeInfo
import com.tranzmate.cytadex.protocol.gtfs.MVBicycleProvider
import com.tranzmate.cytadex.protocol.metrics.MVNetworkMetrics
import com.tranzmate.cytadex.protocol.payments.MVPaymentAccountProduct
import com.tranzmate.cytadex.protocol.payments.MVPaymentAccountProductType
import com.tranzmate.cytadex.protocol.payments.MVPaymentSummarySecondaryAction
import crash.CrashReporter
import daead.SivParameters
import daeadserial.SivPrefixes
import datastore.LoadedData
import errorreport.ErrorReportData
import errorreport.ErrorReportFileFilter
import fbsdk.SdkSettings
import geo.GeoConversions
import imageloading.LoaderExecutor
import instrument.InstrumentFiles
import instrument.ReportsCallback
import java.io.File
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.Locale
import keyparams.InjectableFragment
import keyproto.ChaChaKeyProto
import keyproto.EaxKeyProto
import keyproto.KeyTemplateProto
import keyproto.SivKeyFormatProto
import keyproto.XAesKeyProto
import keyserialization.KeyDataFactory
import keyserialization.KeyManagerRegistry2
import keyserialization.KeyParseInput
import keyserialization.KeySerializerRegistry
import keyserialization.ParametersSerializerRegistry
import lambdas.ItemConverter
import listeners.ListenerGroup
import loaders.DataLoader
import logging.Logger
import metrics.NetworkMetricsData
import org.json.JSONArray
import app.request.CurrencyConverter
import reportjson.ReportJsonEncoder
import reports.Charsets2
import secrets.SecretKeyBytes
import transport.PayloadTransformer
import tripplan.TransportTypes
import variants.ChaChaVariants
import variants.EaxVariants
import variants.XAesVariants

/**
 * One class serving many small callbacks; [variant] selects which behaviour an instance provides.
 */
class MultiTypeHandler(val variant: Int) :
    PayloadTransformer,
    OnFailureListener,
    Converter,
    Condition,
    SuccessContinuation<Any?, Any?>,
    LoaderExecutor.ThrowableStrategy,
    Filter,
    CameraPreview.SurfaceRequestHandler,
    KeyManagerRegistry2.ParsingFunction,
    ListenerInvoker,
    KeySerializerRegistry.SerializingFunction,
    ParametersSerializerRegistry.KeysetBuilder,
    FeatureManager.Callback {

    /**
     * Fixes variant at 27. No explicit case in convert, toKeyData, apply, isStopItem, then,
     * parseKey or invoke matches 27, so each of those methods takes its else branch for such an
     * instance.
     */
    constructor(details: CarDetails) : this(27)

    /**
     * Maps one model object to another. Variants 2, 4, 5, 9, 16, 24 and 28 have explicit cases,
     * and any other variant treats the input as network metrics data.
     */
    override fun convert(o: Any?): Any? = when (variant) {
        2 -> GeoConversions.convertLatLon(o as LatLonE6)
        4 -> {
        val input = o as MVPaymentAccountProduct

        // Only SUBSCRIPTION products are mapped. Any other payment type throws
        // IllegalStateException instead of being skipped or given a default.
        when (val paymentAccountProductType = input.paymentType) {
            MVPaymentAccountProductType.SUBSCRIPTION -> {
                // Each optional protocol field is read only when its isSet flag is true, so an
                // unset title, subtitle, price info or disclaimer becomes null in the product.
                PaymentAccountProduct(
                    input.identifier,
                    PaymentAccountProductType.SUBSCRIPTION,
                    if (input.isSetTitle()) input.title else null,
                    if (input.isSetSubtitle()) input.subtitle else null,
                    if (input.isSetPriceInfo()) {
                        CurrencyConverter.toPriceInfo(input.priceInfo)
                    } else {
                        null
                    },
                    if (input.isSetDisclaimer()) {
                        CurrencyConverter.toInfoBoxData(input.disclaimer)
                    } else {
                        null
                    }
                )
            }
            else -> throw IllegalStateException("Unknown product type: $paymentAccountProductType")
        }
    }
        5 -> {
        val input = o as MVPaymentSummarySecondaryAction

        // ADD_VOUCHER is the single value mapped, and every other secondary action throws.
        when (input) {
            MVPaymentSummarySecondaryAction.ADD_VOUCHER -> {
                PaymentSummarySecondaryAction.ADD_VOUCHER
            }
            else -> throw IllegalStateException("Unknown secondary action type: $input")
        }
    }
        9 -> {
        val input = o as MVBicycleProvider
        // Both colours pass through CurrencyConverter.toColor, and the realtime flag is copied as
        // is.
        BicycleProvider(
            ServerId(input.providerId),
            input.name,
            CurrencyConverter.toColor(input.primaryColor),
            CurrencyConverter.toColor(input.secondaryColor),
            input.isRealTimeDataSupported,
        if (input.isSetProviderImage()) {
            // The provider image is built only when its field is set, so a provider without one
            // gets a null image.
            ImageFactory.create(Integer.valueOf(input.providerImage))
        } else {
            null
        }
        )
    }
        // Unwraps a server id to its raw value.
        16 -> (o as ServerId).value
        24 -> {
        // Formats a map entry as analytics name, colon, value, with the locale fixed to English.
        // For example, a key whose analytics name is "push" with value true yields "push:true".
        with(o as Map.Entry<*, *>) {
            java.lang.String.format(
                Locale.ENGLISH,
                "%1\$s:%2\$s", (key as UserNotificationSetting).getAnalyticsName(), value
            )
        }
    }
        // Wraps a bare server id as a favourite stop whose source is always UNKNOWN.
        28 -> FavoriteStop(
        o as ServerId,
        FavoriteSource.UNKNOWN
    )
        else -> {
            // This fallback runs for every variant not listed above, including 27.
            val input = o as NetworkMetricsData
            val mvNm = MVNetworkMetrics(
                input.networkType,
                input.networkSubtype,
                input.carrierName,
                input.isRoaming,
                input.signalStrength,
                input.latency,
                input.requestCount,
                input.failureCount
            )
            // A value of -1 means no bandwidth reading, so the field is left unset and only real
            // readings are flagged as set. For example, downstream 512 with upstream -1 sets and
            // flags only downstream.
            val i = input.downstreamBandwidth
            if (i != -1) {
                mvNm.downstreamBandwidth = i
                mvNm.setDownstreamBandwidthIsSet(true)
            }
            val j = input.upstreamBandwidth
            if (j != -1) {
                mvNm.upstreamBandwidth = j
                mvNm.setUpstreamBandwidthIsSet(true)
            }
            mvNm
        }
    }

    /**
     * Builds a key template from parameters: variant 15 expects KMS envelope parameters and any
     * other variant expects AES-SIV parameters. Each template gets a fixed type URL, a serialized
     * format value and an output prefix type derived from the parameters' own variant.
     */
    @Throws(GeneralSecurityException::class)
    override fun toKeyData(o: InjectableFragment?): KeyParseInput {
        return when(variant){
            15 -> {
                val parameters = o as KmsEnvelopeParameters
                val template = KeyTemplateProto.newBuilder()
                template.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")
                template.setValue(KmsEnvelopeSerialization.toFormat(parameters).g())
                template.setOutputPrefixType(KmsEnvelopeSerialization.toOutputPrefix(parameters.variant))
                KeyParseInput.create(template.b())
            }
            else -> {
                val parameters = o as SivParameters
                val template = KeyTemplateProto.newBuilder()
                template.setTypeUrl("type.googleapis.com/google.crypto.tink.AesSivKey")
                val format = SivKeyFormatProto.newBuilder()
                // The SIV format carries only the key size in bytes taken from the parameters.
                // That size is set before the format is serialized into the template value.
                val keySize = parameters.keySizeBytes
                format.f()
                SivKeyFormatProto.setKeySize(format.b as SivKeyFormatProto, keySize)
                template.setValue((format.b() as SivKeyFormatProto).g())
                template.setOutputPrefixType(SivPrefixes.toOutputPrefix(parameters.variant))
                KeyParseInput.create(template.b())
            }
        }
    }

    /**
     * Any throwable handed to this strategy is wrapped in a GlideException with a fixed message
     * and recorded, not rethrown.
     */
    override fun handle(e: Throwable) {
        CrashReporter.getInstance().recordException(GlideException("Uncaught glide exception", e))
    }

    /**
     * Turns a payload into bytes. Variant 0 encodes report data to a JSON string and takes its
     * UTF-8 bytes, and any other variant uses the proto message's own byte serialization.
     */
    override fun apply(o: Any?): Any? =
        when (variant) {
            0 -> {
                val input = o as Charsets2
                val serialized = ReportJsonEncoder.ENCODER.encode(input)
                serialized.toByteArray(
                    Charset.forName("UTF-8")
                )
            }
            else -> (o as com.google.firebase.perf.v1.g_2).toByteArray()
        }

    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            // Uploading happens only when the callback reports the feature enabled, automatic app
            // event logging is on and the c0_2.x() check is false.
            if (SdkSettings.isAutoLogAppEventsEnabled() && !c0_2.x()) {
                val reportDir = InstrumentFiles.getReportDir()
                // A missing report directory gives an empty array, so the loop adds nothing and an
                // empty batch is still sent.
                val files: Array<File> = if (reportDir == null) {
                    arrayOf()
                } else {
                    reportDir.listFiles(ErrorReportFileFilter(0))
                }
                val reports = ArrayList<ErrorReportData>()
                for (file in files) {
                    val report = ErrorReportData()
                    val name = file.name
                    report.filename = name
                    val json = InstrumentFiles.readFile(name)
                    if (json != null) {
                        // optLong falls back to 0, so a parsed file without a timestamp still
                        // passes the check below with timestamp 0. optString with a null fallback
                        // leaves the message null when it is absent.
                        report.timestamp = json.optLong("timestamp", 0L)
                        report.errorMessage = json.optString("error_message", null)
                    }
                    // Only reports that carry both a message and a timestamp are sent
                    if (report.errorMessage != null && report.timestamp != null) {
                        reports.add(report)
                    }
                }
                // Sorting happens before the cap below, so the comparator's order decides which
                // reports are sent when there are more than 1000.
                reports.sortWith(d1_2(1))
                val array = JSONArray()
                var i = 0
                // Copies at most the first 1000 sorted reports. For example, 1500 valid reports
                // put only 1000 into the array.
                while (i < reports.size && i < 1000) {
                    array.put(reports[i])
                    i++
                }
                // The callback receives the full filtered list, while the sent array holds at most
                // 1000 entries.
                InstrumentFiles.sendReports("error_reports", array, ReportsCallback(reports, 1))
            }
        }
    }

    /**
     * Logs the failed auth-token fetch under the PaymentAccountAuthManager tag. It also records
     * the failure wrapped in AccountAuthException, with the original exception as its cause.
     */
    override fun onFailure(e: Exception) {
        Logger.error("PaymentAccountAuthManager", e, "Unable to retrieve auth token.")
        CrashReporter.getInstance().recordException(PaymentAccountAuthManager.AccountAuthException("Unable to retrieve auth token.", e))
    }

    /**
     * The predicate depends on variant. Variant 10 checks that the transport type is in the
     * supported set, 14 checks for a STOP location descriptor, and any other variant checks for a
     * search item of type STOP.
     */
    override fun isStopItem(o: Any?): Boolean {
        return when(variant) {
            10 -> (o as TripPlannerTransportTypeInfo).transportType in TransportTypes.SUPPORTED_TYPES
            14 -> LocationDescriptor.LocationType.STOP == (o as LocationDescriptor).locationType
            else -> (o as SearchLocationItem).type == SearchLocationItem.Type.STOP
        }
    }

    /**
     * Each branch returns an already-completed task. Variant 6 maps loaded items through
     * ItemConverter(8), 8 unwraps loaded data, and any other variant completes with null.
     */
    override fun then(o: Any?): Task<Any?> {
        return when(variant){
            6 -> {
                // A null loader result completes with an empty list, not a failed task.
                val input = o as DataLoader.Result?
                Tasks.forResult<Any?>(
                        if (input != null) {
                    CollectionUtils.map(input.items, ItemConverter(8))
                } else {
                    Collections.EMPTY_LIST
                }
                    )
            }
            8 -> Tasks.forResult<Any?>((o as LoadedData).value)
            else -> {
                // The cast only enforces the input type, and the result is null whatever the input
                // holds.
                o as ConfigFetchHandler.a_2
                Tasks.forResult<Any?>(null)
            }
        }
    }

    /**
     * Creates an offscreen SurfaceTexture sized from the request and gives the camera a Surface
     * over it. The camera executor runs the releaser, which gets both the surface and the texture.
     */
    override fun onSurfaceRequested(request: SurfaceRequest) {
        val texture = SurfaceTexture(0)
        texture.setDefaultBufferSize(request.b.width, request.b.height)
        // Detaches the new texture from the GL context of the calling thread, so the surface is
        // not tied to that context while the camera writes to it.
        texture.detachFromGLContext()
        val surface = Surface(texture)
        request.provideSurface(surface, CameraExecutors.executor(), SurfaceReleaser(surface, texture))
    }

    /**
     * Parses serialized key data: variant 18 expects an AES-EAX key and any other variant an
     * XAES-GCM key. A wrong type URL throws IllegalArgumentException. A malformed proto or a
     * version other than 0 surfaces as GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    override fun parseKey(serialization: KeyDataFactory): n2_2 {
        return when (variant) {
            18 -> {
                if (!serialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    throw IllegalArgumentException("Wrong type URL in call to AesEaxProtoSerialization.parseKey")
                }
                try {
                    val proto = EaxKeyProto.parseFrom(serialization.value, ExtensionRegistryLite.getEmptyRegistry())
                    if (proto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // Key size comes from the length of the stored key bytes and IV size from the
                    // proto params, while the tag size is always the default. For example, a
                    // 16-byte key value gives parameters with a 16-byte key.
                    val parametersBuilder = EaxParameters.builder()
                    parametersBuilder.setKeySizeBytes(proto.keyValue.size())
                    parametersBuilder.setIvSizeBytes(proto.params.ivSize)
                    parametersBuilder.useDefaultTagSize()
                    // The parameters' variant is derived from the serialization's output prefix
                    // type, not from the proto.
                    parametersBuilder.variant = EaxVariants.fromOutputPrefix(serialization.outputPrefixType)
                    val parameters = parametersBuilder.build()
                    val keyBuilder = EaxKey.Builder()
                    keyBuilder.keyBytes = null
                    keyBuilder.idRequirement = null
                    keyBuilder.parameters = parameters
                    val keyBytes = proto.keyValue.q()
                    // Key bytes are copied into immutable secret bytes, and the id requirement
                    // comes from the serialization.
                    keyBuilder.keyBytes = SecretKeyBytes(ImmutableBytes.copyFrom(keyBytes))
                    keyBuilder.idRequirement = serialization.idRequirement
                    keyBuilder.build()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesEaxcKey failed")
                }
            }
            else -> {
                if (!serialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
                    throw IllegalArgumentException("Wrong type URL in call to XAesGcmProtoSerialization.parseKey")
                }
                try {
                    val proto = XAesKeyProto.parseFrom(serialization.value, ExtensionRegistryLite.getEmptyRegistry())
                    if (proto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // Only 32-byte XAES keys pass, so a 16-byte key value is rejected before any
                    // parameters are built. The salt size is taken from the proto params.
                    if (proto.keyValue.size() != 32) {
                        throw GeneralSecurityException("Only 32 byte key size is accepted")
                    }
                    val parameters = XAesParameters.create(
                        XAesVariants.fromOutputPrefix(serialization.outputPrefixType),
                        proto.params.saltSize
                    )
                    val keyBytes = proto.keyValue.q()
                    XAesKey.create(parameters, SecretKeyBytes(ImmutableBytes.copyFrom(keyBytes)), serialization.idRequirement)
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing XAesGcmKey failed")
                }
            }
        }
    }

    /**
     * Serializes a ChaCha20-Poly1305 key the same way for every variant. The key's bytes, from
     * offset 0 to their full length, become the proto key value.
     */
    @Throws(GeneralSecurityException::class)
    override fun serializeKey(key: n2_2): KeyDataFactory {
        val chaChaKey = key as ChaChaKey
        val builder = ChaChaKeyProto.newBuilder()
        val keyBytes = (chaChaKey.keyBytes.bytes as ImmutableBytes).toByteArray()
        val keyValue = ByteString.e(0, keyBytes.size, keyBytes)
        builder.f()
        ChaChaKeyProto.setKeyValue(builder.b as ChaChaKeyProto, keyValue)
        // The result is labelled symmetric key material, with the output prefix mapped from the
        // parameters' variant and the id requirement taken from the key.
        return KeyDataFactory.create(
            "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key",
            (builder.b() as ChaChaKeyProto).g(),
            KeyData.KeyMaterialType.SYMMETRIC,
            ChaChaVariants.toOutputPrefix(chaChaKey.parameters.variant),
            chaChaKey.idRequirement
        )
    }

    /**
     * Notifies one listener: variant 17 calls a purchase step listener and any other variant a
     * listener group listener. It always returns true.
     */
    override fun invoke(o: Any?): Boolean {
        when (variant) {
            17 -> (o as MotPurchaseStep.Listener).notifyChanged()
            else -> (o as ListenerGroup.Listener).onEvent()
        }
        return true
    }
}
