/*
 * Exposes one object through many single-method interfaces, with kind choosing the branch in then,
 * invoke and convert. It reports the installer package, parses stack frames for ModelAdapter's
 * thread reports, creates a sessions component, and encodes events as UTF-8 bytes. It also groups
 * wallet tickets from a finished task, fires UI actions, and converts protocol messages into app
 * models. Those messages are service alerts, micromobility properties and account flow options.
 * Unset optional protocol fields become null throughout the conversions.
 */
package app.adapters2

import android.adservices.topics.TopicsManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.JsonReader
import androidx.compose.ui.graphics.colorspace.e_2
import androidx.compose.ui.graphics.colorspace.i_2
import com.google.android.gms.internal.contextmanager.zzlk
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdn
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.google.firebase.sessions.j0_2
import com.google.firebase.sessions.k0_2
import com.google.firebase.sessions.k_2
import com.cytadex.app.tripplanner.TripPlannerFragmentBase
import com.cytadex.image.ImageConverter
import com.cytadex.micromobility.nearby.MicroMobilityProperty
import com.cytadex.payment.account.actions.model.OptionConfirmation
import com.cytadex.payment.account.actions.model.SelectionOption
import com.cytadex.payment.gateway.PaymentGatewayFragment
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketsFragment
import com.cytadex.ticketing.wallet.WalletResponse
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityGenericProperty
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityProperty
import com.tranzmate.cytadex.protocol.paymentaccount.MVAccountFlowOption
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationSteps
import com.tranzmate.cytadex.protocol.dordeNex.MVServiceAlertDetails
import components.ComponentContainer
import components.ComponentRegistrar2
import conversion.Executable
import java.util.Arrays
import java.util.Collections
import json.ListAdapterFactory
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.s_2
import org.apache.thrift.TException
import org.apache.thrift.protocol.TProtocol
import platform.ContextSigner
import app.request.CurrencyConverter
import reflect.MutableProperty
import dordenex.model.ServiceAlertMapper
import transport.Transformer
import collections.CollectionUtils
import util.ComponentsSource
import collections.Converter

/**
 * Implements several single-method interfaces at once; [kind] selects which behaviour
 * the shared methods take.
 */
