/*
 * Lists payment account profiles in a container of rows and keeps that list current. Loading goes
 * through refreshProfiles, which is called from onStart, from onViewCreated and by a broadcast
 * receiver that is registered with PaymentAccountManager only between onStart and onStop. The
 * payment account is fetched asynchronously, and the result goes to a ProfilesLoadListener that
 * holds this fragment. setChildCount resizes a view group to a set number of profile rows.
 */
package com.cytadex.payment.account.profile;

import com.sanjuan.redtulum.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


import c10.PaymentAccountManager;

import com.cytadex.CytadexActivity;
import com.cytadex.CytadexFragment;
import com.cytadex.design.view.list.ListItemView;

import java.util.Collections;
import java.util.Set;


public class PaymentAccountProfilesFragment extends CytadexFragment<CytadexActivity> {
    public LinearLayout profilesContainer;
    public ListItemView headerView;

    /**
     * A change broadcast rebuilds the list, but only while the fragment is started.
     */
    public final BroadcastReceiver profilesChangedReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refreshProfiles();
                }
            };

    public PaymentAccountProfilesFragment() {
        super(CytadexActivity.class);
    }

    @Override
    @NonNull
    public Set<String> getAppDataPartKeys() {
        return Collections.singleton("CONFIGURATION");
    }

    /**
     * Existing children are kept for reuse. Extra children are removed from the end, and missing
     * ones are inflated from the profile item layout and appended. For example, 5 children with a
     * target of 2 removes 3 views starting at index 2, and 2 children with a target of 4 inflates
     * 2 rows.
     */
    @SuppressWarnings("SameParameterValue")
    public static void setChildCount(@NonNull ViewGroup viewGroup, int childCount) {
        int curChildCount = viewGroup.getChildCount();

        if (curChildCount == childCount) {
            return;
        }

        if (curChildCount > childCount) {
            viewGroup.removeViews(childCount, curChildCount - childCount);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        while (curChildCount < childCount) {
            viewGroup.addView(inflater.inflate(R.layout.payment_account_profile_item, viewGroup, false));
            curChildCount++;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.payment_account_profiles_fragment, container, false);

        headerView = v.findViewById(R.id.header);

        profilesContainer = v.findViewById(R.id.profiles);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = requireContext();
        // The receiver is registered before the refresh, so a change broadcast during the load
        // triggers another refresh.
        PaymentAccountManager.registerReceiver(context, profilesChangedReceiver);
        refreshProfiles();
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // Calls made before data and fragment are ready are dropped by the guard in
        // refreshProfiles.
        refreshProfiles();
    }

    @Override
    public void onStop() {
        super.onStop();
        Context context = requireContext();
        PaymentAccountManager.unregisterReceiver(context, profilesChangedReceiver);
    }

    public void refreshProfiles() {
        if (!areAppDataPartsLoaded() || !isReady()) {
            return;
        }

        // Tying the completion listener to the activity scopes the callback to that activity's
        // lifecycle.
        PaymentAccountManager
                .getInstance()
                .getPaymentAccount(false)
                .addOnCompleteListener(requireActivity(), new ProfilesLoadListener(this));
    }
}
