/*
 * Gathers many unrelated single-method callbacks into one class whose integer kind picks the
 * behaviour: cache-key digesting of byte arrays, images and barcode formats, conversion between
 * protocol messages and app models, Tink key serialization, parameter parsing and primitive
 * creation, plus a few UI and database callbacks. Four methods, update, convert, serializeKey and
 * createPrimitive, branch on kind, and any kind they do not list falls through to their final else
 * branch. An instance built with an unexpected kind therefore fails on its first unchecked cast
 * rather than at construction. The other methods ignore kind, and no mutable state is kept between
 * calls.
 */
package app.adapters3

import aead.CtrHmacKey
import aead.EaxKey
import aead.EnvelopeCipher
import aead.EnvelopeKey
import aead.ExtendedNonceKey
import aead.GcmSivParameters
import aeadsupport.CipherHolder
import aeadsupport.ExtendedNonceJceCipher
import aeadsupport.PrefixedAead
import aeadsupport.ProtoConversions
import aeadsupport.VariantConversions
import android.database.Cursor
import android.util.Base64
import androidx.compose.runtime.n2_2
import androidx.transition.Transition
import cachekeys.CacheKeyDigest
import com.google.android.gms.tasks.OnFailureListener
import com.google.crypto.tink.config.internal.TinkFipsUtil
import com.google.crypto.tink.proto.HashType
import com.google.crypto.tink.proto.KeyData
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.zxing.BarcodeFormat
import com.cytadex.app.itinerary.view.NextArrivalsView
import com.cytadex.app.itinerary.view.SingleLegCard
import com.cytadex.app.taxi.providers.TaxiOrderExtra
import com.cytadex.app.tod.order.extras.TodOrderSelectedExtra
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute
import com.cytadex.core.model.image.Image
import com.cytadex.image.ImageProtocol
import com.cytadex.core.model.image.QrCodeImage
import com.cytadex.itinerary.ItineraryProtocol
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg
import com.cytadex.network.model.ServerId
import com.cytadex.payment.registration.steps.id.PaymentAccountId
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.transit.TransitPathwayTypes
import com.cytadex.transit.TransitStopPathway
import com.cytadex.tripplanner.TripPlannerRoute
import com.cytadex.tripplanner.TripPlannerTransportType
import com.tranzmate.cytadex.protocol.common.MVRouteType
import com.tranzmate.cytadex.protocol.gtfs.MVPathway
import com.tranzmate.cytadex.protocol.payments.MVIdentificationType
import com.tranzmate.cytadex.protocol.payments.MVPaymentAccountId
import com.tranzmate.cytadex.protocol.taxi.MVTaxiOrderExtra
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodSelectedExtra
import com.tranzmate.cytadex.protocol.users.MVStaticLineMap
import crash.CrashReporter
import crypto.CipherParameters
import crypto.KmsRegistry
import crypto.ParametersFormat
import digest.DigestWriter
import errortracking.ErrorTracker
import events.BooleanCallback
import eventstore.EventStore
import collections.Converter
import collections.Filter
import functional.Transformer
import geoproto.GeoProtocol
import imagecache.ImageOption
import itineraries.ItineraryListItem
import java.security.GeneralSecurityException
import java.security.MessageDigest
import keybytes.ImmutableBytes
import linemaps.LineMapInfo
import logging.AppLog
import mac.MacKey
import macsupport.MacConversions
import pincode.PinCodeFragment
import priority.PriorityCodes
import protos.CtrHmacAeadKeyProto
import protos.CtrKeyProto
import protos.CtrParamsProto
import protos.GcmSivKeyFormatProto
import protos.HmacKeyProto
import protos.HmacParamsProto
import protos.KeyTemplateProto
import routes.RouteChecks
import serialization.KeySerialization
import serialization.KeyWriter
import serialization.LegacyKey
import serialization.ParametersReader
import serialization.ParametersSerialization
import serialization.PrimitiveFactory
import subtle.EaxCipher
import subtle.ExtendedNonceCipher
import transport.EventContext

