/*
 * Implements several unrelated callback interfaces in one class, and only convert() reads kind to
 * pick its branch; the other overrides behave the same for every kind. convert() casts its input
 * to the type each kind expects and returns a derived value. For any kind other than 16, 17 or 18,
 * it converts an MVInputField through CurrencyConverter. invoke() takes a PaymentGatewayFragment,
 * records a button-click analytics event and opens the change-card screen. The companion object
 * holds static arithmetic, string-building, cast and analytics helpers that Java callers can reach
 * without an instance.
 */
package app.cytadex.converters

import com.sanjuan.redtulum.R
import android.animation.ValueAnimator
import android.app.NotificationChannel
import android.view.View
import android.view.autofill.AutofillManager

import androidx.compose.foundation.text.selection.CrossStatus
import androidx.compose.foundation.text.selection.i_2
import androidx.compose.foundation.text.selection.j_2
import androidx.compose.foundation.text.selection.s_2
import androidx.compose.ui.graphics.x_2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

import analytics.AnalyticsEvent
import analytics.AnalyticsRecorder2

import app.request.CurrencyConverter

import com.google.android.gms.internal.ads.zzea
import com.google.android.gms.internal.measurement.zzlm
import com.google.android.gms.internal.places.zzaj
import com.google.android.material.internal.h_2
import com.belsavik.justride.sdk.models.wallet.TicketSummary
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.payment.account.creditcard.PaymentCreditCardActivity
import com.cytadex.payment.clearance.CreditCardRequest
import com.cytadex.payment.gateway.PaymentGatewayFragment
import com.cytadex.ticketing.purchase.filter.PurchaseFilter
import com.tranzmate.cytadex.protocol.payments.MVInputField
import com.vungle.ads.internal.ui.AdActivity

import core.Executable

import alerts.LineDetailServiceAlert

import functions.ComponentsSource
import collections.Converter2

import kotlin.jvm.internal.Intrinsics

