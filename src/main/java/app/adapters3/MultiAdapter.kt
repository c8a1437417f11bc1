/*
 * Adapts values between layers through one class that implements several callback interfaces, with
 * the constructor's kind choosing the branch each method takes. It builds key templates from
 * AES-CTR-HMAC AEAD or HMAC parameters, parses AES-GCM and XChaCha20Poly1305 key serializations
 * back into key objects, maps protocol and database values to app models, and turns inputs into
 * already-completed Tasks. The kind is the only state and is fixed at construction, so calls need
 * no particular order. onFailure, create, apply and accept ignore the kind and act the same for
 * every instance.
 */
package app.adapters3

import android.database.sqlite.SQLiteDatabase

import androidx.compose.runtime.n2_2
import androidx.fragment.app.Fragment

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.crypto.tink.proto.HashType
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.firebase.datatransport.TransportRegistrar
import com.cytadex.CytadexFragment
import com.cytadex.app.mot.model.MotQrCodeEstimation
import com.cytadex.app.taxi.providers.TaxiPolygon
import com.cytadex.app.taxi.providers.TaxiPolygonSettings
import com.cytadex.auth.firebase.FirebaseAuthUtils.FirebaseAuthException
import com.cytadex.commons.geo.Polylon
import com.cytadex.image.ImageConverter
import com.cytadex.core.model.image.Image
import com.cytadex.map.items.MapItem
import com.cytadex.micromobility.ride.MicroMobilityRide
import com.cytadex.navigation.GeofenceConverter
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.model.PaymentAccountCertificatePreview
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import com.cytadex.payment.confirmation.summary.discounts.Discount
import com.cytadex.payment.gateway.paymentmethod.PaymentMethodGateway
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus
import com.cytadex.ticketing.purchase.PurchaseTicketActivity
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketRef
import com.cytadex.transit.LocationDescriptor
import com.cytadex.transit.TransitStop
import com.cytadex.util.ParcelableMemRef
import com.tranzmate.cytadex.protocol.common.MVGeofence
import com.tranzmate.cytadex.protocol.payments.MVPaymentAccountCertificate
import com.tranzmate.cytadex.protocol.payments.MVPaymentMethodInfo
import com.tranzmate.cytadex.protocol.taxi.MVTaxiPolygon
import com.tranzmate.cytadex.protocol.taxi.MVTaxiPolygonSettings

import paymentprotocol.PaymentMethodMapper
import app.payment.token.PaymentRegistrationInputCheckEndpoint

import filtering.ItemFilter

import java.security.GeneralSecurityException
import java.util.ArrayList

import crypto.KeyParameters

import aead.AesCtrHmacKeyInput
import aead.AesGcmKeyHolder
import aead.AesGcmKeyParams
import aead.XChaChaKeyFactory

import aeadserialization.AesCtrHmacAeadParamsMapper
import aeadserialization.AesGcmVariantMapper
import aeadserialization.XChaChaVariantMapper

import keyserialization.KeyParser
import keyserialization.KeySerialization
import keyserialization.ParametersSerialization
import keyserialization.ParametersSerializer

import app.resources.RequestDispatcher

import protos.AesCtrHmacAeadKeyProto
import protos.AesCtrHmacAeadParamsProto
import protos.AesCtrParamsProto
import protos.AesGcmKeyProto
import protos.HmacKeyProto
import protos.HmacParamsProto
import protos.KeyTemplateProto
import protos.XChaChaKeyProto

import functional.Condition
import collections.Converter

import components.ComponentContainer
import components.ComponentFactory

import interop.HmacKeyInput
import macserialization.HmacKeyMapper

import app.mapping.PaymentRegistrationExplanationFragment

import app.payment.certificate.CertificationsFragment

import app.mot.PaymentCallbackHolder

import taskresults.HasTaskResult

import secrets.ByteStringHolder
import bytes.ByteStringCodec

import persistence.SqlRowMapper

import values.ValueStore

import logging.Logger
import crash.CrashReporter

import kotlin.jvm.internal.Intrinsics

