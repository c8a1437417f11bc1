/*
 * Turns protocol response objects into app models, tests values for a terminal state, unwraps
 * payloads, builds and parses key data for Tink key types, and supplies several small framework
 * callbacks, all from one class. The integer fixed at construction chooses what convert,
 * isTerminalState, createKey and parseParameters do; the other methods ignore it. Each branch
 * casts its untyped input to the one type it expects, so a caller must pass a value that matches
 * the chosen code, or the cast throws. The class keeps no state besides that code, so one instance
 * can be reused across calls.
 */
package app.dispatch3

import com.sanjuan.redtulum.R
import androidx.compose.runtime.n2_2
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.crypto.tink.proto.KeyData
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.m_2
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.topup.TopUpCard
import com.cytadex.commons.geo.Polylon
import com.cytadex.commons.request.BadResponseException
import com.cytadex.image.ImageConverter
import com.cytadex.core.model.image.Image
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.inputfields.InputFieldValue
import com.cytadex.micromobility.MicroMobilityIntegrationFlow
import com.cytadex.payment.account.actions.model.PaymentProduct
import com.cytadex.payment.account.model.PaymentAccountContext
import com.cytadex.payment.invoices.InvoiceItems
import com.cytadex.payment.invoices.model.Invoice
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateTextData
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressData
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateCityIdentifier
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateStreetIdentifier
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerTransportType
import com.cytadex.util.CurrencyAmount
import com.cytadex.util.PriceInfo
import com.tranzmate.cytadex.protocol.gtfs.MVPlatformLines
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityIntegrationFlow
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityMarker
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityPolygon
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityZone
import com.tranzmate.cytadex.protocol.paymentaccount.MVPaymentAccountPaymentProduct
import com.tranzmate.cytadex.protocol.payments.MVAccountProfileRequiredInfo
import com.tranzmate.cytadex.protocol.payments.MVAddressValue
import com.tranzmate.cytadex.protocol.payments.MVCityIdentifier
import com.tranzmate.cytadex.protocol.payments.MVInputFieldValue
import com.tranzmate.cytadex.protocol.payments.MVPaymentAccountContext
import com.tranzmate.cytadex.protocol.payments.MVProfileRequiredInfoValue
import com.tranzmate.cytadex.protocol.payments.MVStreetIdentifier
import com.tranzmate.cytadex.protocol.search.MVSearchResponseItem
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodPassengerListItemSpec
import com.tranzmate.cytadex.protocol.transitcardalert.MVBalanceStat
import com.tranzmate.cytadex.protocol.transitcardalert.MVCardPresentationType
import com.tranzmate.cytadex.protocol.transitcardalert.MVCardStatusResponse
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanTransportOptionPref

import app.payment.token.ParameterMapper

import util.LocationPair
import util.Preconditions2

import java.security.GeneralSecurityException

import javax.crypto.Cipher

import app.components.ComponentCollector
import app.request.CurrencyConverter
import app.crypto.KeyParameters
import app.crypto.PrimitiveKey
import app.crypto.aead.AesGcmParams
import app.crypto.aead.KmsEnvelopeKey
import app.crypto.aead.KmsKeyConverter
import app.crypto.aead.XChaCha20Poly1305Params
import app.crypto.aead.internal.AesGcmIvSizeMapper
import app.crypto.aead.internal.ParamsConverter
import app.crypto.aead.internal.PrimitiveEntry
import app.crypto.daead.AesSivKeyData
import app.crypto.daead.internal.KeyFormatMapper
import app.crypto.internal.KeyDataFactory
import app.crypto.internal.KeyEncoder
import app.crypto.internal.KeyManagerRegistry
import app.crypto.internal.KeyParseInput
import app.crypto.internal.KotlinType
import app.crypto.internal.ParamsReader
import app.crypto.internal.PrefixStrategy
import app.crypto.internal.PrimitiveFactory
import app.crypto.proto.AesGcmKeyProto2
import app.crypto.proto.AesSivKeyProto
import app.crypto.proto.Altitude
import app.crypto.proto.KmsEnvelopeAeadKeyProto
import app.crypto.proto.XChaCha20Poly1305KeyProto
import app.crypto.subtle.CipherProvider
import app.crypto.util.ByteStringCodec
import app.listeners.FailureListener
import app.micromobility.MarkerData
import app.micromobility.PolygonData
import app.micromobility.ZoneData
import app.payload.Payload
import app.payload.PayloadWrapper
import app.payload.Payloads
import app.payload.WrappedPayload
import app.analytics.PlaceImageFactory
import app.status.StatusHolder
import app.support.Conditions
import app.support.IndexedConverter
import app.tod.ColoredTextItem
import topup.BalanceInfo
import app.transforms.CheckedConverter
import collections.Converter
import collections.ListUtils
import app.transforms.TerminalStateProvider

