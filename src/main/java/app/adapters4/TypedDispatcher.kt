/*
 * One class implements several unrelated callback interfaces: Tink key and parameters
 * serialization and parsing, a converter, predicates, a Play Services task continuation and
 * failure listener, and a Facebook feature-manager callback. The `type` code fixed at construction
 * picks the branch inside each method. Each method checks only the codes it knows and sends every
 * other code to its else branch, which casts the argument to that branch's own type. So an
 * instance must be built with the code meant for the interface it is registered under, or the cast
 * throws ClassCastException. Apart from `type` the instance holds no state; the companion holds
 * static string and map helpers.
 */
package app.adapters4

import android.hardware.camera2.TotalCaptureResult
import androidx.transition.Transition
import app.payment.web.TokenizeExternalPaymentMethodRequest
import app.payment.web.TokenizeExternalPaymentMethodResponseParser
import app.tripplanner.codec.IntermediateLocationPredicate
import micromobility.MicroMobilityManager
import com.facebook.appevents.AppEventsManager
import com.facebook.internal.FeatureManager
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.crypto.tink.Key
import com.google.crypto.tink.Parameters
import com.google.crypto.tink.SecretKeyAccess
import com.google.crypto.tink.aead.AesEaxParameters
import com.google.crypto.tink.aead.ChaCha20Poly1305Parameters
import com.google.crypto.tink.aead.LegacyKmsAeadKey
import com.google.crypto.tink.aead.LegacyKmsAeadParameters
import com.google.crypto.tink.aead.XAesGcmParameters
import com.google.crypto.tink.internal.KeySerializer
import com.google.crypto.tink.internal.MutableSerializationRegistry
import com.google.crypto.tink.internal.ParametersParser
import com.google.crypto.tink.internal.ParametersSerializer
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.internal.ProtoParametersSerialization
import com.google.crypto.tink.proto.AesCtrHmacStreamingKeyFormat
import com.google.crypto.tink.proto.AesEaxKeyFormat
import com.google.crypto.tink.proto.ChaCha20Poly1305KeyFormat
import com.google.crypto.tink.proto.KeyData
import com.google.crypto.tink.proto.KeyTemplate
import com.google.crypto.tink.proto.KmsAeadKey
import com.google.crypto.tink.proto.KmsAeadKeyFormat
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.proto.XAesGcmKeyFormat
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.streamingaead.AesCtrHmacStreamingKey
import com.cytadex.app.home.tab.HomeTab
import com.cytadex.app.home.tab.HomeTabSpec
import com.cytadex.commons.request.ServerException
import collections.Converter
import com.cytadex.image.ImageConverter
import com.cytadex.itinerary.ItineraryUtils
import com.cytadex.itinerary.model.TurnInstruction
import com.cytadex.network.model.ServerId
import com.cytadex.payment.confirmation.summary.discounts.Discount
import com.cytadex.dordenex.LineServiceAlertDigest
import com.cytadex.dordenex.ServiceAlertAffectedLine
import com.cytadex.dordenex.ServiceStatusCategory
import com.cytadex.ticketing.providers.TicketingEngine
import com.cytadex.tripplanner.TripPlannerIntermediateLocation
import com.cytadex.tripplanner.TripPlannerRouteSequence
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tranzmate.cytadex.protocol.dordeNex.MVAffectedLine
import app.base.ListenerRegistry
import logging.Logger
import model.ValueHolder
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.function.Predicate

