/*
 * Runs one of thirteen small callbacks behind a single Function1, using the same
 * kind-plus-captured-value layout as x_2. invoke picks a branch by a, casts the captured b and the
 * argument p1, and either returns a value or Unit. Kinds 0 to 11 have their own branches, and any
 * other kind runs the custom-attribute removal step. x_2 builds a kind 3 instance of this class as
 * the callback that shows feature subscription dialogs.
 */
package androidx.room

import android.location.Location
import android.os.Bundle

import checks.ArgumentChecks
import com.braze.BrazeUser
import com.braze.enums.NotificationSubscriptionType
import com.braze.ui.UserJavascriptInterfaceBase
import com.braze.ui.actions.brazeactions.steps.RemoveFromCustomAttributeArrayStep
import com.braze.ui.actions.brazeactions.steps.StepData
import com.google.firebase.sessions.f0_2
import com.google.firebase.sessions.g0_2
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.app.useraccount.manager.favorites.Favorite
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute
import com.cytadex.ticketing.purchase.fare.DayValidation
import com.cytadex.ticketing.purchase.fare.PurchaseDaySelectionFragment
import com.cytadex.ticketing.purchase.fare.PurchaseDaySelectionStep
import com.cytadex.ticketing.purchase.fare.PurchaseDaySelectionStepResult
import com.cytadex.ticketing.wallet.widget.IdleValidationsState
import com.cytadex.ticketing.wallet.widget.LoadedValidationsState
import com.cytadex.ticketing.wallet.widget.StoredValueViewModel
import com.cytadex.tripplanner.TripPlannerRoute

import dialogs.MessageDialogFragment
import featureaccess.FeatureSubscription

import fe0.m2_2

import legs.CarpoolLeg
import legs.ScooterLeg
import legs.TripLeg
import linefavorites.FavoriteLineItem
import storedvalue.StoredValueValidation
import com.sanjuan.redtulum.R
import urlcodec.UrlCodec

import kotlin.NoWhenBranchMatchedException
import kotlin.collections.CollectionsKt

import kotlinx.coroutines.z1_2

/**
 * Unlike x_2, there is only the two-argument constructor, with the captured value first and the
 * kind second.
 */
class y_2(captured: Any?, kind: Int) : Function1<Any?, Any?> {
    @JvmField
    val a: Int = kind

    @JvmField
    val b: Any? = captured

