/*
 * Hosts the wallet section: a header list item plus a child container. While the user has no
 * payment account, the container holds a WalletJoinBannerFragment tagged
 * "wallet_unregistered_state"; once an account exists, the container is emptied. The state is
 * rechecked in onStart and on every broadcast from a receiver that is registered only between
 * onStart and onStop. The header's accessory view forwards clicks to a ConfirmClickListener built
 * with this fragment.
 */
package com.cytadex.payment.wallet.widget;

import com.sanjuan.redtulum.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import c10.PaymentAccountManager;
import app.clicks.ConfirmClickListener;
import modules.PaymentModule;
import app.tasks.ActionRunner;

import com.cytadex.CytadexActivity;
import com.cytadex.CytadexFragment;
import com.cytadex.design.view.list.ListItemView;

public class WalletSectionFragment extends CytadexFragment<CytadexActivity> {
    public WalletSectionFragment() {
        super(CytadexActivity.class);
    }

    public ListItemView headerView;

    @NonNull
    public final ConfirmClickListener headerClickListener = new ConfirmClickListener(this, 17);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallet_section, container, false);
        // The layout must contain a ListItemView with id header whose accessory view is non-null,
        // or setting the listener throws.
        headerView = view.findViewById(R.id.header);
        View headerAccessoryView = headerView.getAccessoryView();
        headerAccessoryView.setOnClickListener(headerClickListener);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before the refresh means a wallet change that arrives after the refresh is
        // still delivered. The refresh also catches changes made while the fragment was stopped.
        PaymentAccountManager.registerReceiver(requireContext(), walletChangeReceiver);
        refreshWalletState();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart. The same final receiver instance is used for
        // both calls.
        PaymentAccountManager.unregisterReceiver(requireContext(), walletChangeReceiver);
    }

    public final void refreshWalletState() {
        boolean accountStatusUnregistered = !PaymentAccountManager.getInstance().hasPaymentAccount();
        Fragment unregisteredState = getChildFragmentManager().findFragmentByTag("wallet_unregistered_state");
        if (accountStatusUnregistered) {
            // A banner is added only when none is found by tag. Repeated refreshes from onStart or
            // broadcasts therefore do not create duplicates.
            if (unregisteredState == null) {
                // Fails fast when the wallet join banner configuration is missing
                PaymentModule.get().walletConfig.joinBanner.getClass();
                // The account check is repeated here. If an account now exists, null is passed,
                // and setWalletState removes whatever occupies the container.
                setWalletState(!PaymentAccountManager.getInstance().hasPaymentAccount() ? new WalletJoinBannerFragment() : null);
            }
        } else {
            // Removal happens only when the tagged banner is present. With an account and no
            // banner, nothing changes.
            if (unregisteredState != null) {
                setWalletState(null);
            }
        }
    }

    public final void setWalletState(@Nullable WalletJoinBannerFragment newState) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (newState != null) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // replace swaps out any fragment in the container. The tag is what lets
            // refreshWalletState find the banner later.
            transaction.replace(R.id.container, newState, "wallet_unregistered_state");
            // commit() throws IllegalStateException if the fragment manager has already saved its
            // state.
            transaction.commit();
        } else {
            // Looks up by container id, not by tag, so any fragment currently in the container is
            // removed.
            Fragment state = childFragmentManager.findFragmentById(R.id.container);
            if (state != null) {
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                transaction.remove(state);
                ActionRunner afterTransition = new ActionRunner(this, 15);
                transaction.h(false, afterTransition);
                // Removal may commit after state is saved; the change is then missing from the
                // saved state.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @NonNull
    public final BroadcastReceiver walletChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshWalletState();
        }
    };
}