/** One implementation of several callbacks; [type] selects the behaviour. */
class TypedDispatcher(@JvmField val type: Int) : KeySerializer.KeySerializationFunction<Key, ProtoKeySerialization>,
    ParametersSerializer.ParametersSerializationFunction<Parameters, ProtoParametersSerialization>,
    ParametersParser.ParametersParsingFunction<ProtoParametersSerialization>,
    Converter<Any?, Any?>, SuccessContinuation<Any?, TokenizeExternalPaymentMethodResponseParser>,
    Predicate<Any?>, OnFailureListener, (Any?) -> Boolean, FeatureManager.Callback {

    companion object {
        @JvmStatic
        fun concat(first: String, second: String, third: String): String {
            // Joins the three parts in order in one builder; for example "ab", "-" and "c" give
            // "ab-c".
            return StringBuilder(first).append(second).append(third).toString()
        }

        @JvmStatic
        fun <K, V> unmodifiableCopy(map: HashMap<K, V>): Map<K, V> {
            // Copies the entries into a new HashMap before wrapping it, so later changes to the
            // caller's map don't show through. The copy is shallow, and put or remove on the
            // result throws UnsupportedOperationException.
            return Collections.unmodifiableMap(HashMap(map))
        }

        @JvmStatic
        fun append(builder: StringBuilder, first: String, second: String, third: String) {
            // Appends straight onto the caller's builder in argument order and returns nothing;
            // the caller sees the change through its own reference.
            builder.append(first)
            builder.append(second)
            builder.append(third)
        }
    }

    fun apply_2(p0: Any?): Any? {
        p0 as TotalCaptureResult
        return null
    }

    fun b(p0: Any?) {}

    /**
     * Codes 8, 11, 17, 18 and 21 each cast the input to a different type; every other code treats
     * it as a TripPlannerRouteSequence.
     */
    override fun convert(p0: Any?): Any? {
        when (type) {
            8 -> {
                // Unwraps the holder; the result may be null if the holder's value is null.
                return (p0 as ValueHolder<*>).value
            }
            11 -> {
                val line = p0 as MVAffectedLine
                val name = line.name
                val image = ImageConverter.toImageWithParams(line.icon)
                // The line group id is optional, so a ServerId is built only when the set flag
                // reports it; otherwise the affected line gets a null id.
                val id = if (line.isSetLineGroupId()) {
                    ServerId(line.lineGroupId)
                } else {
                    null
                }
                return ServiceAlertAffectedLine(name, image, id)
            }
            17 -> {
                return ItineraryUtils.convertTurnInstruction(p0 as TurnInstruction)
            }
            18 -> {
                return (p0 as Discount).tag
            }
            21 -> {
                return (p0 as TicketingEngine).providerId
            }
            else -> {
                // IntermediateLocationPredicate keeps only TripPlannerIntermediateLocation items,
                // so the cast in map cannot fail, and the order is kept. For example, steps
                // [route, A, route, B] give [A, B].
                return (p0 as TripPlannerRouteSequence).steps.asSequence()
                    .filter(IntermediateLocationPredicate)
                    .map { it as TripPlannerIntermediateLocation }
                    .toList()
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun serializeKey(keyProto: Key, access: SecretKeyAccess?): ProtoKeySerialization {
        // Code 4 serializes a LegacyKmsAeadKey; every other code treats the key as an
        // AesCtrHmacStreamingKey.
        when (type) {
            4 -> {
                val key = (keyProto as LegacyKmsAeadKey)
                val keyBuilder = KmsAeadKey.newBuilder()
                val paramsBuilder = KmsAeadKeyFormat.newBuilder()
                // A KMS key carries no secret bytes: only the key URI goes into the proto, and
                // `access` is not read in this branch.
                val keyUri = key.parameters.keyUri()
                paramsBuilder.setKeyUri(keyUri)
                val params = paramsBuilder.build()
                keyBuilder.setParams(params)
                // The TINK variant is written with a TINK prefix and any other variant as RAW. The
                // id requirement is passed exactly as the key reports it.
                return ProtoKeySerialization.create(
                    "type.googleapis.com/google.crypto.tink.KmsAeadKey",
                    keyBuilder.build().toByteString(),
                    KeyData.KeyMaterialType.REMOTE,
                    if (key.parameters.variant() == LegacyKmsAeadParameters.Variant.TINK) OutputPrefixType.TINK else OutputPrefixType.RAW,
                    key.idRequirementOrNull
                )
            }
            else -> {
                val key = (keyProto as AesCtrHmacStreamingKey)
                val keyBuilder = com.google.crypto.tink.proto.AesCtrHmacStreamingKey.newBuilder()
                // requireAccess throws GeneralSecurityException when `access` is null, so secret
                // bytes are read only with an access token.
                val keyBytes = key.initialKeyMaterial.toByteArray(SecretKeyAccess.requireAccess(access))
                val keyValue = ByteString.copyFrom(keyBytes, 0, keyBytes.size)
                keyBuilder.setKeyValue(keyValue)
                // The params are not built by hand. The key's parameters go through the global
                // registry's serializer, the template value bytes are parsed as
                // AesCtrHmacStreamingKeyFormat, and its params field is reused. A serializer for
                // these parameters must therefore be registered globally before this runs.
                val params = AesCtrHmacStreamingKeyFormat.parseFrom(MutableSerializationRegistry.globalInstance()
                    .serializeParameters(key.parameters, ProtoParametersSerialization::class.java).keyTemplate.value,
                    ExtensionRegistryLite.getEmptyRegistry()).params
                keyBuilder.setParams(params)
                // Streaming keys are always written with a RAW prefix and no id requirement.
                return ProtoKeySerialization.create(
                    "type.googleapis.com/google.crypto.tink.AesCtrHmacStreamingKey",
                    keyBuilder.build().toByteString(),
                    KeyData.KeyMaterialType.SYMMETRIC,
                    OutputPrefixType.RAW,
                    null,
                )
            }
        }
    }

    fun f(p0: Transition.TransitionListener, p1: Transition, p2: Boolean) {
        p0.onTransitionCancel(p1)
    }

    @Throws(GeneralSecurityException::class)
    override fun serializeParameters(keyParams: Parameters): ProtoParametersSerialization {
        keyParams as ChaCha20Poly1305Parameters
        val builder = KeyTemplate.newBuilder()
        builder.setTypeUrl("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")
        // The key format is the empty default instance, so the variant is carried only by the
        // output prefix type below.
        builder.setValue(ChaCha20Poly1305KeyFormat.getDefaultInstance().toByteString())
        // TINK maps to TINK and CRUNCHY to CRUNCHY; any other variant, such as NO_PREFIX, falls
        // through to RAW.
        builder.setOutputPrefixType(when (keyParams.variant) {
            ChaCha20Poly1305Parameters.Variant.TINK -> OutputPrefixType.TINK
            ChaCha20Poly1305Parameters.Variant.CRUNCHY -> OutputPrefixType.CRUNCHY
            else -> OutputPrefixType.RAW
        })
        return ProtoParametersSerialization.create(builder.build())
    }

    /**
     * Loads settings only when the feature is enabled and CrashShield has not flagged
     * AppEventsManager. Any throwable from the load is reported to CrashShield under
     * AppEventsManager instead of propagating to the caller.
     */
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            if (!CrashShieldHandler.isObjectCrashing(AppEventsManager::class.java)) {
                try {
                    FetchedAppSettingsManager.loadAppSettingsAsync()
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, AppEventsManager::class.java)
                }
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun parseParameters(protoKey: ProtoParametersSerialization): Parameters {
        // Code 5 parses AES-EAX parameters; every other code parses X-AES-GCM parameters.
        when (type) {
            5 -> {
                val serialisation = protoKey.keyTemplate
                // A wrong type URL throws IllegalArgumentException rather than
                // GeneralSecurityException, so it escapes handlers that catch only the latter.
                if (!serialisation.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    throw java.lang.IllegalArgumentException(
                        "Wrong type URL in call to AesEaxProtoSerialization.parseParameters: ${serialisation.typeUrl}"
                    )
                }
                val format = try {
                    AesEaxKeyFormat.parseFrom(serialisation.value, ExtensionRegistryLite.getEmptyRegistry())
                } catch (e: InvalidProtocolBufferException) {
                    // Malformed format bytes are rethrown as GeneralSecurityException, with the
                    // protobuf error as the cause.
                    throw java.security.GeneralSecurityException("Parsing AesEaxParameters failed: ", e)
                }
                val builder = AesEaxParameters.builder()
                builder.setKeySizeBytes(format.keySize)
                builder.setIvSizeBytes(format.params.ivSize)
                // The tag size is fixed at 16 bytes, not read from the format.
                builder.setTagSizeBytes(16)
                // CRUNCHY and LEGACY both become CRUNCHY; any unrecognized prefix type throws.
                builder.setVariant(when (serialisation.outputPrefixType) {
                    OutputPrefixType.TINK -> AesEaxParameters.Variant.TINK
                    OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY -> AesEaxParameters.Variant.CRUNCHY
                    OutputPrefixType.RAW -> AesEaxParameters.Variant.NO_PREFIX
                    else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: ${serialisation.outputPrefixType}")
                })
                return builder.build()
            }
            else -> {
                val serialisation = protoKey.keyTemplate
                if (!serialisation.typeUrl.equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
                    throw java.lang.IllegalArgumentException(
                        "Wrong type URL in call to XAesGcmProtoSerialization.parseParameters: ${serialisation.typeUrl}"
                    )
                }

                val format = try {
                    XAesGcmKeyFormat.parseFrom(serialisation.value, ExtensionRegistryLite.getEmptyRegistry())
                } catch (e: InvalidProtocolBufferException) {
                    throw java.security.GeneralSecurityException("Parsing XAesGcmParameters failed: ", e)
                }
                // A format whose version field is anything other than 0 is rejected before the
                // parameters are built.
                if (format.version != 0) {
                    throw java.security.GeneralSecurityException("Only version 0 parameters are accepted")
                }
                // Only TINK and RAW prefixes are accepted here, so CRUNCHY or LEGACY throw. The
                // salt size is taken from the format as it stands.
                return XAesGcmParameters.create(
                    when (serialisation.outputPrefixType) {
                        OutputPrefixType.TINK -> XAesGcmParameters.Variant.TINK
                        OutputPrefixType.RAW -> XAesGcmParameters.Variant.NO_PREFIX
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: ${serialisation.outputPrefixType}")
                    },
                    format.params.saltSize
                )
            }
        }
    }

    /**
     * This method never reads `type`: it notifies the listener and returns true for every input.
     */
    override fun invoke(p0: Any?): Boolean {
        (p0 as ListenerRegistry.Listener).onChanged()
        return true
    }

    /**
     * Type 20 logs the error, reports it and notifies MicroMobilityManager. All other types only log
     * it.
     */
    override fun onFailure(p0: Exception) {
        when (type) {
            20 -> {
                Logger.d("MicroMobilityManager", p0, "getMicroMobilityHistoryUserWallet error")
                FirebaseCrashlytics.getInstance().recordException(p0)
                MicroMobilityManager.onError(p0)
            }
            else -> {
                Logger.d("MobileAdsManager", p0, "fail to load UserAdsTargetingData.")
            }
        }
    }

    override fun test(p0: Any?): Boolean {
        when (type) {
            12 -> {
                val digest = p0 as LineServiceAlertDigest
                // Code 12 matches digests whose status category is in the IMPORTANT_LEVEL set;
                // every other code matches home tab specs for the unified wallet tab.
                return ServiceStatusCategory.IMPORTANT_LEVEL.contains(digest.serviceStatus.category)
            }
            else -> {
                return (p0 as HomeTabSpec).homeTab == HomeTab.UNIFIED_WALLET
            }
        }
    }

    @Throws(ServerException::class, IOException::class)
    override fun then(p0: Any?): Task<TokenizeExternalPaymentMethodResponseParser> {
        // Runs the request synchronously on whatever thread runs the continuation and wraps the
        // result in an already-completed Task. A thrown ServerException or IOException makes the
        // continuation's task fail instead of returning a result.
        return Tasks.forResult((p0 as TokenizeExternalPaymentMethodRequest).execute() as TokenizeExternalPaymentMethodResponseParser)
    }
}
