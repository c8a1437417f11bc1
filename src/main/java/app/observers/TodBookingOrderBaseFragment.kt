package app.observers

import android.app.Activity
import android.os.Bundle
import analytics.AnalyticsEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import app.pickup.prefs.TodPickupMapController
import app.request.ErrorDialogs
import com.cytadex.CytadexFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.search.AppSearchLocationCallback
import com.cytadex.app.tod.bookingflow.TodBookingOrderActivity
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel
import com.cytadex.map.MapFragment
import com.cytadex.search.SearchLocationActivity
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R

/** Abstract base fragment for fragments belonging to [TodBookingOrderActivity]. */
abstract class TodBookingOrderBaseFragment : CytadexFragment<TodBookingOrderActivity>(TodBookingOrderActivity::class.java) {

    private var cachedViewModel: TodBookingOrderViewModel? = null

    // --------------------------------------
    // Map related
    // --------------------------------------

    /**
     * Cached on the host activity, so all fragments share it, over the map fragment.
     */
    val mapPresenter
        get() = hostActivity.pickupMapController ?: TodPickupMapController(hostActivity.fragmentById(R.id.map_fragment) as MapFragment).also {
            hostActivity.pickupMapController = it
        }

    // --------------------------------------
    // View Model related
    // --------------------------------------

    val viewModel: TodBookingOrderViewModel
        get() {
            if (cachedViewModel == null) {
                // Scoped to the activity, so all booking fragments share one view model.
                // requireActivity() throws if the fragment is not attached.
                cachedViewModel = ViewModelProvider(requireActivity()).get(TodBookingOrderViewModel::class.java)
            }
            return cachedViewModel!!
        }

    // --------------------------------------
    // Location search
    // --------------------------------------

    /** The location search that [searchLocation] opens; the place picked there goes to [onLocationPicked]. */
    private val searchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            IntentCompat.getParcelableExtra(data, SearchLocationActivity.EXTRA_RESULT, LocationDescriptor::class.java)
                ?.let { onLocationPicked(it) }
        }
    }

    /** Opens the location search, its analytics source [source]. */
    fun searchLocation(source: String) = searchLauncher.launch(SearchLocationActivity.createStartIntent(requireContext(),
        AppSearchLocationCallback(0, 0, false, false, false, false), source))

    /** The place picked in the location search that [searchLocation] opened; a step that opens none ignores it. */
    open fun onLocationPicked(location: LocationDescriptor) = Unit

    // --------------------------------------
    // Analytics
    // --------------------------------------

    abstract fun getScreenType(): String

    /**
     * Final so every subclass reports CONTENT_SHOWN with its screen type, each time the fragment
     * starts, including after returning from the background.
     */
    final override fun onStart() {
        super.onStart()

        submit(AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                .apply { setAttribute(AnalyticsAttributeKey.TYPE, getScreenType()) }
                .build())
    }

    // --------------------------------------
    // Others
    // --------------------------------------

    /**
     * Shows [ErrorDialogs] with [tag] and push a [AnalyticsEventKey.CONTENT_SHOWN] analytics event.
     *
     * @param tag       The error dialog tag to show. Nothing is shown while a fragment with this tag already exists.
     * @param exception The exception to show.
     */
    fun showErrorDialog(tag: String, exception: Exception) {
        // While a dialog with this tag is showing, a repeat error shows nothing and sends no
        // second analytics event.
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            ErrorDialogs.createAlertDialogBuilder(requireContext(), tag, exception)
                    .apply {
                        // Back presses and outside taps can't dismiss the dialog, so it closes
                        // only through a button, which reaches onAlertDialogButtonClicked.
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                    }
                    .build().show(childFragmentManager, tag)

            submit(AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                    .apply {
                        setAttribute(AnalyticsAttributeKey.TYPE, "tod_error_dialog_impression")
                        setNumericAttribute(AnalyticsAttributeKey.ERROR_CODE, ErrorDialogs.getErrorCode(exception))
                        setAttribute(AnalyticsAttributeKey.ERROR_MESSAGE, ErrorDialogs.getErrorMessage(exception))
                    }
                    .build())
        }
    }

    open fun goBack() = hostActivity.onBackPressed()

    /**
     * Every tag reports the click as handled, even when the superclass call returns false. The
     * request error dialog leads back through goBack() instead.
     */
    final override fun onAlertDialogButtonClicked(fragmentTag: String, requestCode: Int, data: Bundle): Boolean {
        return when (fragmentTag) {
            "request_error_dialog_fragment" -> true.also { goBack() }
            else -> true.also { super.onAlertDialogButtonClicked(fragmentTag, requestCode, data) }
        }
    }
}
