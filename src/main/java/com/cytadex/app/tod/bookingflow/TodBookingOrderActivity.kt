/*
 * Hosts the booking order screen: a map with a sheet-styled container in which step fragments are
 * placed. Setup runs in onReady, which creates the view model, observes its order information with
 * a steps observer and styles the sheet. The launching intent is then turned into fresh order
 * information. Later intents go through the same handler. It reads the provider and taxi provider
 * ids, closes the screen if either is missing, and resets polling, status and result in the view
 * model. showFragment builds, but does not commit, the transaction that puts a fragment into the
 * container.
 */
package com.cytadex.app.tod.bookingflow

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import app.pickup.prefs.MapPaddingLayoutListener
import app.pickup.prefs.TodPickupMapController
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.cytadex.CytadexActivity
import com.cytadex.app.taxi.providers.TaxiProvidersManager
import com.cytadex.map.MapFragment
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import app.observers.TodBookingOrderBaseFragment
import app.observers.TodOrderStepsObserver
import utils.ContextColorUtils
import util.LocationPair

open class TodBookingOrderActivity : CytadexActivity() {
    var pickupMapController: TodPickupMapController? = null

    /**
     * Set in onReady. handleIntent reads it, so it must not run before then.
     */
    lateinit var viewModel: TodBookingOrderViewModel

    /**
     * setIntent comes first so that later reads of getIntent return this intent rather than the
     * one that started the screen.
     */
    final override fun onNewIntentReady(intent: Intent) {
        setIntent(intent)
        handleIntent(intent)
    }

    final override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)

        setContentViewWithWindowInsets(R.layout.tod_booking_order_activity)
        initializeDefaultActionBar(R.id.tool_bar)

        viewModel =
            ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
                .get(TodBookingOrderViewModel::class)
        // The observer is tied to this activity's lifecycle and is registered before handleIntent
        // sets the first order information.
        viewModel.orderInformation.observe(this, TodOrderStepsObserver(this))

        // The cast is nullable, so a missing map fragment reaches the padding listener as null.
        val mapFragment = fragmentById(R.id.map_fragment) as MapFragment?

        val coordinatorLayout = findViewById<ViewGroup>(R.id.coordinator)
        // The non-null assertion throws if the layout lacks the container.
        val overlayView = coordinatorLayout.findViewById<ViewGroup>(R.id.fragment_container)!!
        val background = MaterialShapeDrawable(
            ShapeAppearanceModel.builder(
                this,
                R.style.ShapeAppearance_Cytadex_LargeComponent,
                R.style.ShapeAppearanceOverlay_Cytadex_BottomSheet
            ).build()
        )
        // The tint is the theme's colorSurface, resolved at runtime so the sheet follows the
        // current theme.
        background.setTint(
            ContextColorUtils.resolveAttribute(
                this,
                R.attr.colorSurface
            ).data
        )
        overlayView.background = background
        // Every layout change of the sheet is reported to a listener that holds the map fragment.
        overlayView.addOnLayoutChangeListener(MapPaddingLayoutListener(mapFragment))

        handleIntent(intent)
    }

    fun handleIntent(intent: Intent) {
        val data = intent.data
        // When the intent has data, its pi and ti query parameters are used and the extras are
        // ignored, even if a parameter is absent.
        val providerId =
            if (data != null) data.getQueryParameter("pi") else intent.getStringExtra(
                "providerId"
            )
        val taxiProviderId = if (data != null) data.getQueryParameter("ti") else intent.getStringExtra(
            "taxiProviderId"
        )
        val ids = if (providerId != null && taxiProviderId != null) LocationPair(
            providerId,
            taxiProviderId
        ) else null
        // Both ids are required. If either is missing, the activity finishes and the view model is
        // left as it was.
        if (ids == null) {
            finish()
            return
        }
        val serverIdProviderId = ids.first
        val serverIdTaxiId = ids.second
        val context = viewModel.getAppContext()
        val taxiServerId = ServerId.parse(serverIdTaxiId)
        // pollDelta stays 0 when the manager is unavailable or no provider matches the parsed taxi
        // id.
        var pollDelta = 0L
        val provider =
            TaxiProvidersManager.getInstance(context.applicationContext)?.getProvider(taxiServerId)
        if (provider != null) {
            pollDelta = provider.pollDelta
        }
        // -1 means there is no proposed time. With a delta of 30000, for example, it becomes now
        // plus 30000 ms.
        var proposedTime: Long = -1
        if (pollDelta > 0) {
            proposedTime = System.currentTimeMillis() + pollDelta
        }

        viewModel.orderInformation.value =
            TodBookingOrderViewModel.OrderInformation(
                serverIdProviderId,
                serverIdTaxiId,
                proposedTime,
                null,
                null
            )
        // nextPollTime is set even when pollDelta is 0, which makes it the current time. The view
        // model's pollDelta only changes for positive deltas, so an earlier value stays.
        viewModel.nextPollTime = System.currentTimeMillis() + pollDelta
        if (pollDelta > 0) {
            viewModel.pollDelta.value = pollDelta
        }

        // Clearing status and result drops anything left over from an earlier intent.
        viewModel.orderStatus.value = null
        viewModel.orderResult.value = null
    }

    fun showFragment(
        fragment: TodBookingOrderBaseFragment,
        tag: String,
        addToBackStack: Boolean,
        transaction: FragmentTransaction?
    ): FragmentTransaction {
        // Reusing a caller's transaction lets several changes commit together. The caller must
        // commit the returned transaction, because this method does not.
        val transactionNotNull = transaction ?: supportFragmentManager.beginTransaction()
        // Enter and exit animations play only for steps added to the back stack, and 0 means no
        // animation. Pop animations are always set for going back.
        transactionNotNull.setCustomAnimations(
            if (addToBackStack) R.anim.slide_fragment_enter else NO_ANIMATION,
            if (addToBackStack) R.anim.slide_fragment_exit else NO_ANIMATION,
            R.anim.slide_fragment_pop_enter,
            R.anim.slide_fragment_pop_exit
        )
        // replace removes whatever fragment is in the container before adding this one. The tag
        // identifies the fragment and also names its back stack entry.
        transactionNotNull.replace(R.id.fragment_container, fragment, tag)
        if (addToBackStack) {
            transactionNotNull.addToBackStack(tag)
        }
        return transactionNotNull
    }

    companion object {
        const val NO_ANIMATION = 0
    }
}