class ProtoAdapter(@JvmField val kind: Int) : ContextSigner.SignerFactory,
    i_2,
    Executable,
    ListAdapterFactory.ObjectReader, Continuation<Any?, Any?>, Transformer, ComponentRegistrar2, ComponentsSource,
    Converter {
    /**
     * The argument is not kept. Objects built this way always have kind 22, which takes the else
     * branch of then, invoke and convert.
     */
    constructor(sessions: k_2) : this(22)
    /**
     * Asks the package manager which installer recorded this app. If none is recorded it returns
     * an empty string; otherwise the name goes through FirebaseCommonRegistrar.a.
     */
    override fun extract(context: Context): String {
        val installerPackage = context.packageManager.getInstallerPackageName(context.packageName)
        if (installerPackage != null) {
            return FirebaseCommonRegistrar.a(installerPackage)
        }
        return ""
    }

    override fun i(value: Double): Double {
        return e_2.d(e_2.d, value)
    }

    /**
     * ModelAdapter.read passes ProtoAdapter(14) as the element reader for "frames", so each frame
     * object of a thread report is parsed here.
     */
    override fun read(reader: JsonReader): Any? {
        return ListAdapterFactory.readFrame(reader)
    }

    override fun create(container: ComponentContainer): Any? {
        return FirebaseSessionsRegistrar.b(container)
    }

    /**
     * The item must be a j0_2. The string produced by k0_2.b.a is returned as UTF-8 bytes.
     */
    override fun apply(item: Any?): Any? {
        val event = item as j0_2
        val encoded = k0_2.b.a(event)
        // Reads the name of the event's enum value; the result is not used.
        event.a.name
        return encoded.toByteArray(Charsets.UTF_8)
    }

    /**
     * Kind 21 returns -1 whatever the task holds. Other kinds turn the wallet task into an already
     * completed Task of TicketGroups. A failed task or a null result gives four empty groups
     * instead of propagating the error.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            21 -> return -1
            else -> {
                val walletResponse = if (task.isSuccessful) task.result as WalletResponse? else null
                val ticketGroup = if (walletResponse == null) {
                    Tasks.forResult(
                        TicketsFragment.TicketGroups(
                            Collections.emptyList(),
                            Collections.emptyList(),
                            Collections.emptyList(),
                            Collections.emptyList()
                        )
                    )
                } else {
                    // Active tickets come from the ACTIVE entry of ticketsByStatus, or an empty
                    // list if that entry is absent. Other tickets come from filterTickets with an
                    // empty set and LISTED_STATUSES. When tickets is empty, both variables share
                    // one empty list.
                    val activeTickets: List<Ticket>
                    val otherTickets: List<Ticket>
                    if (!CollectionUtils.isEmpty(walletResponse.tickets)) {
                        val activeTicket = Ticket.Status.ACTIVE
                        activeTickets = walletResponse.ticketsByStatus[activeTicket] ?: Collections.emptyList()
                        otherTickets = walletResponse.filterTickets(Collections.emptySet(), WalletResponse.LISTED_STATUSES)
                    } else {
                        activeTickets = Collections.emptyList()
                        otherTickets = activeTickets
                    }
                    // Pending and expired tickets come straight from the response, even when the
                    // tickets list was empty.
                    Tasks.forResult(
                        TicketsFragment.TicketGroups(
                            walletResponse.pendingTickets,
                            activeTickets,
                            otherTickets,
                            walletResponse.expiredTickets
                        )
                    )
                }
                return ticketGroup
            }
        }
    }

    /**
     * True only when the ticket's status is one of WALLET_STATUSES. A non-Ticket item throws
     * ClassCastException.
     */
    override fun isWalletTicket(item: Any?): Boolean {
        val ticket = item as Ticket
        return WalletResponse.WALLET_STATUSES.contains(ticket.status)
    }

    /**
     * With kind 13 this starts adding a credit card and returns false. With any other kind it runs
     * the trip planner search and returns true.
     */
    override fun invoke(item: Any?): Boolean {
        when (kind) {
            13 -> {
                (item as PaymentGatewayFragment).launchAddCreditCard()
                return false
            }
            else -> {
                (item as TripPlannerFragmentBase.TripPlannerSearchButton).performSearch()
                return true
            }
        }
    }

    /**
     * Kind 24 maps service alert details and kind 27 maps micromobility properties. Every other
     * kind maps account flow options. An item of the wrong type throws ClassCastException.
     */
    override fun convert(item: Any?): Any? {
        when (kind) {
            24 -> return ServiceAlertMapper.toServiceAlert(item as MVServiceAlertDetails)

            27 -> {
                val property = item as MVMicroMobilityProperty
                // A union with no field set has nothing to convert, so it fails before any field
                // is read.
                if (!property.isSet()) {
                    throw IllegalStateException("Unsupported MicroMobilityProperty type.")
                }
                // Only the generic-property variant is converted. Any other set field falls
                // through to the exceptions below.
                if (property.getSetField() == MVMicroMobilityProperty._Fields.GENERIC_PROPERTY) {
                    val mVMicroMobilityGenericProperty =
                        property.getFieldValue() as MVMicroMobilityGenericProperty
                    // Each optional field is converted only when set, so an unset color, icon,
                    // title, subtitle or accessory becomes null.
                    val color = if (mVMicroMobilityGenericProperty.isSetColor()) {
                        val mvColor = mVMicroMobilityGenericProperty.color
                        CurrencyConverter.toColorScheme(mvColor)
                    } else {
                        null
                    }
                    val icon = if (mVMicroMobilityGenericProperty.isSetIcon()) {
                        val mvImage = mVMicroMobilityGenericProperty.icon
                        ImageConverter.toImage(mvImage)
                    } else {
                        null
                    }
                    val mvString = if (mVMicroMobilityGenericProperty.isSetTitle()) {
                        mVMicroMobilityGenericProperty.title
                    } else {
                        null
                    }
                    val mVString2 = if (mVMicroMobilityGenericProperty.isSetSubtitle()) {
                        mVMicroMobilityGenericProperty.subtitle
                    } else {
                        null
                    }
                    val mVString3 = if (mVMicroMobilityGenericProperty.isSetAccessory()) {
                        val mvhtmlText = mVMicroMobilityGenericProperty.accessory
                        CurrencyConverter.toStyledText(mvhtmlText)
                    } else {
                        null
                    }
                    // Color alone does not count. For example, a property with only color set
                    // yields null rather than a MicroMobilityProperty, so callers must handle a
                    // null result.
                    return if (icon != null || mvString != null || mVString2 != null || mVString3 != null) MicroMobilityProperty(color, icon, mvString, mVString2, mVString3) else null
                }
                // Any set field other than the generic property ends in an exception that names or
                // describes that field.
                val mVMicroMobilityProperty =
                    property.getSetField() as MVMicroMobilityProperty._Fields
                if (mVMicroMobilityProperty.ordinal == 0) {
                    throw RuntimeException("Cannot get field 'genericProperty' because union is currently set to genericProperty")
                }
                throw IllegalArgumentException("Unknown field id " + mVMicroMobilityProperty)
            }

            else -> {
                // optionId and the confirmation's positiveText are read without isSet checks.
                // Every other optional field becomes null when unset.
                val option = item as MVAccountFlowOption
                val image = if (option.isSetIcon()) {
                    val mVImage = option.icon
                    ImageConverter.toImage(mVImage)
                } else {
                    null
                }
                val mVString = if (option.isSetTitle()) {
                    option.title
                } else {
                    null
                }
                val mVString2 = if (option.isSetSubtitle()) {
                    option.subtitle
                } else {
                    null
                }
                // Inside the confirmation, the image, title, text and negative text are each
                // optional and become null when unset.
                val optionConfirmation = if (option.isSetConfirmation()) {
                    val confirmation = option.confirmation
                    val confirmationImage = if (confirmation.isSetImage()) ImageConverter.toImage(confirmation.image) else null
                    val confirmationTitle = if (confirmation.isSetTitle()) confirmation.title else null
                    val confirmationText = if (confirmation.isSetText()) confirmation.text else null
                    val negativeText = if (confirmation.isSetNegetiveText()) confirmation.negetiveText else null
                    OptionConfirmation(confirmationImage, confirmationTitle, confirmationText, confirmation.positiveText, negativeText)
                } else {
                    null
                }
                // Price info is converted through CurrencyConverter only when set.
                val subPriceInfo = if (option.isSetPriceInfo()) {
                    val priceInfo = option.priceInfo
                    CurrencyConverter.toPriceInfo(priceInfo)
                } else {
                    null
                }
                val descriptionHtml = if (option.isSetDescriptionHtml()) {
                    option.descriptionHtml
                } else {
                    null
                }
                return SelectionOption(
                    option.optionId,
                    image,
                    mVString,
                    mVString2,
                    optionConfirmation,
                    subPriceInfo,
                    descriptionHtml
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun hashAll(num1: Int, num2: Int, num3: Int): Int {
            return zzdn.zzA(num1) + num2 + num3
        }

        @JvmStatic
        fun hashAllFour(num1: Int, num2: Int, num3: Int, num4: Int): Int {
            return zzlk.zzD(num1) + num2 + num3 + num4
        }

        @JvmStatic
        fun castToTopicsManager(value: Any?): TopicsManager {
            return value as TopicsManager
        }

        @JvmStatic
        fun hardwareConfig(): Bitmap.Config {
            return Bitmap.Config.HARDWARE
        }

        @JvmStatic
        @Throws(TException::class)
        fun readSteps(protocol: TProtocol): MVMissingPaymentRegistrationSteps {
            val steps = MVMissingPaymentRegistrationSteps()
            steps.read(protocol)
            return steps
        }

        @JvmStatic
        fun buildMessage(number: Int, prefix: String, middle: String, suffix: String): String {
            return StringBuilder(prefix).append(number).append(middle).append(suffix).toString()
        }

        @JvmStatic
        fun appendLong(value: Long, suffix: String, builder: StringBuilder): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendUri(uri: Uri, prefix: String): String {
            return StringBuilder(prefix).append(uri).toString()
        }

        @JvmStatic
        fun appendMessage(error: Throwable, builder: StringBuilder): String {
            builder.append(error.message)
            return builder.toString()
        }

        @JvmStatic
        fun format(args: Array<Any?>, count: Int, pattern: String, message: String): String {
            return String.format(pattern, *Arrays.copyOf(args, count))
        }

        @JvmStatic
        fun mutableProperty(owner: Class<*>, name: String, signature: String, flags: Int, factory: s_2): MutableProperty<*, *> {
            return factory.f(MutablePropertyReference1Impl(owner, name, signature, flags))
        }

        @JvmStatic
        fun startGroup(key: Int, composer: androidx.compose.runtime.j_2, index: Int, function: Function2<*, *, *>) {
            composer.p(key)
            composer.k(index, function)
        }

        @JvmStatic
        fun appendClassName(type: Class<*>, builder: StringBuilder, suffix: String) {
            builder.append(type.name)
            builder.append(suffix)
        }
    }

}
