/*
 * Bundles unrelated callbacks in one class: mapping transit protocol messages to app models,
 * testing cursors and optional values, creating AES-CMAC and legacy key primitives, reading and
 * writing key parameter protos, pruning help items and logging SDK setup results. Only convert,
 * apply(n2_2) and then read variant. Each of them switches on it and sends any value it does not
 * list to its last branch. Inputs are cast inside each method, so passing the wrong type for the
 * chosen branch makes the cast throw.
 */
package interop

import android.database.Cursor
import android.hardware.camera2.CameraCharacteristics
import androidx.compose.runtime.n2_2
import com.facebook.internal.FeatureManager
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.cytadex.app.tod.bookingflow.model.TodZoneShape
import com.cytadex.commons.geo.Polylon
import com.cytadex.itinerary.ItineraryProtocol
import com.cytadex.payment.account.model.PaymentAccountProfile
import com.cytadex.ticketing.message.TicketAgencyMessage
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerIntermediateLocation
import com.cytadex.tripplanner.TripPlannerIntermediateRoute
import com.cytadex.tripplanner.TripPlannerRouteSequenceStep
import com.tranzmate.cytadex.protocol.common.MVLocationDescriptor
import com.tranzmate.cytadex.protocol.common.MVRouteType
import com.tranzmate.cytadex.protocol.ticketingV2.MVAgencyMessage
import com.tranzmate.cytadex.protocol.ticketingV2.MVAgencyMessageType
import com.tranzmate.cytadex.protocol.ticketingV2.MVTicket
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodZoneShape
import com.tranzmate.cytadex.protocol.tripplanner.MVCarpoolRideAttributes
import com.tranzmate.cytadex.protocol.tripplannerroute.MVIntermediateLocation
import com.tranzmate.cytadex.protocol.tripplannerroute.MVIntermediateLocationType
import com.tranzmate.cytadex.protocol.tripplannerroute.MVIntermediateRoute
import com.tranzmate.cytadex.protocol.tripplannerroute.MVRouteSequenceStep
import com.usebutton.sdk.Button
import components.ComponentContainer
import components.ComponentRegistrar2
import crypto.KeyParameters
import crypto.KeyPrimitive
import model.MetroEntityItem
import facebookfeatures.FeatureSwitch
import helpers.CollectionHelper
import helpers.Condition
import collections.Converter
import helpers.ValueConverter
import java.security.GeneralSecurityException
import java.util.Objects
import keyproto.CmacKeyFormat
import keyproto.ProtoKeyData
import keyproto.StreamingKeyFormat
import keys.KeyDataFactory
import keys.KeyManagerRegistry
import keys.KeyParseInput
import keys.LegacyKey
import keys.ParametersReader
import keys.ParametersWriter
import keys.PrimitiveCreator
import kotlin.NoWhenBranchMatchedException
import locations.LocationProtocol
import logging.Logger
import mac.CmacPrimitive
import mac.CmacVariants
import persistence.EventStore
import streaming.StreamingParameters
import streamingproto.StreamingParamsSerializer
import app.talritix.PurchaseStationMapper
import zendesk.support.HelpItem

/**
 * Shared implementation of several callback interfaces; [variant] selects the behaviour.
 */
