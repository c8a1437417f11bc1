package com.cytadex.payment.wallet.widget;

import com.cytadex.CytadexActivity;
import com.cytadex.CytadexFragment;

/**
 * Base class for wallet widget fragments.
 */
public abstract class WalletWidgetBaseFragment extends CytadexFragment<CytadexActivity> {
    /**
     * Every wallet widget passes CytadexActivity.class to CytadexFragment.
     */
    public WalletWidgetBaseFragment() {
        super(CytadexActivity.class);
    }
}
