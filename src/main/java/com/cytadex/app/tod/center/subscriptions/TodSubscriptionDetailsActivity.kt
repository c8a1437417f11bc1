/*
 * Screen that shows one subscription's details: it passes the id from its launching intent to the
 * view model, then watches the view model's result and closes itself when that result is null.
 */
package com.cytadex.app.tod.center.subscriptions

import android.os.Bundle
import androidx.activity.viewModels
import com.cytadex.CytadexActivity
import com.sanjuan.redtulum.R

/** TOD subscription details activity. */
class TodSubscriptionDetailsActivity : CytadexActivity() {

    private val viewModel: TodSubscriptionDetailsViewModel by viewModels()

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)

        setContentViewWithWindowInsets(R.layout.tod_subscription_details_activity)
        initializeDefaultActionBar(R.id.tool_bar)

        // Null when the intent lacks the extra; it is still passed on unchanged.
        val subscriptionId = intent.getStringExtra("subscriptionId")
        viewModel.subscriptionId.value = subscriptionId

        viewModel.resultLiveData.observe(this) { result -> onSubscriptionDetailsReceived(result) }
    }

    private fun onSubscriptionDetailsReceived(result: Any?) {
        // Only a null result closes the screen; non-null results do nothing here.
        if (result == null) finish()
    }
}