class MultiTypeConverter(@JvmField val variant: Int) : PrimitiveCreator.CreateFunction<n2_2, Any?>,
    ComponentRegistrar2<Any?>,
    Converter<Any?, Any?>,
    ValueConverter<Any?, Any?>,
    Condition<Any?>,
    ParametersReader.ReadFunction<KeyParseInput>,
    SuccessContinuation<Any?, Any?>,
    EventStore.QueryFunction<Any?, Any?>,
    Button.OnConfigureListener,
    ParametersWriter.WriteFunction<KeyParameters, KeyParseInput>,
    FeatureManager.Callback
{
    // Ignores variant and returns true for at least one row, false for zero rows; a null or
    // non-Cursor input makes the cast throw.
    override fun apply(input: Any?): Any? {
        return (input as Cursor).count > 0
    }

    // Neither the container argument nor variant affects the result.
    override fun getExecutor(container: ComponentContainer?): Any? {
        return ExecutorsRegistrar.a.get()
    }

    // Variant 2 maps a route step, 4 and 16 extract ids, 17 maps a ticket status and 18 an agency
    // message; every other variant, 0 and 6 included, treats the input as a zone shape.
    override fun convert(input: Any?): Any? {
        return when (variant) {
            2 -> {
                val step = input as TripPlannerRouteSequenceStep
                val step1: MVRouteSequenceStep
                // Only intermediate locations and intermediate routes are mapped; any other step
                // subtype reaches the throw below.
                if (step is TripPlannerIntermediateLocation) {
                    // A location step keeps its place, converted to a protocol descriptor, and its
                    // location type; a route step keeps only its transport type.
                    val descriptor: MVLocationDescriptor = LocationProtocol.toProtocol(step.location)
                    val type: MVIntermediateLocationType = ItineraryProtocol.toIntermediateLocationType(step.type)
                    step1 = MVRouteSequenceStep.intermediateLocation(MVIntermediateLocation(descriptor, type))
                } else {
                    if (step !is TripPlannerIntermediateRoute) {
                        throw NoWhenBranchMatchedException()
                    }
                    val type: MVRouteType = ItineraryProtocol.toRouteType(step.transportType)
                    step1 = MVRouteSequenceStep.intermediateRoute(MVIntermediateRoute(type))
                }
                step1
            }
            4 -> (input as MetroEntityItem).serverId
            16 -> (input as PaymentAccountProfile).details.id
            17 -> PurchaseStationMapper.toTicketStatus((input as MVTicket).status)
            18 -> {
                val message = input as MVAgencyMessage
                val type = message.type
                // Each of the four known types maps to the constant of the same name, e.g. ALERT
                // to Type.ALERT, and any other value throws IllegalStateException naming it. The
                // message text and expiration are copied unchanged.
                val type1 = when (type) {
                    MVAgencyMessageType.INFO -> TicketAgencyMessage.Type.INFO
                    MVAgencyMessageType.POSITIVE -> TicketAgencyMessage.Type.POSITIVE
                    MVAgencyMessageType.ALERT -> TicketAgencyMessage.Type.ALERT
                    MVAgencyMessageType.CRITICAL -> TicketAgencyMessage.Type.CRITICAL
                    else -> throw IllegalStateException("Unknown message type: $type")
                }
                val message1 = message.message
                val expirationUtc = message.expirationUtc
                TicketAgencyMessage(type1, message1, expirationUtc)
            }
            else -> {
                // Reached by every unlisted variant; the shape id is kept and the polyline is
                // converted through Polylon.fromPolyline.
                val shape = input as MVTodZoneShape
                val shapeId = shape.shapeId
                val polylon = Polylon.fromPolyline(-1.0f, shape.polyline)
                TodZoneShape(shapeId, polylon)
            }
        }
    }

    // Variant 0 builds an AES-CMAC primitive; any other variant resolves a LegacyKey through the
    // global key manager registry.
    override fun apply(key: n2_2): Any? {
        when (variant) {
            0 -> {
                // Only 32-byte keys pass, so a 16-byte key throws GeneralSecurityException before
                // any primitive is made.
                if ((key as CmacKey).parameters.keySizeBytes != 32) {
                    throw GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes")
                }
                val primitive = CmacPrimitive()
                // The FIPS check runs after construction; failing it throws instead of returning
                // the primitive.
                if (!CmacPrimitive.fipsCompatibility.isCompatible()) {
                    throw GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.")
                }
                return primitive
            }
            else -> {
                val keyData: KeyDataFactory = (key as LegacyKey).keyData
                // Validation comes first; the key manager is then chosen by the key data's type
                // URL and given its value bytes.
                LegacyKey.validate(keyData)
                return KeyManagerRegistry.global.getKeyManager(KeyPrimitive::class.java, keyData.typeUrl).getPrimitive(keyData.value)
            }
        }
    }

    // True switches the global flag on; false leaves it as it was, so this callback never turns it
    // off.
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            FeatureSwitch.enabled = true
        }
    }

    override fun parseParameters(serialization: KeyParseInput): KeyParameters {
        val copiedKeyData: ProtoKeyData = serialization.keyData
        // Any other type URL throws IllegalArgumentException quoting that URL, before any bytes
        // are parsed.
        if (copiedKeyData.getTypeUrl() != "type.googleapis.com/google.crypto.tink.AesCmacKey") {
            throw IllegalArgumentException("Wrong type URL in call to AesCmacProtoSerialization.parseParameters: " + copiedKeyData.getTypeUrl())
        }
        val proto: CmacKeyFormat
        try {
            // Malformed bytes surface as GeneralSecurityException with the protobuf error as
            // cause; with the empty registry, no extension fields are read.
            proto = CmacKeyFormat.parseFrom(copiedKeyData.getValue(), ExtensionRegistryLite.getEmptyRegistry())
        } catch (e: InvalidProtocolBufferException) {
            throw GeneralSecurityException("Parsing AesCmacParameters failed: ", e)
        }
        // Key size comes from the format, tag size from its nested params, and the variant from
        // the key data's output prefix type.
        val builder = CmacParameters.builder()
        builder.setKeySizeBytes(proto.getKeySize())
        builder.setTagSizeBytes(proto.getParams().getTagSize())
        builder.variant = CmacVariants.fromOutputPrefix(copiedKeyData.getOutputPrefixType())
        return builder.build()
    }

    // Logs once per call: an error with the throwable when setup failed, otherwise an info line.
    override fun onComplete(error: Throwable?) {
        if (error != null) {
            Logger.error("UberButtonSdkInitializer", error, "Unable to configure button sdk.")
            return
        }
        Logger.info("UberButtonSdkInitializer", "Button sdk initialized successfully.")
    }

    // Null gives false and any carpool attributes give true; a non-null value of another type
    // makes the cast throw.
    override fun isPresent(p0: Any?): Boolean {
        return Objects.nonNull(p0 as MVCarpoolRideAttributes?)
    }

    override fun then(result: Any?): Task<Any?> {
        when (variant) {
            // Variant 6 prunes a nullable list of help items in place and then transforms it;
            // every other variant resolves a location descriptor. Both branches compute the result
            // synchronously and wrap it in an already completed task.
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val collection = result as MutableList<HelpItem>?
                if (collection != null) {
                    val iterator = collection.iterator()
                    // Removal goes through the iterator, because removing directly from a
                    // fail-fast list during iteration throws ConcurrentModificationException.
                    while (iterator.hasNext()) {
                        val input = iterator.next()
                        // An item stays only if it has viewType 2 and a non-null id; for example,
                        // [type 2 id x, type 1, type 2 id null] keeps just the first item.
                        if (input.viewType == 2 && input.id != null) {
                            continue
                        }
                        iterator.remove()
                    }
                }
                // The pruned list, or null if none came in, is passed on; the caller's list stays
                // pruned afterwards.
                return Tasks.forResult(CollectionHelper.transform(collection, null, MultiTypeFunction(6)))
            }
            else -> return Tasks.forResult((result as LocationDescriptor).resolve())
        }
    }

    // JvmStatic makes the getter a static method for Java callers; it only returns the camera
    // characteristics key for the scaler's available stream use cases.
    companion object {
        @JvmStatic
        fun getScalerStreamUseCaseMap(): CameraCharacteristics.Key<LongArray> {
            return CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES
        }
    }

    // Ignores variant and writes streaming parameters as key data: the streaming key type URL, a
    // serialized format holding key size and params, and a RAW output prefix on every export.
    override fun exportKey(p0: KeyParameters): KeyParseInput {
        val streamingParameters = p0 as StreamingParameters
        val keyValue = ProtoKeyData.newBuilder()
        keyValue.setTypeUrl("type.googleapis.com/google.crypto.tink.AesGcmHkdfStreamingKey")
        val keyFormat = StreamingKeyFormat.newBuilder()
        val keySize = streamingParameters.keySizeBytes
        keyFormat.setKeySize(keySize)
        val params = StreamingParamsSerializer.toProto(streamingParameters)
        keyFormat.setParams(params)
        keyValue.setValue(keyFormat.build().toByteString())
        keyValue.setOutputPrefixType(OutputPrefixType.RAW)
        return KeyParseInput.create(keyValue.build())
    }
}
