/*
 * Stores an argument and an integer selector as a deferred call, like the sibling dispatcher, and
 * runs the selected branch when invoked. Several branches read values from a fragment's arguments
 * Bundle. Here a missing value either throws through `!!` or becomes null, depending on the
 * branch. Other branches resolve an entry point from the application context, build an encrypted
 * keyset manager, or parse a build version string. Every branch casts arg first, so an argument of
 * the wrong type throws ClassCastException.
 */
package app.braze.bridge

import android.app.NotificationChannel
import android.content.Context
import android.os.Parcelable
import androidx.compose.runtime.k2_2
import buildinfo.BuildInfo
import cancellation.CancelOrderDialogFragment
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.events.InAppMessageEvent
import com.braze.models.FeatureFlag
import com.braze.models.push.BrazeNotificationPayload
import com.braze.push.BrazeFirebaseMessagingService
import com.braze.push.BrazeNotificationStyleFactory
import com.braze.push.BrazeNotificationUtils
import com.braze.support.BrazeFileUtils
import com.braze.ui.actions.UriAction
import com.braze.ui.actions.brazeactions.steps.SetEmailSubscriptionStep
import com.braze.ui.actions.brazeactions.steps.StepData
import com.cytadex.app.home.dashboard.suggestions.itinerary.FrequentItinerarySuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItineraryFragmentParams
import com.cytadex.app.home.dashboard.suggestions.notifications.TripNotificationSuggestionFragment
import com.cytadex.commons.extension.BundleExtensions
import com.cytadex.core.common.extension.CommonExtensions
import com.cytadex.data.gtfs.database.GtfsDatabase_Impl
import com.cytadex.data.gtfs.metroareas.MetroAreaInfo
import com.cytadex.mediation.CytadexMediationAdapter
import com.cytadex.payment.account.actions.InputStepFragment
import com.cytadex.payment.account.actions.model.InputStep
import com.cytadex.util.CurrencyAmount
import di.AppEntryPoint
import entrypoints.EntryPointProvider
import injection.EntryPointAccess
import io.ktor.http.Url
import keysets.EncryptedKeysetManager
import app.gtfs.shapes.ShapeSegmentDaoImpl
import streaming.StreamingCrypto
import templates.KeyTemplateRegistry
import values.ValueHolder
import versioning.AppVersion
import java.io.File

/** Deferred call selected by [kind] and applied to [arg]. */
class MultiCallable(
    @JvmField val arg: Any?,
    // Selects which call invoke() performs
    @JvmField val kind: Int,
) : () -> Any? {
    /**
     * Covers the unchecked generic casts to Map<String, String> and Set<Class<*>>, whose element
     * types are not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Kinds 0 to 27 have explicit branches; any other value runs the else branch.
        return when (kind) {
            0 -> com.braze.managers.a0_2.b(arg as FeatureFlag)
            1 -> com.braze.managers.i0_2.a(arg as com.braze.models.push.a_2)
            2 -> com.braze.managers.m_2.b(arg as Throwable)
            3 -> BrazeFirebaseMessagingService.Companion.a(arg as Map<String, String>)
            4 -> BrazeNotificationStyleFactory.Companion.r(arg as BrazeNotificationPayload.ConversationMessage)
            5 -> BrazeNotificationUtils.w(arg as NotificationChannel)
            6 -> {
                val arguments = (arg as FrequentItinerarySuggestionFragment).arguments
                // Both a null arguments Bundle and a missing "params" entry leave params null, and
                // then `!!` throws NullPointerException.
                val params = if (arguments != null) {
                    BundleExtensions.getParcelableCompat(arguments, "params", ItineraryFragmentParams::class.java)
                } else {
                    null
                }
                params!!
            }
            7 -> (arg as TripNotificationSuggestionFragment).getSuggestion().data
            8 -> {
                // arg may be null; in that case null is passed on instead of a metro area.
                val selection = arg as MetroAreaInfo?
                k2_2.e(selection?.metroArea)
            }
            9 -> CytadexMediationAdapter.createDelegate(arg as CytadexMediationAdapter)
            10 -> {
                // A missing "inputStep" entry throws through `!!`, and a Parcelable of another
                // type fails the cast to InputStep.
                val inputStep = (arg as InputStepFragment).requireArguments().getParcelable<Parcelable>("inputStep")
                inputStep!! as InputStep
            }
            // Missing arguments or a missing key yield null, but a stored Parcelable that is not a
            // CurrencyAmount throws ClassCastException.
            11 -> (arg as CancelOrderDialogFragment).arguments?.getParcelable<Parcelable>("cancellationFee") as CurrencyAmount?
            12 -> Url.d(arg as Url)
            13 -> com.braze.requests.b_2.a(arg as com.braze.requests.b_2)
            14 -> {
                // Reads a fresh context from the provider on each call, then looks up
                // AppEntryPoint through the application context before calling provide().
                val applicationContext = (arg as EntryPointProvider).contextProvider.invoke().applicationContext
                EntryPointAccess.fromApplication(applicationContext, AppEntryPoint::class.java).provide()
            }
            15 -> com.braze.requests.framework.f_2.b(arg as com.braze.models.response.a_2)
            16 -> com.braze.requests.framework.g_2.a(arg as com.braze.events.internal.o_2)
            17 -> CommonExtensions.resolve((arg as ValueHolder).value)
            18 -> com.braze.storage.b_2.b(arg as com.braze.storage.b_2)
            19 -> Braze.B0(arg as InAppMessageEvent)
            20 -> BrazeActivityLifecycleCallbackListener.c(arg as Set<Class<*>>)
            21 -> BrazeFileUtils.b(arg as File)
            // Creates a new DAO instance on each invoke.
            22 -> ShapeSegmentDaoImpl(arg as GtfsDatabase_Impl)
            23 -> com.braze.communication.dust.h_2.d(arg as com.braze.communication.dust.h_2)
            24 -> {
                // Keyset kept in shared preferences and wrapped by an Android Keystore master key
                val context = arg as Context
                // Registration runs before the template is looked up in the registry, and build()
                // is called again on every invoke.
                StreamingCrypto.register()
                val builder = EncryptedKeysetManager.Builder()
                builder.keyTemplate = KeyTemplateRegistry.get("AES256_GCM_HKDF_4KB")
                builder.withSharedPref(context, "cytadex_crypto_encrypted_file_keyset", "cytadex_crypto_encrypted_file_pref")
                builder.withMasterKeyUri("android-keystore://cytadex_crypto_master_key")
                builder.build()
            }
            25 -> com.braze.triggers.managers.f_2.e(arg as com.braze.triggers.events.b_2)
            26 -> {
                val version = (arg as BuildInfo).version
                // A version that can't be parsed into four numbers yields null
                try {
                    val parts = version.split('.')
                    AppVersion(parts[0].toInt(), parts[1].toInt(), parts[2].toInt(), parts[3].toInt())
                } catch (e: Throwable) {
                    null
                }
            }
            // Passes the action itself to its own static helper k.
            27 -> UriAction.k(arg as UriAction)
            else -> SetEmailSubscriptionStep.b(arg as StepData)
        }
    }
}