    override fun invoke(p1: Any?): Any? {
        return when (a) {
            0 -> {
                val block = b as Function0<*>
                // The block's own result is returned, not replaced with Unit.
                block.invoke()
            }
            // The subscription type is captured, and the user arrives at call time.
            1 -> UserJavascriptInterfaceBase.s(b as NotificationSubscriptionType, p1 as BrazeUser)
            2 -> {
                val sessions = b as g0_2
                f0_2(sessions.a.a(null), null, null)
            }
            3 -> {
                val activity = b as CytadexBaseComponentActivity
                val subscription = p1 as FeatureSubscription
                subscription.showDialog(activity)
                Unit
            }
            4 -> {
                val userLocation = b as Location
                val favorite: Favorite<*> = p1 as FavoriteRoute
                // Measures the distance from the route's origin point to the user's location. An
                // item that is not a TripPlannerRoute fails at the cast.
                val distance: Float? = (favorite.item as TripPlannerRoute).origin.getPoint().distanceTo(userLocation)
                Pair(favorite, distance)
            }
            5 -> {
                val lineServerIdsFromUpdateLineFavoritesResult = b as Set<*>
                val lineItem = p1 as FavoriteLineItem
                // Returns true only when the line's server id is in the captured set.
                lineServerIdsFromUpdateLineFavoritesResult.contains(lineItem.serverId)
            }
            6 -> {
                val leg = p1 as TripLeg
                // Only carpool and scooter legs have a provider id here. Every other leg type
                // gives null, and b is not read.
                if (leg is CarpoolLeg) leg.providerId else if (leg is ScooterLeg) leg.providerId else null
            }
            7 -> {
                val fragment = b as PurchaseDaySelectionFragment
                val result = p1 as DayValidation.Result
                // A valid selection completes the step with this step's id and the chosen
                // selection, and no dialog is shown.
                if (result is DayValidation.Result.Valid) {
                    fragment.completeStep(
                        PurchaseDaySelectionStepResult(
                            (fragment.step as PurchaseDaySelectionStep).stepId,
                            result.selection
                        )
                    )
                } else {
                    // Only Valid and Invalid results are handled. Any other result type throws.
                    if (result !is DayValidation.Result.Invalid) {
                        throw NoWhenBranchMatchedException()
                    }
                    val context = fragment.requireContext()
                    ArgumentChecks.requireNonNull(context, "context")
                    val resources = context.resources
                    ArgumentChecks.requireNonNull(resources, "resources")
                    val bundle = Bundle()
                    val message = result.message
                    // A null message leaves the "message" key out of the bundle rather than
                    // storing null under it.
                    if (message == null) {
                        bundle.remove("message")
                    } else {
                        bundle.putCharSequence("message", message)
                    }
                    val actionOk = R.string.action_ok
                    // A resource id of 0 means no text, so the positive button is left out of the
                    // bundle.
                    val sequence: CharSequence? = if (actionOk == 0) {
                        null
                    } else {
                        resources.getText(actionOk)
                    }
                    if (sequence == null) {
                        bundle.remove("positiveButton")
                    } else {
                        bundle.putCharSequence("positiveButton", sequence)
                    }
                    // The dialog can always be dismissed by the user.
                    bundle.putBoolean("cancelable", true)
                    val dialog = MessageDialogFragment()
                    bundle.getCharSequence("positiveButton")
                    bundle.getCharSequence("negativeButton")
                    bundle.getCharSequence("neutralButton")
                    dialog.arguments = bundle
                    dialog.show(fragment.parentFragmentManager, "MobeepassValidationDialogFragment")
                }
                Unit
            }
            8 -> {
                val viewModel = b as StoredValueViewModel
                val validations = p1 as List<*>?
                if (validations != null && !validations.isEmpty()) {
                    val stateFlow = viewModel.validationsState
                    // The loaded state holds the id, as a string, of the element that
                    // CollectionsKt.L returns for this list.
                    val id = (CollectionsKt.L(validations) as StoredValueValidation).id.toString()
                    val loaded = LoadedValidationsState(id)
                    stateFlow.value = loaded
                } else {
                    viewModel.validationsState.value = IdleValidationsState
                }
                Unit
            }
            9 -> {
                val builder = b as StringBuilder
                val boxedByte = p1 as Byte
                val byteValue: Byte = boxedByte
                // A space, byte 32, always becomes "%20", checked before the allowed sets are
                // consulted.
                if (byteValue.toInt() == 32) {
                    builder.append("%20")
                } else if (!UrlCodec.unreservedBytes.contains(boxedByte) && !UrlCodec.extraAllowedBytes.contains(boxedByte)) {
                    builder.append(UrlCodec.percentEncode(byteValue))
                } else {
                    builder.append(byteValue.toInt().toChar())
                }
                Unit
            }
            10 -> {
                val serializer = b as m2_2
                val builder = p1 as de0.a_2
                // Adds "first", "second" and "third" in that order, taking each descriptor from
                // serializer's a, b and c respectively.
                de0.a_2.a(builder, "first", serializer.a.descriptor)
                de0.a_2.a(builder, "second", serializer.b.descriptor)
                de0.a_2.a(builder, "third", serializer.c.descriptor)
                Unit
            }
            11 -> {
                val job = b as z1_2
                // The captured job is cancelled with no cause, and p1 is ignored.
                job.cancel(null)
                Unit
            }
            else -> RemoveFromCustomAttributeArrayStep.a(b as StepData, p1 as BrazeUser)
        }
    }
}
