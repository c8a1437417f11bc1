/*
 * Adds the wallet screen's widgets as child fragments once the view exists. It creates one
 * fragment per configured widget factory and adds them all into the root view in a single
 * transaction. It skips any factory whose tagged fragment the child fragment manager already
 * holds, so fragments restored with saved state are not added twice.
 */
package com.cytadex.payment.wallet.center

import com.sanjuan.redtulum.R
import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import analytics.AnalyticsRecorder
import analytics.AnalyticsRecorderOwner
import app.base.DefaultCompatFragment
import com.cytadex.extension.analyticsRecorderDelegate
import wallet.WalletManager

class WalletFragment2 : DefaultCompatFragment(R.layout.wallet_fragment2), AnalyticsRecorderOwner {
    override val analyticsRecorder: AnalyticsRecorder = analyticsRecorderDelegate { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val childFragmentManager = childFragmentManager
        childFragmentManager.commit {
            // The factories are added in list order, and that order sets the order of the
            // fragments inside the root view.
            for (widget in WalletManager.get().walletConfig.walletWidgetFactories) {
                // Each widget fragment is tagged with its factory class so it is added only once
                val tag = widget.javaClass.name
                if (childFragmentManager.findFragmentByTag(tag) != null) continue

                add(
                    R.id.root_view,
                    widget.createFragment(requireContext()),
                    tag
                )
            }
        }
    }
}
