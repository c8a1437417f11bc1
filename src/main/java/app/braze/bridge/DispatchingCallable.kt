/*
 * Wraps one argument and an integer selector as a no-argument function that can be stored and run
 * later. The selector is fixed at construction and picks which `when` branch runs on each call to
 * invoke(). That branch casts arg to the type it needs and returns the call's result, or Unit for
 * branches that only update state. If arg does not match the type the selected branch expects, the
 * cast throws ClassCastException.
 */
package app.braze.bridge

import android.app.Activity
import androidx.compose.foundation.lazy.LazyListState
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.BrazeUser
import com.braze.enums.Gender
import com.braze.enums.NotificationSubscriptionType
import com.braze.events.InAppMessageEvent
import com.braze.models.Banner
import com.braze.push.BrazeNotificationUtils
import com.braze.ui.BrazeWebViewClient
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.braze.ui.support.UriUtils
import com.cytadex.app.actions.tom.ServerIdPair
import com.cytadex.app.navigation.NavigationBenefitsDialogFragment
import com.cytadex.commons.extension.BundleExtensions
import com.cytadex.core.model.image.Image
import com.cytadex.data.gtfs.database.GtfsDatabase_Impl
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressState
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressViewModel
import com.cytadex.network.model.ServerId
import transit.patterns.TransitPatternDaoImpl
import serialsupport.DescriptorLists
import serialsupport.GeneratedDescriptor
import startup.ModuleLoader
import tomactions.TomActionState
import java.util.Arrays
import kotlin.jvm.internal.Ref

/** Deferred call selected by [kind] and applied to [arg]. */
class DispatchingCallable(
    @JvmField val arg: Any?,
    // Selects which call invoke() performs
    @JvmField val kind: Int,
) : () -> Any? {
    /**
     * Needed for the casts to generic types in kinds 14 and 25, which the runtime cannot check
     * fully.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Kinds 0 to 28 have their own branches; every other value, negatives included, goes to
        // the else branch.
        return when (kind) {
            0 -> com.braze.managers.b_2.a(arg as com.braze.managers.b_2)
            1 -> com.braze.managers.h_2.d(arg as Banner)
            2 -> com.braze.managers.r_2.d(arg as com.braze.models.l_2)
            3 -> androidx.lifecycle.n0_2.c(arg as androidx.lifecycle.c1_2)
            4 -> {
                // The result is true when p() returns false, and t() is evaluated only when p()
                // returns true.
                val tracker = (arg as androidx.room.p_2)
                !tracker.a.p() || tracker.a.t()
            }
            5 -> {
                androidx.work.impl.utils.d_2.a(arg as androidx.work.impl.z_2)
                // Explicit Unit keeps the result of this kind independent of what the call above
                // returns.
                Unit
            }
            6 -> {
                val state = arg as TomActionState
                // Pairs the origin's id with the server id from the state's config.
                ServerIdPair(state.origin.id, state.config.serverId)
            }
            // A null arg passes this nullable cast and reaches V unchanged.
            7 -> BrazeNotificationUtils.V(arg as Int?)
            8 -> BrazeWebViewClient.f(arg as BrazeWebViewClient)
            9 -> DefaultInAppMessageViewWrapper.b(arg as DefaultInAppMessageViewWrapper)
            10 -> {
                // requireArguments throws IllegalStateException when the fragment has no arguments
                // Bundle.
                val bundle = (arg as NavigationBenefitsDialogFragment).requireArguments()
                BundleExtensions.getParcelableCompat(bundle, "destinationStopId", ServerId::class.java)
            }
            11 -> {
                // For example, typeName "stop", id 7 and tags ["a", "b"] give "stop/7/[a, b]"; a
                // null tags array renders as "null".
                val image = arg as Image
                "${image.typeName}/${image.id}/${Arrays.toString(image.tags)}"
            }
            // Moves the view model's UI state to Finished with a null payload; the invoke result
            // is Unit.
            12 -> {
                (arg as ChangeMetroProgressViewModel).mutableUiState.value = ChangeMetroProgressState.Finished(null)
                Unit
            }
            13 -> (arg as LazyListState).h.a()
            // Clears the held value; the cast to MutableState<Any?> is one of the unchecked casts.
            14 -> {
                (arg as androidx.compose.runtime.MutableState<Any?>).value = null
                Unit
            }
            15 -> {
                // A null generatedSerializer makes descriptors null, and compactArray then
                // receives null.
                val descriptors = (arg as GeneratedDescriptor).generatedSerializer
                    ?.typeParametersSerializers()
                    ?.map { it.descriptor }
                DescriptorLists.compactArray(descriptors)
            }
            16 -> {
                // Creates a module from every factory enabled for the application
                val loader = arg as ModuleLoader
                // The filter keeps factory order, so the modules come out in the order of their
                // enabled factories.
                val factories = loader.factories
                val application = loader.application
                factories.filter { it.isEnabled(application) }.map { it.create(application) }
            }
            17 -> UriUtils.b(arg as Ref.ObjectRef<*>)
            18 -> com.braze.requests.b_2.c(arg as com.braze.requests.b_2)
            19 -> com.braze.storage.f0_2.c(arg as com.braze.models.i_2)
            20 -> com.braze.storage.t_2.a(arg as Map.Entry<*, *>)
            21 -> Braze.K(arg as InAppMessageEvent)
            22 -> BrazeActivityLifecycleCallbackListener.e(arg as Activity)
            23 -> BrazeUser.A(arg as NotificationSubscriptionType)
            24 -> BrazeUser.r(arg as Gender)
            25 -> com.braze.t_2.a(arg as () -> Any?)
            // Creates a new DAO instance on each invoke.
            26 -> TransitPatternDaoImpl(arg as GtfsDatabase_Impl)
            27 -> com.braze.triggers.managers.f_2.b(arg as List<*>)
            28 -> com.braze.triggers.managers.f_2.f(arg as com.braze.triggers.actions.a_2)
            else -> com.braze.dispatch.f_2.c(arg as com.braze.dispatch.f_2)
        }
    }
}