// Shared callback implementation; each callback picks its behaviour from [kind].
class MultiAdapter(@JvmField val kind: Int)
  : Converter<Any?, Any?>, Condition<Any?>, ComponentFactory<Any?>, SuccessContinuation<Any?, Any?>, OnFailureListener,
    KeyParser.ParsingFunction, ParametersSerializer.SerializationFunction, ItemFilter<Any?>, SqlRowMapper.Function<Any?, Any?> {

    /**
     * The list argument is never read; the instance behaves as kind 24, which makes invoke call
     * onSkip on a registration explanation listener.
     */
    constructor(list: ArrayList<*>) : this(24)

    /**
     * Logs the failure, then records it to the crash reporter wrapped in a FirebaseAuthException
     * that keeps the original as its cause; nothing is rethrown, so the Task's caller sees no
     * further error.
     */
    override fun onFailure(e: Exception) {
        Logger.error("FirebaseAuthUtils", e, "Unable to retrieve auth token.")
        CrashReporter.getInstance().recordException(FirebaseAuthException("Unable to retrieve auth token.", e))
    }

    /**
     * Kind 10 serializes AES-CTR-HMAC AEAD parameters and every other kind serializes HMAC
     * parameters; a parameters object of the other type fails the cast with ClassCastException
     * rather than GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    override fun serializeParameters(parameters: KeyParameters): ParametersSerialization {
        when (this.kind) {
            10 -> {
                val params = parameters as AesCtrHmacKeyInput
                val template = KeyTemplateProto.newBuilder()
                template.setTypeUrl("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")
                val formatBuilder = AesCtrHmacAeadKeyProto.newBuilder()
                val aesCtrFormatBuilder = AesCtrHmacAeadParamsProto.newBuilder()
                val aesCtrParamsBuilder = AesCtrParamsProto.newBuilder()
                // The IV size goes into the innermost AES-CTR params, which are then nested with
                // the AES key size into the AES-CTR format, which in turn becomes one half of the
                // combined key format.
                val ivSize = params.ivSizeBytes
                // Each copyOnWrite comes before a direct setter on builder.instance, so the change
                // lands on the builder's own message rather than on one already returned by
                // build().
                aesCtrParamsBuilder.copyOnWrite()
                AesCtrParamsProto.setIvSize(aesCtrParamsBuilder.instance as AesCtrParamsProto, ivSize)
                val aesCtrParams = aesCtrParamsBuilder.build() as AesCtrParamsProto
                aesCtrFormatBuilder.copyOnWrite()
                AesCtrHmacAeadParamsProto.setParams(aesCtrFormatBuilder.instance as AesCtrHmacAeadParamsProto, aesCtrParams)
                val aesKeySize = params.aesKeySizeBytes
                aesCtrFormatBuilder.copyOnWrite()
                AesCtrHmacAeadParamsProto.setKeySize(aesCtrFormatBuilder.instance as AesCtrHmacAeadParamsProto, aesKeySize)
                val aesCtrFormat = aesCtrFormatBuilder.build() as AesCtrHmacAeadParamsProto
                formatBuilder.copyOnWrite()
                AesCtrHmacAeadKeyProto.setAesCtrKeyFormat(formatBuilder.instance as AesCtrHmacAeadKeyProto, aesCtrFormat)
                val hmacFormatBuilder = HmacKeyProto.newBuilder()
                // The mapper supplies the HMAC hash and tag size from the same input object, while
                // the HMAC key size is set separately from hmacKeySizeBytes below.
                val hmacParams = AesCtrHmacAeadParamsMapper.toHmacParams(params)
                hmacFormatBuilder.copyOnWrite()
                HmacKeyProto.setParams(hmacFormatBuilder.instance as HmacKeyProto, hmacParams)
                val hmacKeySize = params.hmacKeySizeBytes
                hmacFormatBuilder.copyOnWrite()
                HmacKeyProto.setKeySize(hmacFormatBuilder.instance as HmacKeyProto, hmacKeySize)
                val hmacFormat = hmacFormatBuilder.build() as HmacKeyProto
                formatBuilder.copyOnWrite()
                AesCtrHmacAeadKeyProto.setHmacKeyFormat(formatBuilder.instance as AesCtrHmacAeadKeyProto, hmacFormat)
                // The template value is the serialized key-format message, not key material; the
                // type URL above tells readers which message type to parse it as.
                template.setValue((formatBuilder.build() as AesCtrHmacAeadKeyProto).toByteString())
                // The output prefix type comes from the parameters' variant, so two inputs that
                // differ only in variant yield templates that differ only in this field.
                template.setOutputPrefixType(AesCtrHmacAeadParamsMapper.toOutputPrefixType(params.variant))
                return ParametersSerialization.create(template.build())
            }
            else -> {
                val params = parameters as HmacKeyInput
                val template = KeyTemplateProto.newBuilder()
                template.setTypeUrl("type.googleapis.com/google.crypto.tink.HmacKey")
                val formatBuilder = HmacKeyProto.newBuilder()
                val paramsBuilder = HmacParamsProto.newBuilder()
                // Tag size and hash type form the params message; the key size sits beside it in
                // the outer HMAC key format.
                val tagSize = params.tagSizeBytes
                paramsBuilder.copyOnWrite()
                HmacParamsProto.setTagSize(paramsBuilder.instance as HmacParamsProto, tagSize)
                val hashType: HashType = HmacKeyMapper.HASH_TYPES.toProtoEnum(params.hashType)
                paramsBuilder.copyOnWrite()
                HmacParamsProto.setHash(paramsBuilder.instance as HmacParamsProto, hashType)
                val hmacParams = paramsBuilder.build() as HmacParamsProto
                formatBuilder.copyOnWrite()
                HmacKeyProto.setParams(formatBuilder.instance as HmacKeyProto, hmacParams)
                val keySize = params.keySizeBytes
                formatBuilder.copyOnWrite()
                HmacKeyProto.setKeySize(formatBuilder.instance as HmacKeyProto, keySize)
                template.setValue((formatBuilder.build() as HmacKeyProto).toByteString())
                // Hash type and variant both go through lookup tables in HmacKeyMapper, so a value
                // missing from those tables fails inside the mapper before any template is built.
                template.setOutputPrefixType(HmacKeyMapper.OUTPUT_PREFIX_TYPES.toProtoEnum(params.variant))
                return ParametersSerialization.create(template.build())
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun parseKey(serialization: KeySerialization): n2_2 {
        // Kind 11 parses AES-GCM keys and every other kind parses XChaCha20Poly1305 keys; both
        // return the key object built from the serialization.
        when (this.kind) {
            11 -> {
                // A wrong type URL raises IllegalArgumentException before any parsing, so callers
                // catching only GeneralSecurityException will not catch it.
                if (serialization.typeUrl != "type.googleapis.com/google.crypto.tink.AesGcmKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesGcmProtoSerialization.parseKey")
                }
                try {
                    // Malformed bytes raise InvalidProtocolBufferException, which the catch below
                    // turns into a GeneralSecurityException without the original cause.
                    val keyProto = AesGcmKeyProto.parseFrom(serialization.value, ExtensionRegistryLite.getEmptyRegistry())
                    // Any version other than 0 is rejected; this GeneralSecurityException is not
                    // an InvalidProtocolBufferException, so it passes through the catch unchanged.
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    val paramsBuilder = AesGcmKeyParams.builder()
                    // The key size is taken from the stored key length, so a 16-byte key yields
                    // 16-byte parameters and a 32-byte key yields 32-byte ones.
                    paramsBuilder.setKeySizeBytes(keyProto.keyValue.size())
                    // IV and tag sizes use the builder's fixed defaults
                    paramsBuilder.useDefaultIvSize()
                    paramsBuilder.useDefaultTagSize()
                    // The variant comes from the serialization's output prefix type rather than
                    // from the key proto itself.
                    paramsBuilder.variant = AesGcmVariantMapper.toVariant(serialization.outputPrefixType)
                    val params = paramsBuilder.build()
                    val keyBuilder = AesGcmKeyHolder.Builder()
                    keyBuilder.keyBytes = null
                    keyBuilder.idRequirement = null
                    keyBuilder.parameters = params
                    val keyBytes = keyProto.keyValue.toByteArray()
                    keyBuilder.keyBytes = ByteStringHolder(ByteStringCodec.wrap(keyBytes))
                    // The ID requirement is copied from the serialization, tying the parsed key to
                    // the same key ID the serialization carried.
                    keyBuilder.idRequirement = serialization.idRequirement
                    return keyBuilder.build()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesGcmKey failed")
                }
            }
            else -> {
                if (serialization.typeUrl != "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key") {
                    throw IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305ProtoSerialization.parseKey")
                }
                try {
                    val keyProto = XChaChaKeyProto.parseFrom(serialization.value, ExtensionRegistryLite.getEmptyRegistry())
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // XChaCha20Poly1305 keys have no size parameters here; only the variant, the
                    // raw key bytes and the ID requirement go to the factory.
                    val variant = XChaChaVariantMapper.toVariant(serialization.outputPrefixType)
                    val keyBytes = keyProto.keyValue.toByteArray()
                    return XChaChaKeyFactory.create(variant, ByteStringHolder(ByteStringCodec.wrap(keyBytes)), serialization.idRequirement)
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
                }
            }
        }
    }

    /**
     * Delegates to TransportRegistrar.b with the container unchanged; every kind gives the same
     * result.
     */
    override fun create(container: ComponentContainer): Any? {
        return TransportRegistrar.b(container)
    }

    override fun apply(c: Any?): Any? {
        // Returns each transport context that has at least one event, once per context, because of
        // DISTINCT; the empty argument array matches a query with no placeholders.
        return SqlRowMapper.withCursor((c as SQLiteDatabase).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
            arrayOf<String>()), LineGroupItem(25)) as List<*>?
    }

    override fun convert(c: Any?): Any? {
        var str: String? = null
        // str holds the optional call-to-action text for kind 2 and stays null otherwise.
        when (this.kind) {
            1 -> {
                return PaymentMethodGateway(PaymentMethodMapper.toPaymentMethodInfo(c as MVPaymentMethodInfo))
            }
            2 -> {
                val certificate = c as MVPaymentAccountCertificate
                // Each optional certificate field becomes null when unset, so the preview never
                // carries default values for title, subtitle, image, context or call-to-action.
                val paymentContext = if (certificate.isSetPaymentContext()) certificate.paymentContext else null
                val image: Image? = if (certificate.isSetImage()) ImageConverter.toImage(certificate.image) else null
                val title = if (certificate.isSetTitle()) certificate.title else null
                val subtitle = if (certificate.isSetSubtitle()) certificate.subtitle else null
                if (certificate.isSetCta()) {
                    str = certificate.cta
                }
                val status: PaymentCertificateStatus = PaymentMethodMapper.toCertificateStatus(certificate.status)
                return PaymentAccountCertificatePreview(paymentContext, image, title, subtitle, str, status, certificate.certificateId, certificate.isRemovable)
            }
            6 -> {
                val buckarooServerPaymentMethodType = c as String
                // Maps a server payment method name to a fixed integer code, for example "VISA"
                // gives 8 and "IDEAL" gives 2; any other name, including a differently cased one,
                // throws IllegalStateException.
                return when (buckarooServerPaymentMethodType) {
                    "PAYPAL" -> 6
                    "SOFORT" -> 5
                    "MASTERCARD" -> 9
                    "BANCONTACT" -> 3
                    "SEPA" -> 7
                    "VISA" -> 8
                    "IDEAL" -> 2
                    "GIROPAY" -> 4
                    else -> throw IllegalStateException("Unsupported Buckaroo server payment method type=$buckarooServerPaymentMethodType")
                }
            }
            7 -> {
                return (c as MotQrCodeEstimation).source
            }
            8 -> {
                return (c as MicroMobilityRide).details.id
            }
            14 -> {
                return LocationDescriptor.fromStop(c as TransitStop)
            }
            15 -> {
                // Kind 15 wraps a raw int as a ServerId and kind 22 turns a ServerId back into its
                // decimal text, so id 42 becomes "42".
                return ServerId(c as Int)
            }
            17 -> {
                return (c as MapItem).id
            }
            20 -> {
                return GeofenceConverter.fromProto(c as MVGeofence)
            }
            22 -> {
                return Integer.toString((c as ServerId).id)
            }
            23 -> {
                return (c as Discount).id
            }
            27 -> {
                val ticketRef = c as TicketRef
                val memRef: ParcelableMemRef<Ticket>? = ticketRef.ticketMemRef
                // Uses the ticket still held in memory when the reference has one; otherwise it
                // asks the dispatcher to fetch it by ID, and both paths yield a Task of the
                // ticket.
                val ticket = if (memRef != null) memRef.get() as Ticket? else null
                return if (ticket != null) Tasks.forResult(ticket) else RequestDispatcher.getInstance().getTicket(ticketRef.ticketId)
            }
            else -> {
                val polygon = c as MVTaxiPolygon
                // The default branch handles taxi polygons, decoding the encoded polygon string;
                // the deep link becomes null when the settings leave it unset.
                val polylon = Polylon.decode(-1.0f, polygon.polygon)
                val settings: MVTaxiPolygonSettings = polygon.settings
                return TaxiPolygon(polylon, TaxiPolygonSettings(if (settings.isSetDashboardDeepLink()) settings.dashboardDeepLink else null))
            }
        }
    }

    /**
     * Both branches notify the listener passed in and always return true; an object of the wrong
     * listener type fails the cast.
     */
    override fun invoke(o: Any?): Boolean {
        when (this.kind) {
            24 -> {
                (o as PaymentRegistrationExplanationFragment.Listener).onSkip()
                return true
            }
            else -> {
                (o as CertificationsFragment.CertificationsPicker).onCertificationsPicked()
                return true
            }
        }
    }

    override fun accept(item: Any?): Boolean {
        // A non-Fragment item throws on the cast; the result is true only for CytadexFragment
        // instances.
        val fragment = item as Fragment
        PurchaseTicketActivity.REQUEST_CODE
        return fragment is CytadexFragment
    }

    override fun then(input: Any?): Task<Any?> {
        when (this.kind) {
            4 -> {
                // A null callback gives a Task that completes successfully with a null result
                // instead of failing.
                val callback = input as PaymentCallbackHolder.Callback?
                return Tasks.forResult<Any?>(callback?.result)
            }
            13 -> {
                return Tasks.forResult<Any?>((input as HasTaskResult).result)
            }
            18 -> {
                // Completes with true unless the account's status for the named context is
                // BLACKLIST, in which case it completes with false.
                return Tasks.forResult<Any?>(
                    !PaymentAccount.hasContextStatus(
                        input as PaymentAccount,
                        "IsraelMot",
                        PaymentAccountContextStatus.BLACKLIST
                    )
                )
            }
            else -> {
                // The cast only checks the input's type; a matching input always gives a Task that
                // completes with null.
                input as PaymentRegistrationInputCheckEndpoint
                return Tasks.forResult<Any?>(null)
            }
        }
    }

    companion object {
        @JvmStatic
        fun requireBoolean(reader: ValueStore.ValueReader, index: Int, message: String): Boolean {
            // Reads the boolean at the given index and passes the message to the not-null check,
            // so a null read is reported with that text.
            val value = reader.readBoolean(index)
            Intrinsics.checkNotNullExpressionValue(value, message)
            return value
        }

        @JvmStatic
        fun appendRequestContext(sb: StringBuilder, fieldName: Int, prefix: String?, suffix: String?) {
            // Appends the int, then the prefix, then the suffix with no separators; a null prefix
            // or suffix is appended as the text "null" by StringBuilder.
            sb.append(fieldName)
            sb.append(prefix)
            sb.append(suffix)
        }
    }
}