/**
 * dispatchType is read by four methods, each with its own codes. convert handles 0, 1, 2, 3, 4, 6,
 * 7, 9, 11 and 18. isTerminalState handles 10 and 8. createKey handles 17 and parseParameters
 * handles 20. Any other value goes to that method's else branch. For example, dispatchType 5 makes
 * convert treat its input as a card status response, and makes createKey build an AES-SIV key.
 */
class MultiTypeDispatcher(@JvmField val dispatchType: Int) : Converter<Any?, Any?>,
    Payloads.Unwrapper,
    TerminalStateProvider<Any?>,
    CheckedConverter<Any?, Any?>,
    Conditions.Condition,
    KeyEncoder.EncodeFunction,
    PrimitiveFactory.CreateFunction,
    ParamsReader.ReadFunction,
    RecyclerView.i_2,
    SuccessContinuation<ConfigFetchHandler.a_2?, Void?>,
    ComponentCollector,
    FailureListener {
    /**
     * Returns true whatever dispatchType holds, so this condition never filters anything out.
     */
    override fun isSupported(): Boolean {
        return true
    }

    /**
     * Every branch casts to a non-null type, so a null input fails the cast before any field is
     * read. The result type varies by branch, so the caller must cast it back to the model that
     * belongs to its code.
     */
    override fun convert(value: Any?): Any? {
        when (this.dispatchType) {
            0 -> {
                val domainObject = value as MVMicroMobilityIntegrationFlow
                // Only these three flow constants have a mapping. Any other constant throws
                // IllegalStateException instead of falling back to a default flow.
                val newMicroMobilityIntegrationFlow: MicroMobilityIntegrationFlow = when (domainObject) {
                    MVMicroMobilityIntegrationFlow.DEEP_LINK -> MicroMobilityIntegrationFlow.DEEP_LINK
                    MVMicroMobilityIntegrationFlow.RESERVE -> MicroMobilityIntegrationFlow.RESERVE
                    MVMicroMobilityIntegrationFlow.UNLOCK -> MicroMobilityIntegrationFlow.UNLOCK
                    else -> throw IllegalStateException("failed to decode micro-mobility integration flow")
                }
                return newMicroMobilityIntegrationFlow
            }

            1 -> {
                val domainObject = value as MVMicroMobilityZone

                // The polygon and the marker are independent optional parts. A zone that sets
                // neither still yields ZoneData(null, null) rather than an error.
                var polygonData: PolygonData? = null
                if (domainObject.isSetPolygon()) {
                    val domainObject1: MVMicroMobilityPolygon = domainObject.polygon
                    val polygon = Polylon.create(-1.0f, domainObject1.polygon)
                    val holes = if (domainObject1.isSetHoles()) {
                        // Holes stay null when the field is unset, not an empty list, so
                        // PolygonData can tell absent holes apart from zero holes.
                        ListUtils.transform(domainObject1.holes, null, IndexedConverter(10))
                    } else {
                        null
                    }

                    val strokeColor = CurrencyConverter.toColor(domainObject1.strokeColorRGB)
                    // -1 stands in for an unset zoom bound. A zone with minZoom 12 and no maxZoom
                    // produces the bounds (12, -1).
                    var zoomVisibilityMin: Int = -1
                    if (domainObject1.isSetMinZoom()) {
                        zoomVisibilityMin = domainObject1.minZoom
                    }

                    var zoomVisibilityMax: Int = -1
                    if (domainObject1.isSetMaxZoom()) {
                        zoomVisibilityMax = domainObject1.maxZoom
                    }

                    polygonData = PolygonData(polygon, holes, strokeColor, zoomVisibilityMin, zoomVisibilityMax)
                }

                var markerData: MarkerData? = null
                if (domainObject.isSetMarker()) {
                    val domainObject1: MVMicroMobilityMarker = domainObject.marker
                    markerData = MarkerData(
                        CurrencyConverter.toLatLon(domainObject1.location),
                        ImageConverter.toImageSet(domainObject1.imageRefSet)
                    )
                }

                return ZoneData(polygonData, markerData)
            }

            2 -> {
                val domainObject = value as MVPaymentAccountPaymentProduct

                // Unset title and subtitle become null, not empty strings, so consumers must
                // null-check them.
                val title: String? = if (domainObject.isSetTitle()) domainObject.title else null
                val subtitle: String? = if (domainObject.isSetSubtitle()) domainObject.subtitle else null
                // priceInfo is converted only when present. Otherwise the product carries a null
                // price.
                var priceInfo: PriceInfo? = null
                if (domainObject.isSetPriceInfo()) {
                    priceInfo = CurrencyConverter.toPriceInfo(domainObject.priceInfo)
                }

                return PaymentProduct(title, subtitle, priceInfo)
            }

            3 -> {
                val domainObject = value as Invoice
                // This check runs after the non-null cast, so a null input has already thrown by
                // this point.
                Preconditions2.checkNotNull(domainObject, "invoice")
                return InvoiceItems.InvoiceSource(2, domainObject)
            }

            4 -> {
                // The search item is converted first. Then the returned descriptor itself is
                // changed, and only when the converter left its image null.
                val value2: LocationDescriptor = PlaceImageFactory.toLocationDescriptor(value as MVSearchResponseItem)
                if (value2.image == null) {
                    // The default POI icon applies only as a fallback. An image supplied by the
                    // response is never replaced.
                    value2.image = ResourceImage(R.drawable.ic_poi_location_24_on_surface_emphasis_high)
                }
                return value2
            }

            6 -> {
                val domainObject = value as MVAccountProfileRequiredInfo
                // The status is mapped on its own, so a failure in value decoding below does not
                // depend on the status.
                val status =
                    ParameterMapper.toCertificateStatus(domainObject.status)

                val domainObject1: MVProfileRequiredInfoValue = domainObject.value
                // value2 ends up as one of three things: null for an empty value, text data for an
                // input field, or address data for an address.
                var value2: Any?
                if (domainObject1.isSetEmpty()) {
                    value2 = null
                } else if (domainObject1.isSetInputFieldValue()) {
                    val value3: MVInputFieldValue = domainObject1.getInputFieldValue()
                    value2 = ProfileCertificateTextData(
                        InputFieldValue(value3.id, value3.value)
                    )
                } else {
                    // The checks run in a fixed order: empty, then input field, then address. A
                    // value with none of the three set throws IllegalStateException.
                    if (!domainObject1.isSetAddressValue()) {
                        throw IllegalStateException("Unknown MVProfileRequiredInfo type")
                    }

                    val domainObject2: MVAddressValue = domainObject1.getAddressValue()
                    val key = domainObject2.key
                    val domainObject3: MVCityIdentifier = domainObject2.cityIdentifier
                    // The city identifier is read without an isSet check, unlike the optional
                    // street and number below.
                    val profileCertificateCityIdentifier = ProfileCertificateCityIdentifier(
                        domainObject3.id,
                        domainObject3.name
                    )

                    // The street and the house number are optional and stay null when unset. An
                    // address can therefore be built from a key and a city alone.
                    var profileCertificateStreetIdentifier: ProfileCertificateStreetIdentifier? =
                        null
                    if (domainObject2.isSetStreetIdentifier()) {
                        val domainObject4: MVStreetIdentifier =
                            domainObject2.streetIdentifier
                        profileCertificateStreetIdentifier =
                            ProfileCertificateStreetIdentifier(
                                domainObject4.id,
                                domainObject4.name
                            )
                    }

                    var number: String? = null
                    if (domainObject2.isSetNumber()) {
                        number = domainObject2.number
                    }

                    value2 = ProfileCertificateAddressData(
                        key,
                        profileCertificateCityIdentifier,
                        profileCertificateStreetIdentifier,
                        number
                    )
                }

                // The pair keeps the mapped status first and the decoded value second, and the
                // value may be null.
                return LocationPair(status, value2)
            }

            7 -> {
                val value2: MVPaymentAccountContext = value as MVPaymentAccountContext
                val paymentContext = value2.paymentContext
                // The payment context is passed through unchanged. Only the status is translated
                // through ParameterMapper.
                return PaymentAccountContext(
                    paymentContext,
                    ParameterMapper.toContextStatus(
                        value2.status
                    )
                )
            }

            // Code 9 just projects the details field from an activation. No conversion is applied.
            9 -> return (value as MotActivation).details
            11 -> {
                val value2: MVTodPassengerListItemSpec = value as MVTodPassengerListItemSpec
                val text = value2.text
                // The text and its colour are required. The icon is converted only when it is set,
                // so ColoredTextItem may carry a null image.
                val colorScheme = CurrencyConverter.toColorScheme(value2.textColor)
                var image: Image? = null
                if (value2.isSetIcon()) {
                    image = ImageConverter.toImage(value2.icon)
                }

                return ColoredTextItem(text, colorScheme, image)
            }

            18 -> {
                val pref = value as MVTripPlanTransportOptionPref
                // There are five transport preferences. Any other constant throws
                // BadResponseException, whereas code 0 throws IllegalStateException for its
                // unknown values.
                val type: TripPlannerTransportType = when (pref) {
                    MVTripPlanTransportOptionPref.BICYCLE -> TripPlannerTransportType.BICYCLE
                    MVTripPlanTransportOptionPref.SCOOTER -> TripPlannerTransportType.SCOOTER
                    MVTripPlanTransportOptionPref.MOPED -> TripPlannerTransportType.MOPED
                    MVTripPlanTransportOptionPref.CAR -> TripPlannerTransportType.CAR
                    MVTripPlanTransportOptionPref.PERSONAL_CAR -> TripPlannerTransportType.PERSONAL_CAR
                    else -> throw BadResponseException("Unknown transport type: ${pref}")
                }
                return type
            }

            else -> {
                // This branch runs for every code not listed above, not only for one reserved
                // number.
                val domainObject = value as MVCardStatusResponse
                // Only REGULAR and BALANCE presentation types are accepted. Anything else throws
                // BadResponseException, naming the type, before any other field is read.
                val type: TopUpCard.Type = when (val presentationType = domainObject.presentationType) {
                    MVCardPresentationType.REGULAR -> TopUpCard.Type.REGULAR
                    MVCardPresentationType.BALANCE -> TopUpCard.Type.BALANCE
                    else -> throw BadResponseException("Unknown top up card type: ${presentationType}")
                }

                val cardTypeDescription = domainObject.cardTypeDescription
                val cardPublisher = domainObject.cardPublisher
                // The card image, description, publisher and top-up URL are read without isSet
                // checks. The balance statistics are the only optional part.
                val cardImage = ImageConverter.toImage(domainObject.cardImage)
                val urlToTopup = domainObject.urlToTopup
                var balanceInfo: BalanceInfo? = null
                if (domainObject.isSetBalanceStat()) {
                    val domainObject1: MVBalanceStat = domainObject.balanceStat
                    // The current balance is always converted when statistics exist. The pending
                    // balance stays null unless it is set, and the low-balance flag is copied as
                    // is.
                    val balance = CurrencyConverter.toCurrencyAmount(domainObject1.balance)
                    var pendingBalance: CurrencyAmount? = null
                    if (domainObject1.isSetPendingBalance()) {
                        pendingBalance = CurrencyConverter.toCurrencyAmount(domainObject1.pendingBalance)
                    }

                    balanceInfo = BalanceInfo(
                        balance,
                        pendingBalance,
                        domainObject1.isInLowBalance
                    )
                }

                // balanceInfo is null for cards whose response had no balance statistics,
                // whichever presentation type was chosen.
                return TopUpCard(
                    type,
                    cardImage,
                    cardTypeDescription,
                    cardPublisher,
                    urlToTopup,
                    balanceInfo
                )
            }
        }
    }

    /**
     * Codes 10 and 8 have their own tests, and every other code compares a StatusHolder state.
     */
    override fun isTerminalState(value: Any?): Boolean {
        when (this.dispatchType) {
            10 -> {
                // Code 10 is the only branch that accepts null. A null input or a line set with no
                // name returns false instead of throwing.
                val value2: MVPlatformLines? = value as MVPlatformLines?
                return value2 != null && value2.name != null
            }

            // A MotActivation counts as terminal only when its status is ACTIVE. Every other
            // status returns false.
            8 -> return (value as MotActivation).status == MotActivation.Status.ACTIVE
            else -> return (value as StatusHolder).state == 2
        }
    }

    /**
     * Only a WrappedPayload is replaced, by a new PayloadWrapper that carries its value. Any other
     * payload is returned as the same instance.
     */
    override fun unwrapPayload(t: Payload): Payload {
        if (t is WrappedPayload) {
            return PayloadWrapper(t.value)
        } else {
            return t
        }
    }

    /**
     * This method is not an override and ignores dispatchType.
     */
    @Throws(GeneralSecurityException::class)
    fun getCipher(): Cipher {
        try {
            // Both failure modes end as GeneralSecurityException, so callers handle one checked
            // type. A null cipher throws directly, and an IllegalStateException from get() is
            // wrapped with its cause kept.
            val cipher: Cipher? = CipherProvider.localCipher.get() as Cipher?
            if (cipher == null) {
                throw GeneralSecurityException("AES GCM SIV cipher is invalid.")
            } else {
                return cipher
            }
        } catch (e: IllegalStateException) {
            throw GeneralSecurityException("AES GCM SIV cipher is not available or is invalid.", e)
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun createKey(value: n2_2?): KeyDataFactory {
        when (this.dispatchType) {
            17 -> {
                val kmsEnvelopeKey = value as KmsEnvelopeKey
                val createBuilder1 = KmsEnvelopeAeadKeyProto.newBuilder()
                // The envelope key stores only its parameters as a key format. Its material type
                // is REMOTE, because the key material is not held in this key data.
                val keyFormat = KmsKeyConverter.toKeyFormat(kmsEnvelopeKey.parameters)
                createBuilder1.f()
                KmsEnvelopeAeadKeyProto.setParams(createBuilder1.b as KmsEnvelopeAeadKeyProto, keyFormat)
                return KeyDataFactory.create(
                    "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey",
                    (createBuilder1.b() as KmsEnvelopeAeadKeyProto).g(), KeyData.KeyMaterialType.REMOTE, KmsKeyConverter.toOutputPrefixType(
                        kmsEnvelopeKey.parameters.variant
                    ), kmsEnvelopeKey.idRequirement
                )
            }

            else -> {
                val aesSivKeyData = value as AesSivKeyData
                val createBuilder = AesSivKeyProto.newBuilder()
                // The raw key bytes are taken from the codec and wrapped whole: offset 0 and the
                // full array length. A 64-byte key gives a 64-byte ByteString.
                val keyBytes = (aesSivKeyData.keyBytes.data as ByteStringCodec).toByteArray()
                val keyValue: ByteString =
                    ByteString.e(
                        0,
                        keyBytes.size,
                        keyBytes
                    )
                createBuilder.f()
                AesSivKeyProto.setKeyValue(createBuilder.b as AesSivKeyProto, keyValue)
                // AES-SIV key data is marked SYMMETRIC because the key bytes themselves are
                // embedded in the serialized value.
                return KeyDataFactory.create(
                    "type.googleapis.com/google.crypto.tink.AesSivKey",
                    (createBuilder.b() as AesSivKeyProto).g(), KeyData.KeyMaterialType.SYMMETRIC, KeyFormatMapper.toOutputPrefixType(
                        aesSivKeyData.parameters.variant
                    ), aesSivKeyData.idRequirement
                )
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun createPrimitiveSet(value: n2_2?): Any? {
        // The serialization is validated before anything else is read from it. A bad input
        // therefore throws before a key manager is looked up.
        val serialization = (value as KeyParseInput).serialization
        KeyParseInput.validate(serialization)
        val idRequirement = serialization.idRequirement
        // The key manager is chosen by the serialization's type URL and turns the serialized value
        // into the primitive.
        val primitive = KeyManagerRegistry.instance.getKeyManager(PrimitiveKey::class.java, serialization.typeUrl)
            .getPrimitive(serialization.value) as PrimitiveKey
        val outputPrefixType: OutputPrefixType = serialization.outputPrefixType
        val prefix: ByteArray?
        when (outputPrefixType) {
            OutputPrefixType.RAW -> prefix = PrefixStrategy.EMPTY.toByteArray()
            OutputPrefixType.LEGACY, OutputPrefixType.CRUNCHY -> prefix =
                PrefixStrategy.legacyPrefix(idRequirement).toByteArray()

            OutputPrefixType.TINK -> prefix = PrefixStrategy.tinkPrefix(idRequirement).toByteArray()
            else -> throw GeneralSecurityException("unknown output prefix type ${outputPrefixType}")
        }

        // The entry pairs the primitive with its prefix bytes, so data it produces can later be
        // matched back to this key.
        return PrimitiveEntry(primitive, prefix)
    }

    @Throws(GeneralSecurityException::class)
    override fun parseParameters(value: KotlinType): KeyParameters {
        when (this.dispatchType) {
            20 -> {
                val value2: Altitude = value.template
                // A template with a different type URL throws IllegalArgumentException, not
                // GeneralSecurityException. A caller that catches only the checked type will not
                // catch it.
                if (!value2.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    throw IllegalArgumentException(
                        "Wrong type URL in call to AesGcmProtoSerialization.parseParameters: ${value2.getTypeUrl()}"
                    )
                }

                try {
                    // Only the template's value bytes are parsed as an AES-GCM key proto. The
                    // output prefix type is read separately from the template.
                    val parseFrom: AesGcmKeyProto2 = AesGcmKeyProto2.parseFrom(
                        value2.getValue(),
                        m_2.a()
                    )
                    // Any non-zero version is rejected before a builder is created.
                    if (parseFrom.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 parameters are accepted")
                    }

                    val aesGcmParamsBuilder: AesGcmParams.AesGcmParamsBuilder = AesGcmParams.builder()
                    // Only the key size comes from the proto. The IV and tag sizes are set to the
                    // builder's defaults, and the variant is derived from the template's output
                    // prefix type.
                    aesGcmParamsBuilder.setKeySize(parseFrom.getKeySize())
                    aesGcmParamsBuilder.setIvSizeDefault()
                    aesGcmParamsBuilder.setTagSizeDefault()
                    aesGcmParamsBuilder.variant = AesGcmIvSizeMapper.toVariant(value2.getOutputPrefixType())
                    return aesGcmParamsBuilder.build()
                } catch (e: InvalidProtocolBufferException) {
                    // Protobuf parse errors are rethrown as GeneralSecurityException with the
                    // original cause kept.
                    throw GeneralSecurityException("Parsing AesGcmParameters failed: ", e)
                }
            }

            else -> {
                val value2: Altitude = value.template
                // The type URL check for XChaCha20-Poly1305 mirrors the AES-GCM branch and
                // likewise throws IllegalArgumentException.
                if (!value2.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    throw IllegalArgumentException(
                        "Wrong type URL in call to XChaCha20Poly1305ProtoSerialization.parseParameters: ${value2.getTypeUrl()}"
                    )
                }

                try {
                    val parseFrom: XChaCha20Poly1305KeyProto = XChaCha20Poly1305KeyProto.parseFrom(
                        value2.getValue(),
                        m_2.a()
                    )
                    // As with AES-GCM, only version 0 is accepted.
                    if (parseFrom.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 parameters are accepted")
                    }

                    // XChaCha20-Poly1305 parameters carry only a variant, taken from the
                    // template's output prefix type. No size is read from the proto.
                    return XChaCha20Poly1305Params(ParamsConverter.toVariant(value2.getOutputPrefixType()))
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException(
                        "Parsing XChaCha20Poly1305Parameters failed: ",
                        e
                    )
                }
            }
        }
    }

    /**
     * Returns the mirrored position of index within count items. For count 5, index 0 gives 4 and
     * index 4 gives 0.
     */
    override fun f(count: Int, index: Int): Int {
        return count.minus(other = index).minus(other = 1)
    }

    /**
     * The registrar's component list is returned as is, without filtering or copying.
     */
    override fun collectComponents(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.components
    }

    /**
     * The exception is ignored: nothing is logged or rethrown, and no state changes.
     */
    override fun onFailure(exception: Exception) {

    }

    /**
     * The fetch response is ignored. An already completed task holding null is returned, so the
     * continuation chain goes on at once.
     */
    override fun then(response: ConfigFetchHandler.a_2?): Task<Void?> {
        return Tasks.forResult(null as Void?)
    }

    companion object {
        @JvmStatic
        fun concat(a: String?, b: String?): String {
            // A null b is appended as the text "null".
            return StringBuilder(a).append(b).toString()
        }

        @JvmStatic
        fun concatAll(a: String?, b: String?, c: String?, d: String?): String {
            // Kotlin string concatenation writes any null argument as "null". For example,
            // concatAll("x", null, "y", null) gives "xnullynull".
            return a + b + c + d
        }
    }
}