// One class serving several callbacks; [kind] selects what convert() does.
class SwitchingCallback(
    val kind: Int
) : j_2, Executable<Any?>, Converter2<Any?, Any?>, ComponentsSource, h_2.a_2, OnApplyWindowInsetsListener
 {
    // Builds the i_2 from two values: obj.c.a applied to obj.c's own a and b fields. The third
    // argument is true only when obj.b() returns CrossStatus.CROSSED.
    override fun b(obj: s_2): i_2 {
        val selection = obj.c
        return i_2(
            selection.a(selection.a),
            selection.a(selection.b),
            obj.b() == CrossStatus.CROSSED
        )
    }

     // Each cast is unchecked, so a source of the wrong type throws ClassCastException. Kinds 16
     // and 18 also throw on null. Kind 17 accepts null. For example, kind 17 with "bus" yields
     // PurchaseFilter("bus", null, "bus", null, null).
     override fun convert(source: Any?): Any? {
         when(kind) {
             16 -> return (source as TicketSummary).productName
             17 -> {
                 val filterId = source as String?
                 return PurchaseFilter(filterId, null, filterId, null, null)
             }
             18 -> return (source as LineDetailServiceAlert).value
             else -> return CurrencyConverter.fromInputField(source as MVInputField)
         }
     }

    // The cast requires an animator whose animated values are Floats; any other value type throws
    // ClassCastException on the first frame.
    override fun e(animator: ValueAnimator, child: View) {
        child.translationY = animator.animatedValue as Float
    }
    // Delegates entirely to AdActivity.a and returns whatever insets it gives back, so this
    // listener neither consumes nor alters insets by itself.
    override fun onApplyWindowInsets(v: View, originalInsets: WindowInsetsCompat): WindowInsetsCompat {
        return AdActivity.a(v, originalInsets)
    }

    // Does nothing when the view model has no instructions or they carry no credit-card
    // instructions. It returns false on every path.
    override fun invoke(obj: Any?): Boolean {
        val component = obj as PaymentGatewayFragment
        val creditCardInstructions = component.viewModel.getInstructions()?.creditCardInstructions
        if (creditCardInstructions != null) {
            // The click event is submitted before the activity is launched, so it is recorded even
            // if the launch fails.
            val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
            builder.putAttribute(AnalyticsAttributeKey.TYPE, "payment_method_change_clicked")
            component.submit(builder.build())
            // Opens the credit-card screen in CHANGE mode with the flag set to true, using the
            // change-card title and subtitle strings.
            component.creditCardLauncher.a(
                PaymentCreditCardActivity.createIntent(component.requireContext(),
                    creditCardInstructions.paymentContext, creditCardInstructions, CreditCardRequest.Action.CHANGE, true,
                    R.string.payment_registration_change_card_title,
                    R.string.payment_change_card_subtitle)
            )
        }
        return false
    }

    companion object {
        /**
         * Compares the magnitude of value with reference. For example, value -3.0 and reference
         * 5.0 give |3.0 - 5.0| = 2.0.
         */
        @JvmStatic
        fun absDifference(value: Double, reference: Double): Double {
            return Math.abs(Math.abs(value) - reference)
        }

        @JvmStatic
        fun hashCombine(value: Int, offset: Int, multiplier: Int): Int {
            return (value.hashCode() + offset) * multiplier
        }

        @JvmStatic
        fun sum(first: Int, second: Int, third: Int, fourth: Int): Int {
            return first + second + third + fourth
        }

        /**
         * The integer division truncates before the offset is added. For example, (7, 3, 2, 1, 5)
         * gives 21 / 2 = 10, then 11, and max(11, 5) = 11. A zero divisor throws
         * ArithmeticException.
         */
        @JvmStatic
        fun scaledMax(value: Int, factor: Int, divisor: Int, offset: Int, minimum: Int): Int {
            return Math.max(value * factor / divisor + offset, minimum)
        }

        /**
         * Same shape as hashCombine but uses String.hashCode, so equal strings with the same
         * offset and multiplier give equal results.
         */
        @JvmStatic
        fun stringHashCombine(offset: Int, multiplier: Int, text: String): Int {
            return (text.hashCode() + offset) * multiplier
        }

        @JvmStatic
        fun asNotificationChannel(obj: Any?): NotificationChannel? {
            return obj as NotificationChannel?
        }

        @JvmStatic
        fun asAutofillManager(obj: Any?): AutofillManager? {
            return obj as AutofillManager?
        }

        /**
         * Appends text and then number to the caller's builder and returns its whole contents,
         * including anything already in it. A null text appends "null".
         */
        @JvmStatic
        fun appendAndBuild(number: Int, text: String?, builder: StringBuilder): String {
            builder.append(text)
            builder.append(number)
            return builder.toString()
        }

        @JvmStatic
        fun appendRecyclerViewInfo(view: RecyclerView, builder: StringBuilder): String {
            // Mutates the passed builder, so its content stays there after the call.
            builder.append(view.C())
            return builder.toString()
        }

        @JvmStatic
        fun withSimpleClassName(obj: Any, prefix: String): String {
            return prefix + obj.javaClass.simpleName
        }

        /**
         * For example, a builder holding "x=" with 5 and ';' returns "x=5;".
         */
        @JvmStatic
        fun appendIntAndChar(builder: StringBuilder, number: Int, suffix: Char): String {
            builder.append(number)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendBooleanAndString(builder: StringBuilder, flag: Boolean, text: String?): String {
            builder.append(flag)
            builder.append(text)
            return builder.toString()
        }

        /**
         * Returns the builder rather than a String so the caller can keep appending.
         */
        @JvmStatic
        fun builderWithLong(number: Long, prefix: String?, suffix: String?): StringBuilder {
            return StringBuilder(prefix).append(number).append(suffix)
        }

        /**
         * Passes label as the first argument and the prefix-plus-number text as the second to
         * zzea.zzf.
         */
        @JvmStatic
        fun reportWithNumber(number: Int, prefix: String?, label: String?) {
            zzea.zzf(label, StringBuilder(prefix).append(number).toString())
        }

        @JvmStatic
        fun appendGraphicsValue(value: Long, suffix: String?, builder: StringBuilder) {
            builder.append(x_2.i(value) as Any?)
            builder.append(suffix)
        }

        /**
         * The order matters: the attribute must be put before build(). The null check throws with
         * message before anything reaches the recorder.
         */
        @JvmStatic
        fun addEventWithAttribute(
            builder: AnalyticsEvent.AnalyticsEventBuilder,
            key: AnalyticsAttributeKey,
            value: String?,
            message: String,
            recorder: AnalyticsRecorder2
        ) {
            builder.putAttribute(key, value)
            val event = builder.build()
            Intrinsics.checkNotNullExpressionValue(event, message)
            recorder.addEvent(event)
        }

        @JvmStatic
        fun measurementSize(tag: Int, first: Int, second: Int): Int {
            return zzlm.zzz(tag) + first + second
        }

        @JvmStatic
        fun divideScaleAdd(value: Int, divisor: Int, factor: Int, offset: Int): Int {
            return value / divisor * factor + offset
        }

        @JvmStatic
        fun placesSize(tag: Int, first: Int, second: Int, third: Int): Int {
            return zzaj.zzt(tag) + first + second + third
        }
    }
}
