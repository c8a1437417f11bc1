package app.callbacks

import android.content.res.ColorStateList
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.t_2
import androidx.fragment.app.FragmentManager
import com.braze.BrazeUser
import com.braze.enums.NotificationSubscriptionType
import com.braze.ui.actions.brazeactions.steps.SetEmailSubscriptionStep
import com.braze.ui.banners.BannerView
import com.cytadex.app.home.dashboard.suggestions.itinerary.FrequentItinerarySuggestionFragment
import com.cytadex.app.taxi.providers.TaxiOrderExtra
import com.cytadex.core.job.JobManager
import com.cytadex.data.tripplan.history.HistoryFilter
import com.cytadex.design.view.DaysOfWeekPickerView
import com.cytadex.design.view.swipebutton.SwipeButton
import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.payment.contacts.model.AddContactInfoType
import com.tranzmate.cytadex.protocol.gtfs.MVMetroLanguage
import java.io.InputStream
import java.time.DayOfWeek
import metro.MetroLanguage
import parsing.StreamParser
import parsing.StreamParsers
import resource.Resource
import app.serialization.ItemListHolder
import tripdata.ItineraryData
import tripplan.actions.TripPlanContentUiEvent

/**
 * A single-argument callback whose behaviour is selected by [id].
 * [thiz] is the object the selected callback is bound to.
 */
@Suppress("UNCHECKED_CAST")
class LambdaDispatcher(val thiz: Any?, val id: Int) : Function1<Any?, Any?> {
    /**
     * The id is fixed at construction, so an instance always takes the same branch on every call;
     * thiz and p1 are cast without checks, so a mismatched pairing throws ClassCastException only
     * when the callback is invoked.
     */
    override fun invoke(p1: Any?): Any? = when (id) {
        // The colour list goes to the button's inner text view only, and the branch yields Unit.
        0 -> run { (thiz as SwipeButton).textView.setTextColor(p1 as ColorStateList) }
        1 -> run {
            val fragment = thiz as FrequentItinerarySuggestionFragment
            val resource = p1 as Resource<*>
            // A failed resource and a successful one with null data both hide the suggestion; only
            // success with data shows it.
            val itinerary = resource.data as Itinerary?
            if (resource.success && itinerary != null) fragment.showSuggestion(itinerary) else fragment.hideSuggestion()
            Unit
        }
        // Answers whether the job map already holds an entry under the given string key.
        2 -> return (thiz as JobManager).jobsById.containsKey(p1 as String)
        3 -> run {
            val language = p1 as MVMetroLanguage
            // Default languages carry no key
            val key = if (language.isDefault) "" else language.key ?: ""
            // A non-default language whose key is null gets the same key as a default one, so the
            // result cannot tell the two apart.
            MetroLanguage(language.name, key)
        }
        4 -> run {
            // Legs are matched by their exact runtime class, so a subclass of an excluded type
            // passes unless its own class is listed; an itinerary with no legs always passes.
            val filter = thiz as HistoryFilter
            // True when none of the itinerary's legs has an excluded leg type
            (p1 as ItineraryData).legs.none { filter.excludedLegTypes.contains(it::class) }
        }
        // The bound handler receives each action wrapped as a trip event.
        5 -> run {
            (thiz as Function1<TripPlanContentUiEvent, *>).invoke(TripPlanContentUiEvent.TripEventWrapper(p1 as TripPlanActionData))
            Unit
        }
        6 -> run {
            t_2.e(p1 as SemanticsPropertyReceiver, thiz as String)
            Unit
        }
        7 -> return (thiz as FragmentManager).F((p1 as AddContactInfoType).name)
        8 -> return StreamParsers.parse(thiz as StreamParser<Any>, p1 as InputStream)
        // Ignores p1 and always returns the bound holder itself.
        9 -> return thiz as ItemListHolder
        10 -> return (thiz as Map<String, *>).containsKey((p1 as TaxiOrderExtra).providerId)
        // A null p1 yields false, since isInstance rejects null.
        11 -> return (thiz as Class<*>).isInstance(p1)
        // The identity check stops a collection that contains itself from recursing when rendered;
        // any other element, null included, goes through toString, so null renders as "null".
        12 -> return (if (p1 === thiz as AbstractCollection<*>) "(this Collection)" else p1.toString())
        13 -> return SetEmailSubscriptionStep.a(thiz as NotificationSubscriptionType, p1 as BrazeUser)
        14 -> return BannerView.c(thiz as BannerView, p1 as Double)
        else -> return (thiz as DaysOfWeekPickerView).dayByIndex[p1 as Int] as DayOfWeek?
    }
}
