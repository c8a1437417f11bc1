/*
 * Runs one of 29 deferred calls, or a fallback, chosen by the integer id held next to a target
 * object, so that one class can stand in for many different lambdas. invoke switches on id, casts
 * target to the type that branch expects and returns that call's result; side-effect-only branches
 * return Unit explicitly. The id and target must be paired consistently by whoever constructs the
 * object, because every branch's cast throws if target has another type or is null. The two fields
 * are fixed at construction, and nothing else is shared between calls.
 */
package app.braze.bridge

import accessibility.AccessibilityController
import ads.AdsInitializer
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Base64
import android.webkit.ConsoleMessage
import androidx.compose.runtime.MutableState
import androidx.fragment.app.Fragment
import com.braze.Braze
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.views.`InAppMessageHtmlBaseView$messageWebView$7`
import com.google.android.gms.ads.AdRequest
import com.cytadex.app.accessibility.AccessibilityBridgeImpl
import com.cytadex.app.actions.notifications.TripNotificationReplaceConsentDialog
import com.cytadex.app.ads.mapitem.MapItemAdBottomSheetDialog
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItinerarySuggestionFragment
import com.cytadex.commons.extension.submitAndGet
import com.cytadex.extension.ContextExtensions
import com.cytadex.feature.tripplan.history.HistoryTripPlanActivity
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg
import com.cytadex.payment.account.actions.HtmlStepFragment
import com.cytadex.payment.account.actions.model.HtmlStep
import com.cytadex.popup.PopupEntity
import com.cytadex.popup.PopupInfo
import com.cytadex.popup.PopupManager
import com.cytadex.popup.PopupType
import com.sanjuan.redtulum.R
import concurrent.AppExecutors
import crypto.EncryptionPrimitive
import forms.FormFragment
import io.ktor.client.engine.okhttp.OkHttpEngine
import keyset.KeysetManager
import kotlinx.coroutines.Dispatchers
import lists.ListItem
import org.json.JSONArray
import serialization.Serializer
import state.StateOwner
import state.StateRecreator
import java.io.File

/**
 * Runs the deferred call selected by [id] against [target].
 */
class GuardedThunkDispatcher(@JvmField val target: Any?, @JvmField val id: Int) : Function0<Any?> {

    /**
     * The branch runs again on every call, so branches that construct objects, such as 6 and 11,
     * return a new instance each time.
     */
    override fun invoke(): Any? {
        return when (id) {
            0 -> com.braze.managers.m_2.a(target as com.braze.managers.m_2)
            1 -> com.braze.managers.r_2.e(target as com.braze.models.l_2)
            2 -> com.braze.managers.z_2.a(target as Set<*>)
            // Only element 0 of the list is read; an empty list throws IndexOutOfBoundsException
            // before value() is reached.
            3 -> ((target as ArrayList<*>)[0] as ListItem).value()
            4 -> BrazeInAppMessageManager.X(target as IInAppMessage)
            5 -> com.google.firebase.sessions.e0_2.b((target as com.google.firebase.sessions.b0_2).a)
            6 -> {
                val impl = target as AccessibilityBridgeImpl
                AccessibilityController(impl.context)
            }
            // requireArguments throws if the dialog has no arguments at all, and a bundle without
            // "requestKey" gives null, which the elvis turns into an IllegalStateException.
            7 -> (target as TripNotificationReplaceConsentDialog).requireArguments().getString("requestKey")
                ?: throw IllegalStateException("Did you called ReplaceConsentAlertFragment.newInstance(...)?")
            8 -> {
                val fragment: Fragment = target as MapItemAdBottomSheetDialog
                // The ads SDK is initialized before the request is built; the branch's result is
                // the Boolean from isTestDevice for the fragment's context, and requireContext
                // throws if the fragment is detached.
                AdsInitializer.initialize()
                val context = fragment.requireContext()
                AdRequest.Builder().build().isTestDevice(context)
            }
            9 -> (target as ItinerarySuggestionFragment).itinerary
            10 -> {
                @Suppress("UNCHECKED_CAST")
                (target as MutableState<Boolean>).value = false
                Unit
            }
            11 -> {
                val activity = target as HistoryTripPlanActivity
                HistoryTripPlanActivity.Controller(
                    activity,
                    activity.getTripPlanManager(),
                    activity.configuration,
                    activity.getAnalyticsMarketingManager()
                )
            }
            12 -> {
                // A missing "htmlStep" entry fails at !! with a NullPointerException, and a
                // Parcelable of another class fails at the cast.
                val parcelable = (target as HtmlStepFragment).requireArguments().getParcelable<Parcelable>("htmlStep")
                parcelable!! as HtmlStep
            }
            13 -> {
                val manager = target as PopupManager
                // Builds a map holding every PopupType. A type named X is read from the preference
                // key "X_popup_info", Base64-decoded with DEFAULT flags and parsed with
                // PopupEntity.READER; when the key is absent, that type gets PopupInfo with -1L
                // for both shownAt and closedAt.
                PopupType.entries.associateWith { type ->
                    val key = type.name + "_popup_info"
                    val encoded = ContextExtensions.getPreferences(manager.context, "POPUP_MANAGER_PREFERENCES")
                        .getString(key, null)
                    val entity = (if (encoded == null) null
                    else Serializer.read(Base64.decode(encoded, Base64.DEFAULT), PopupEntity.READER)) as PopupEntity?
                    entity?.let { PopupInfo(type, it.shownAt, it.closedAt) } ?: PopupInfo(type, -1L, -1L)
                }
            }
            14 -> `InAppMessageHtmlBaseView$messageWebView$7`.f(target as ConsoleMessage)
            15 -> {
                val context = target as Context
                // The keyset manager comes from submitAndGet on AppExecutors.background and is
                // cast to KeysetManager before the primitive is taken from its keyset handle.
                val keysetManager = submitAndGet(
                    AppExecutors.background,
                    com.google.firebase.sessions.p_2(context, 1)
                ) as KeysetManager
                val primitive: EncryptionPrimitive =
                    keysetManager.getKeysetHandle().getPrimitive(EncryptionPrimitive::class.java)
                primitive
            }
            16 -> {
                (target as OkHttpEngine).config
                Dispatchers.IO
            }
            17 -> (target as io.ktor.http.content.i_2.d_2).d()
            18 -> com.braze.requests.d_2.a(target as com.braze.requests.util.c_2)
            19 -> com.braze.requests.h_2.a(target as com.braze.requests.n_2)
            20 -> com.braze.requests.framework.queue.d_2.a(target as com.braze.requests.m_2)
            21 -> Braze.t1(target as Intent)
            22 -> com.braze.support.d_2.b(target)
            23 -> com.braze.communication.dust.h_2.a(target as com.braze.communication.dust.h_2)
            @Suppress("UNCHECKED_CAST")
            24 -> com.braze.triggers.managers.a_2.a(target as Array<File>)
            25 -> com.braze.triggers.managers.f_2.g(target as com.braze.triggers.actions.a_2)
            26 -> com.braze.triggers.utils.c_2.b(target as JSONArray)
            // The target itself is returned; the cast only checks that it is a
            // WaitToTransitLineLeg.
            27 -> target as WaitToTransitLineLeg
            // Fragment.getString needs an attached fragment and throws IllegalStateException
            // otherwise.
            28 -> (target as FormFragment).getString(R.string.required_fields_error)
            else -> {
                val owner = target as StateOwner
                // Every id outside 0..28, negatives included, lands here; each call adds one more
                // StateRecreator, so calling twice registers two observers.
                owner.lifecycle.addObserver(StateRecreator(owner))
                Unit
            }
        }
    }
}
