package com.cytadex;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.analytics.AnalyticsFlowKey;
import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.extension.ActivityExtensions;

import analytics.AnalyticsEvent;

import java.util.Collections;
import java.util.Set;

/** A fragment bound to one activity type; hostActivity is that activity while attached. */
public abstract class CytadexFragment<A extends CytadexActivity> extends app.base.CytadexFragment {

    public final Class<A> activityClass;

    public A hostActivity;

    public CytadexFragment(@NonNull Class<A> activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = activityClass.cast(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    @NonNull
    public A requireCytadexActivity() {
        return activityClass.cast(requireActivity());
    }

    /** The view with the id in this fragment's view. */
    @SuppressWarnings("unchecked")
    public <T extends View> T viewById(int id) {
        return (T) requireView().findViewById(id);
    }

    /** The fragment's analytics flow; null turns its events off. */
    public AnalyticsFlowKey getFlowKey() {
        return null;
    }

    public void submit(@NonNull AnalyticsEvent event) {
        if (hostActivity != null) {
            hostActivity.trackEvent(event);
        }
    }

    @NonNull
    public AppDataManager getAppDataManager() {
        return ActivityExtensions.getAppDataManager(requireContext());
    }

    /** The app data parts that onViewReady reads; they are loaded before it runs. */
    @NonNull
    public Set<String> getRequiredDataKeys() {
        return Collections.emptySet();
    }

    /** Runs on the main thread once the view is created and the required app data parts are loaded. */
    public void onViewReady(@NonNull View view) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppDataManager manager = getAppDataManager();
        Set<String> keys = getRequiredDataKeys();
        boolean loaded = true;
        for (String key : keys) {
            loaded &= manager.isLoaded(key);
        }
        if (loaded) {
            onViewReady(view);
            return;
        }
        CytadexExecutors.IO.execute(() -> {
            try {
                for (String key : keys) {
                    manager.getPart(key);
                }
            } catch (Exception e) {
                return;
            }
            CytadexExecutors.MAIN_THREAD.execute(() -> {
                if (getView() == view) {
                    onViewReady(view);
                }
            });
        });
    }
}
