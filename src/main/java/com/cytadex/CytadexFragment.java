package com.cytadex;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.work.j_2;

import com.cytadex.analytics.AnalyticsFlowKey;
import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPartLoadFailedException;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.CytadexResponse;
import com.cytadex.extension.ActivityExtensions;
import com.cytadex.request.RequestContext;
import com.cytadex.request.RequestOptions;

import analytics.AnalyticsEvent;
import common.Executable;
import dialogs.AlertDialogFactory;
import kotlin.jvm.functions.Function1;
import location.LocationSource;
import logging.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** A fragment bound to one activity type; hostActivity is that activity while attached. */
public abstract class CytadexFragment<A extends CytadexActivity> extends app.base.CytadexFragment implements AlertDialogFactory.Listener {

    public final Class<A> activityClass;

    public A hostActivity;

    /** The required app data parts (getRequiredDataKeys) as the fragment's services. */
    public final Services services = new Services();

    /** The fragment's location source, made by createLocationPermission; updates run while it is started. */
    public LocationSource locationSource;

    /** True from onResume to onPause. */
    public boolean resumed;

    /** The request last sent under each name, until its answer is given. */
    private final Map<String, CytadexRequest<?, ?>> pendingRequests = new HashMap<>();

    public CytadexFragment(@NonNull Class<A> activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = activityClass.cast(getActivity());
        onAttachActivity(hostActivity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onDetachActivity();
        hostActivity = null;
    }

    /** Called once the host activity is attached. */
    public void onAttachActivity(@NonNull CytadexActivity activity) {
    }

    /** Called when the fragment detaches, while the host activity is still set. */
    public void onDetachActivity() {
    }

    /** The host activity while attached, else null. */
    public A getCytadexActivity() {
        return hostActivity;
    }

    @NonNull
    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /** The target fragment, the parent fragment or the activity that implements the host type, in that order; null when none does. */
    @SuppressWarnings({"unchecked", "deprecation"})
    public <H> H findHost(@NonNull Class<H> hostClass) {
        for (Object candidate : new Object[]{getTargetFragment(), getParentFragment(), getActivity()}) {
            if (hostClass.isInstance(candidate)) {
                return (H) candidate;
            }
        }
        Logger.warn(getLogTag(), "Unknown fragment host (%s)", hostClass.getName());
        return null;
    }

    /** The arguments that the fragment needs; it throws when none were set. */
    @NonNull
    public Bundle getMandatoryArguments() {
        return requireArguments();
    }

    /** Calls the host of the type, if there is one. */
    public <H> void notifyHost(@NonNull Class<H> hostClass, @NonNull Function1<? super H, ?> call) {
        callHost(hostClass, call);
    }

    /** The host's answer to the call, or null when there is no host of the type. */
    public <H, R> R callHost(@NonNull Class<H> hostClass, @NonNull Function1<? super H, ? extends R> call) {
        H host = findHost(hostClass);
        return host != null ? call.invoke(host) : null;
    }

    /** Hands the host of the type, if there is one, to the callback. */
    public <H> void notifyCallbacks(@NonNull Class<H> hostClass, @NonNull Executable callback) {
        H host = findHost(hostClass);
        if (host != null) {
            callback.invoke(host);
        }
    }

    @Override
    @NonNull
    public A requireCytadexActivity() {
        return activityClass.cast(requireActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /** The request context that the fragment's requests are sent in: the app user's. */
    @NonNull
    public RequestContext getRequestContext() {
        return ActivityExtensions.getRequestContext(requireContext());
    }

    /** The options of a request that the fragment sends: the defaults, for the sender to change. */
    @NonNull
    public RequestOptions createRequestOptions() {
        return new RequestOptions();
    }

    /**
     * Sends the request off the main thread. On the main thread, the listener then gets its answer
     * when it succeeded and its end in any case, unless another request was sent under the same name
     * meanwhile: only the last one's answer is given. Returns the request, as the handle of its sending.
     */
    public CytadexRequest<?, ?> sendRequest(@NonNull String name, @NonNull CytadexRequest<?, ?> request, @NonNull RequestOptions options,
                            @NonNull j_2 listener) {
        pendingRequests.put(name, request);
        CytadexExecutors.IO.execute(() -> {
            Object response = null;
            boolean success = false;
            try {
                response = request.execute();
                success = true;
            } catch (Exception e) {
                Logger.d(getLogTag(), e, "request %s failed", name);
            }
            final Object answer = response;
            final boolean succeeded = success;
            CytadexExecutors.MAIN_THREAD.execute(() -> {
                if (pendingRequests.get(name) != request) {
                    return;
                }
                pendingRequests.remove(name);
                if (succeeded) {
                    listener.a(request, (CytadexResponse) answer);
                }
                listener.c(request, succeeded);
            });
        });
        return request;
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

    public void trackEvent(@NonNull AnalyticsEvent event) {
        submit(event);
    }

    public void sendEvent(@NonNull AnalyticsEvent event) {
        submit(event);
    }

    /** True once every app data part that the fragment needs is loaded. */
    public boolean isReady() {
        return services.isReady();
    }

    /** Shows a dialog over the fragment, under the dialog's tag; its buttons reach this fragment. */
    public void showAlertDialog(@NonNull AlertDialogFactory dialog) {
        Bundle args = dialog.getArguments();
        dialog.show(getChildFragmentManager(), args != null ? args.getString("tag") : null);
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
        return getRequiredProviderKeys();
    }

    @NonNull
    public Set<String> getRequiredProviderKeys() {
        return getAppDataPartKeys();
    }

    /** Runs on the main thread once the view is created and the required app data parts are loaded. */
    public void onViewReady(@NonNull View view) {
        onViewCreated(view);
    }

    public void onViewCreated(@NonNull View view) {
    }

    /** The location source that the fragment follows while started; none by default. */
    public LocationSource createLocationPermission() {
        return null;
    }

    /** The source's current location, or null. */
    public android.location.Location getLocation() {
        return locationSource != null ? locationSource.getLocation() : null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationSource = createLocationPermission();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (locationSource != null) locationSource.startUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (locationSource != null) locationSource.stopUpdates();
    }

    /** The app data parts by key; ready once every required part is loaded. */
    public final class Services {
        public boolean isReady() {
            for (String key : getRequiredDataKeys()) {
                if (!has(key)) return false;
            }
            return true;
        }

        public boolean has(@NonNull String key) {
            return getAppDataManager().isLoaded(key);
        }

        public <T> T get(@NonNull String key) {
            try {
                return getAppDataManager().getPart(key);
            } catch (AppDataPartLoadFailedException e) {
                throw new IllegalStateException(e);
            }
        }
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
                Logger.d(getLogTag(), e, "required app data parts failed to load");
                return;
            }
            CytadexExecutors.MAIN_THREAD.execute(() -> {
                if (getView() == view) {
                    onViewReady(view);
                }
            });
        });
    }

    /** A button of a dialog that the fragment shows was clicked; true when the fragment handled it. */
    @Override
    public boolean onAlertDialogButtonClicked(String tag, int which, @NonNull Bundle args) {
        return false;
    }

    @Override
    public void onAlertDialogCancelled(String tag, @NonNull Bundle args) {
    }

    @Override
    public void onAlertDialogDismissed(String tag, @NonNull Bundle args) {
    }
}