/**
 * kind is fixed at construction and read on every call to the four branching methods; for example
 * kind 12 makes serializeKey emit an AES-CTR-HMAC AEAD key, while convert treats its input as an
 * MVTaxiOrderExtra, because 12 is not among convert's cases.
 */
class MultiAdapter2(@JvmField val kind: Int) : Converter,
                                               ImageOption.KeyUpdater,
                                               Transition.TransitionNotification,
                                               ParametersReader.ReadFunction,
                                               KeyWriter.WriteFunction,
                                               PrimitiveFactory.CreateFunction,
                                               BooleanCallback,
                                               Transformer,
                                               EventStore.Function,
                                               OnFailureListener,
                                               Filter {
    /**
     * Reports the same exception to three sinks in turn: log, crash reporter, then error tracker;
     * a throw from one sink skips the ones after it.
     */
    override fun onFailure(exception: Exception) {
        AppLog.error("MicroMobilityManager", exception, "getMicroMobilityUserWallet error")
        CrashReporter.getInstance().recordException(exception)
        ErrorTracker.track(exception)
    }

    /**
     * keyBytes always go into the digest first and kind-specific data follows, so two values under
     * the same keyBytes still hash differently; value is cast without checks and a mismatched type
     * throws ClassCastException.
     */
    override fun update(keyBytes: ByteArray, value: Any, messageDigest: MessageDigest) {
        when (kind) {
            4 -> {
                messageDigest.update(keyBytes)
                // Raw value bytes are appended unchanged, so value must be a ByteArray when kind
                // is 4.
                messageDigest.update(value as ByteArray)
            }
            3 -> {
                val image = value as Image
                messageDigest.update(keyBytes)
                // Image fields are written in a fixed order: id, type hash, then each param;
                // changing this order changes every digest and so every existing cache key.
                DigestWriter.writeString(messageDigest, image.id)
                DigestWriter.writeInt(messageDigest, image.type.hashCode())
                // A null params list adds nothing, and params are hashed in list order, so
                // reordering them changes the key.
                image.params?.let { imageProxies ->
                    imageProxies.forEach { imageProxy ->
                        DigestWriter.writeString(messageDigest, imageProxy)
                    }
                }
            }
            else -> {
                // Every kind other than 3 and 4 lands here, so value must be a BarcodeFormat; only
                // the enum constant's name is hashed, so renaming a constant changes the key.
                val barcodeFormat = value as BarcodeFormat
                val option = QrCodeImage.BARCODE_FORMAT
                messageDigest.update(keyBytes)
                CacheKeyDigest.writeString(messageDigest, barcodeFormat.name)
            }
        }
    }

    /**
     * Turns each remaining row of a Cursor into an EventContext, starting at the cursor's current
     * position; a fresh cursor sits before the first row, so moveToNext visits all rows, and an
     * empty cursor yields an empty list.
     */
    override fun apply(value: Any?): Any {
        val cursor = value as Cursor

        val list = mutableListOf<Any?>()
        while (cursor.moveToNext()) {
            val builder = EventContext.builder().apply {
                // Columns are read by index: 1 is the name, 2 the priority code, 3 Base64 extras;
                // column 0 is never read, so the query's column order must match.
                setName(cursor.getString(1))
                priority = PriorityCodes.fromValue(cursor.getInt(2))
                // Extras stay null when the column gives null; otherwise the text is
                // Base64-decoded, and malformed Base64 throws IllegalArgumentException out of
                // apply.
                extras = cursor.getString(3)?.let { Base64.decode(it, Base64.DEFAULT) }
            }
            list.add(builder.build())
        }
        return list
    }

    /**
     * Maps one model to another by kind; each branch casts value without checks, so a null or
     * wrongly typed value throws instead of returning null.
     */
    override fun convert(value: Any?): Any? {
        when (kind) {
            0 -> return (value as Ticket).ticketId
            2 -> {
                val paymentAccountId = value as MVPaymentAccountId

                // Only LOCAL_ID and LOCAL_PASSPORT are accepted, mapping to SSN and PASSPORT
                // respectively; any other identification type throws IllegalStateException naming
                // that type.
                val idType = when (val type = paymentAccountId.idType) {
                    MVIdentificationType.LOCAL_ID -> PaymentAccountId.IdType.SSN
                    MVIdentificationType.LOCAL_PASSPORT -> PaymentAccountId.IdType.PASSPORT
                    else -> throw IllegalStateException("Unknown id type: $type")
                }

                return PaymentAccountId(paymentAccountId.id, idType)
            }
            5 -> {
                val mvPathway = value as MVPathway

                val id = ServerId(mvPathway.pathwayId)
                val type = TransitPathwayTypes.fromProtocol(mvPathway.type)
                // An unset name becomes null, so callers can tell it apart from a set one.
                val name = if (mvPathway.isSetName()) mvPathway.name else null
                val location = GeoProtocol.toLatLonE6(mvPathway.location)
                return TransitStopPathway(id, type, name, location)
            }
            6 -> {

                val todSelectedOptionExtra = value as TodOrderSelectedExtra

                return MVTodSelectedExtra(todSelectedOptionExtra.extraId, todSelectedOptionExtra.optionId)
            }
            14 -> {

                val itinerary = value as Itinerary

                // Wraps the itinerary alone; all six remaining fields start as null.
                return ItineraryListItem(itinerary, null, null, null, null, null, null)
            }
            15 -> {

                val mvLineMap = value as MVStaticLineMap

                // The map id is wrapped as a ServerId, caption, URL and last-updated time are
                // carried over, and the last two arguments are fixed at -1L.
                return LineMapInfo(
                    ServerId(mvLineMap.mapId),
                    mvLineMap.caption,
                    mvLineMap.url,
                    mvLineMap.lastUpdated,
                    -1L,
                    -1L
                )
            }
            17 -> {

                val waitLeg = value as WaitToTransitLineLeg
                val defaultMode = SingleLegCard.DEFAULT_MODE

                // The arrivals entry is keyed by the line reference's id, and its flag is always
                // false here.
                return NextArrivalsView.LegArrivals(waitLeg, waitLeg.lineRef.id, false)
            }
            21 -> {

                val tripPlannerTransportType = value as TripPlannerTransportType

                // Kind 21 delegates transport types to ItineraryProtocol; kind 23 below does the
                // same for route types.
                return ItineraryProtocol.convertTransportType(tripPlannerTransportType)
            }
            23 -> {

                val MVRouteType = value as MVRouteType

                return ItineraryProtocol.convertRouteType(MVRouteType)
            }
            else -> {
                // Every kind not named above ends here, so value must be an MVTaxiOrderExtra;
                // smallIcon is always converted, while icon, title and subtitle become null when
                // their fields are unset.
                val mvTaxiOrderExtra = value as MVTaxiOrderExtra

                val id = mvTaxiOrderExtra.id
                val smallIcon = ImageProtocol.toImage(mvTaxiOrderExtra.smallIcon)
                val icon = if (mvTaxiOrderExtra.isSetIcon()) {
                    ImageProtocol.toImage(mvTaxiOrderExtra.icon)
                } else {
                    null
                }
                val title = if (mvTaxiOrderExtra.isSetTitle()) mvTaxiOrderExtra.title else null
                val subtitle = if (mvTaxiOrderExtra.isSetSubtitle()) mvTaxiOrderExtra.subtitle else null
                val maxQuantityAllowed = mvTaxiOrderExtra.maxQuantityAllowed
                return TaxiOrderExtra(
                    id,
                    smallIcon,
                    icon,
                    title,
                    subtitle,
                    maxQuantityAllowed
                )
            }
        }
    }

    /**
     * Rebuilds a key object's proto by hand and wraps it in a KeySerialization: kind 12 for
     * AES-CTR-HMAC AEAD keys, 19 for legacy keys, any other kind for HMAC keys.
     */
    @Throws(GeneralSecurityException::class)
    override fun serializeKey(input: n2_2): KeySerialization {
        when (kind) {
            12 -> {
                val params = input as CtrHmacKey

                val format = CtrHmacAeadKeyProto.newBuilder()
                // AES key.
                val keyFormat = CtrKeyProto.newBuilder()
                val aesCtr = CtrParamsProto.newBuilder()
                // The IV size from the key's parameters goes into the AES-CTR params proto; the
                // nested AES key proto then gets these params and the raw AES key bytes.
                val dkLen1 = params.parameters.ivSizeBytes
                aesCtr.f()
                CtrParamsProto.setIvSize(aesCtr.b as CtrParamsProto, dkLen1)
                val aes = aesCtr.b() as CtrParamsProto
                keyFormat.f()
                CtrKeyProto.setParams(keyFormat.b as CtrKeyProto, aes)
                // Key bytes are taken out of ImmutableBytes as a plain array before being put into
                // the proto.
                val bytes1 = (params.aesKeyBytes.bytes as ImmutableBytes).toByteArray()
                val bytes = ByteString.e(0, bytes1.size, bytes1)
                keyFormat.f()
                CtrKeyProto.setKeyValue(keyFormat.b as CtrKeyProto, bytes)
                val aesKey = keyFormat.b() as CtrKeyProto
                format.f()
                CtrHmacAeadKeyProto.setAesCtrKey(
                    format.b as CtrHmacAeadKeyProto,
                    aesKey
                )
                // HMAC key.
                val hmacKeyFormat = HmacKeyProto.newBuilder()
                val hmacParamsProto = params.parameters
                // Unlike the plain HMAC branch below, the HMAC params here come from
                // ProtoConversions.toHmacParams applied to the whole AEAD parameters object, and
                // the HMAC key proto then gets the separate HMAC key bytes.
                val hmacParams = ProtoConversions.toHmacParams(hmacParamsProto)
                hmacKeyFormat.f()
                HmacKeyProto.setParams(hmacKeyFormat.b as HmacKeyProto, hmacParams)
                val bytes2 = (params.hmacKeyBytes.bytes as ImmutableBytes).toByteArray()
                val bytes3 = ByteString.e(0, bytes2.size, bytes2)
                hmacKeyFormat.f()
                HmacKeyProto.setKeyValue(hmacKeyFormat.b as HmacKeyProto, bytes3)
                val hmacKey = hmacKeyFormat.b() as HmacKeyProto
                format.f()
                CtrHmacAeadKeyProto.setHmacKey(
                    format.b as CtrHmacAeadKeyProto,
                    hmacKey
                )
                // The type URL must match what the parser for this key type expects; the output
                // prefix is derived from the parameters' variant, and idRequirement is passed
                // through unchanged.
                return KeySerialization.create(
                    "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey",
                    (format.b() as CtrHmacAeadKeyProto).g(),
                    KeyData.KeyMaterialType.SYMMETRIC,
                    ProtoConversions.toOutputPrefix(hmacParamsProto.variant),
                    params.idRequirement
                )
            }
            19 -> {
                val serialization = (input as LegacyKey).serialization
                // The stored serialization is returned as is, but only after ensureAccess returns;
                // if it throws, the exception propagates and nothing is returned.
                LegacyKey.ensureAccess(serialization)
                return serialization
            }
            else -> {
                // Tag size and hash type go into the params proto, the hash mapped through
                // HASH_CONVERTER, then key bytes into the key proto; a key with a 32-byte tag and
                // SHA256 gives params with tag size 32 and the proto hash value for SHA256.
                val params = input as MacKey

                val format = HmacKeyProto.newBuilder()
                val protoParams = params.parameters
                val hmacParams = HmacParamsProto.newBuilder()
                val tagSizeBytes = protoParams.tagSizeBytes
                hmacParams.f()
                HmacParamsProto.setTagSize(hmacParams.b as HmacParamsProto, tagSizeBytes)
                val hashProto: HashType = MacConversions.HASH_CONVERTER.toProtoEnum(protoParams.hashType)
                hmacParams.f()
                HmacParamsProto.setHash(hmacParams.b as HmacParamsProto, hashProto)
                val macParams = hmacParams.b() as HmacParamsProto
                format.f()
                HmacKeyProto.setParams(
                    format.b as HmacKeyProto,
                    macParams
                )
                val bytes1 = (params.keyBytes.bytes as ImmutableBytes).toByteArray()
                val bytes = ByteString.e(0, bytes1.size, bytes1)
                format.f()
                HmacKeyProto.setKeyValue(format.b as HmacKeyProto, bytes)
                // The output prefix comes from the parameter variant via VARIANT_CONVERTER, not
                // from ProtoConversions as in kind 12.
                return KeySerialization.create(
                    "type.googleapis.com/google.crypto.tink.HmacKey",
                    (format.b() as HmacKeyProto).g(),
                    KeyData.KeyMaterialType.SYMMETRIC,
                    MacConversions.VARIANT_CONVERTER.toProtoEnum(params.parameters.variant),
                    params.idRequirement
                )
            }
        }
    }

    /**
     * Builds a primitive from a key object by kind: 9 for AES-EAX, 10 for a KMS envelope AEAD, any
     * other kind for an extended-nonce cipher; validation failures throw GeneralSecurityException
     * before any cipher is created.
     */
    @Throws(GeneralSecurityException::class)
    override fun createPrimitive(input: n2_2): Any {
        when (kind) {
            9 -> {
                val params = input as EaxKey
                // EAX is refused outright when its FIPS compatibility check fails, so FIPS-only
                // setups get an exception instead of a cipher.
                if (!EaxCipher.FIPS_COMPATIBILITY.isCompatible()) {
                    throw GeneralSecurityException("Can not use AES-EAX in FIPS-mode.")
                }
                val parameters = params.parameters
                // Only a 16-byte tag is allowed; a key whose parameters say 12 fails with the
                // message ending "not 12".
                if (parameters.tagSizeBytes != 16) {
                    throw GeneralSecurityException(
                        "AesEaxJce only supports 16 byte tag size, not "
                            + parameters.tagSizeBytes
                    )
                }
                val keyBytes = (params.keyBytes.bytes as ImmutableBytes).toByteArray()
                // The raw key bytes, the IV size from the parameters and the key's output prefix
                // are handed to the cipher together.
                return EaxCipher(keyBytes, parameters.ivSizeBytes, params.outputPrefix.toByteArray())
            }
            10 -> {
                val params = input as EnvelopeKey
                val protoParams = params.parameters
                val dkLen = protoParams.kekUri
                val hkdf = protoParams.dekParameters
                // The key-encryption AEAD comes from KmsRegistry, and the KEK URI is used twice:
                // once to pick the registry entry and once to get the AEAD from it.
                val parameters = KmsRegistry.get(dkLen).getAead(dkLen)
                val defaultData = EnvelopeCipher.ASSOCIATED_DATA
                // DEK parameters are serialized and parsed back into a key template proto; a parse
                // failure is rethrown as GeneralSecurityException, so callers see a single
                // exception type.
                val template = try {
                    KeyTemplateProto.parseFrom(ParametersFormat.serialize(hkdf), ExtensionRegistryLite.a())
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException(e)
                }
                val key = EnvelopeCipher(template, parameters)
                // The envelope cipher is wrapped in PrefixedAead together with the key's output
                // prefix.
                return PrefixedAead(key, params.outputPrefix.toByteArray())
            }
            else -> {
                val params = input as ExtendedNonceKey
                val standardKey: TinkFipsUtil.AlgorithmFipsCompatibility = ExtendedNonceJceCipher.FIPS_COMPATIBILITY
                // The JCE-based cipher is chosen only when CipherHolder.CIPHER yields a non-null
                // value; otherwise the other implementation gets the same key bytes and output
                // prefix.
                return if (CipherHolder.CIPHER.get() != null) {
                    ExtendedNonceJceCipher((params.keyBytes.
                        bytes as ImmutableBytes).toByteArray(),
                        params.outputPrefix.toByteArray())
                } else
                    ExtendedNonceCipher((params.keyBytes.bytes as ImmutableBytes).toByteArray(),
                        params.outputPrefix.toByteArray())
            }
        }
    }

    /**
     * Only the transition is passed to the listener's e method; isReverse is ignored, so forward
     * and reverse notifications reach the listener the same way.
     */
    override fun notifyListener(listener: Transition.TransitionListener, transition: Transition, isReverse: Boolean) {
        listener.e(transition)
    }

    /**
     * Reads AES-GCM-SIV parameters from a serialized key template after three checks: the type URL
     * must match exactly, the value must parse as a GcmSivKeyFormatProto, and its version must be
     * 0.
     */
    @Throws(GeneralSecurityException::class)
    override fun parseParameters(serialization: ParametersSerialization): CipherParameters {

        // A wrong type URL throws IllegalArgumentException, not GeneralSecurityException, so
        // callers catching only the latter will not see it.
        if (serialization.keyTemplate.getTypeUrl() != "type.googleapis.com/google.crypto.tink.AesGcmSivKey") {
            throw IllegalArgumentException(
                "Wrong type URL in call to AesGcmSivProtoSerialization.parseParameters: "
                    + serialization.keyTemplate.getTypeUrl()
            )
        }
        val format = try {
            GcmSivKeyFormatProto.parseFrom(serialization.keyTemplate.getValue(), ExtensionRegistryLite.a())
        } catch (e: InvalidProtocolBufferException) {
            throw GeneralSecurityException("Parsing AesGcmSivParameters failed: ", e)
        }

        // A format with version 1 is refused even if it is otherwise well formed.
        if (format.getVersion() != 0) {
            throw GeneralSecurityException("Only version 0 parameters are accepted")
        }

        // Only the key size and the variant are carried over; the variant is derived from the
        // template's output prefix type.
        val builder = GcmSivParameters.builder()
        builder.setKeySizeBytes(format.getKeySize())
        builder.variant = VariantConversions.toVariant(serialization.keyTemplate.getOutputPrefixType())
        return builder.build()
    }

    /**
     * Submits the PIN currently shown in the fragment's view, passing true as the flag; a null
     * value throws, a fragment without a view does nothing, and the result is true either way.
     */
    override fun invoke(value: Any?): Boolean {
        val pinCodeView = (value!! as PinCodeFragment).pinCodeView
        pinCodeView?.let { (value as PinCodeFragment).onPinCodeEntered(pinCodeView.pinCode, true) }
        return true
    }

    /**
     * Keeps a favourite only when its destination passes RouteChecks.isValid; a route that is not
     * a TripPlannerRoute throws ClassCastException, and a null value throws from the !!.
     */
    override fun accept(value: Any?): Boolean {
        val route = (value!! as FavoriteRoute).route as TripPlannerRoute
        return RouteChecks.isValid(route.destination)
    }

    companion object {
        @JvmStatic
        fun appendPair(builder: StringBuilder, text: String, suffix: String?): String {
            builder.append(text)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendList(builder: StringBuilder, list: List<*>?, suffix: String?): String {
            builder.append(list)
            builder.append(suffix)
            return builder.toString()
        }
    }
}
