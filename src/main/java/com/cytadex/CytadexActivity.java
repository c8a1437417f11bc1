package com.cytadex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.analytics.AnalyticsFlowKey;
import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.app.intro.UserCreationFailureActivity;
import com.cytadex.commons.appdata.AppDataListener;
import com.cytadex.location.LocationPermissionHelper;
import com.sanjuan.redtulum.R;

import analytics.AnalyticsEvent;
import dialogs.AlertDialogFactory;
import location.LocationSource;
import logging.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the app's screens: events are submitted to the app's recorder under the screen's flow,
 * and the alert dialogs that it shows report their buttons to it. A screen's ready callbacks
 * (onReady, onStartReady, onStopReady, onNewIntentReady) run once the app data parts it depends on
 * are loaded, off the main thread.
 */
public abstract class CytadexActivity extends CytadexBaseComponentActivity implements AlertDialogFactory.Listener, AppDataListener {

    /** The screen's location source, made by createLocationSource; updates run while it is started. */
    public LocationSource locationProvider;

    private boolean ready;
    private boolean started;

    /** The screen's analytics flow; null turns its events off. */
    public AnalyticsFlowKey getFlowKey() {
        return null;
    }

    public void trackEvent(@NonNull AnalyticsEvent event) {
        AnalyticsFlowKey flowKey = getFlowKey();
        if (flowKey != null) {
            CytadexAppContext.fromContext(this, CytadexAppApplication.class).jobScheduler.submitEvent(flowKey, event);
        }
    }

    public void submitEvent(@NonNull AnalyticsEvent event) {
        trackEvent(event);
    }

    /** The app data parts loaded before the screen is ready: a new HashSet each call, for screens to add to. */
    public Set<String> getAppDataPartDependencies() {
        return new HashSet<>();
    }

    public LocationSource createLocationSource() {
        return LocationPermissionHelper.get(this).getPermissionAwareLowAccuracyRareUpdates();
    }

    public boolean isStarted() {
        return started;
    }

    /** The app's own services ("metro_context" and the others that the application serves) are the application's. */
    @Override
    public Object getSystemService(@NonNull String name) {
        Object service = super.getSystemService(name);
        return service != null || getApplicationContext() == null ? service : getApplicationContext().getSystemService(name);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationProvider = createLocationSource();
        CytadexApplication.instance.appDataManager.addListener(this);
        Set<String> parts = getAppDataPartDependencies();
        CytadexExecutors.IO.execute(() -> {
            try {
                for (String part : parts) {
                    CytadexApplication.instance.appDataManager.getPart(part);
                }
                runOnUiThread(() -> {
                    if (isFinishing() || isDestroyed()) return;
                    ready = true;
                    onReady(savedInstanceState);
                    onContentReady();
                    if (started) startReady();
                });
            } catch (Exception e) {
                Logger.error("CytadexActivity", e, "App data parts %s failed to load", parts);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        if (locationProvider != null) locationProvider.startUpdates();
        if (ready) startReady();
    }

    /** Tracks the screen's open event and runs onStartReady, once the screen is both ready and started. */
    private void startReady() {
        trackEvent(getAnalyticsAttributes().build());
        onStartReady();
    }

    /** A ready screen's state is saved by onPauseReady. */
    @Override
    protected void onPause() {
        super.onPause();
        if (ready) onPauseReady();
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        if (locationProvider != null) locationProvider.stopUpdates();
        if (ready) {
            trackEvent(getAnalyticsEventAttributes().build());
            onStopReady();
        }
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        if (ready) onNewIntentReady(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CytadexApplication.instance.appDataManager.removeListener(this);
    }

    /** A part that loads anew once the screen is ready reaches onDataChanged on the main thread. */
    @Override
    public void onPartLoaded(Object part, String partId) {
        if (ready) runOnUiThread(() -> onDataChanged(part, partId));
    }

    /** Without the app user nothing can be shown: the screen gives way to the user creation failure screen. */
    @Override
    public void onPartLoadFailed(Object reason, String partId) {
        if ("USER_CONTEXT".equals(partId)) {
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) return;
                startActivity(UserCreationFailureActivity.createIntent(this, getIntent()));
                finish();
            });
        }
    }

    /** The app data part dataKey changed; sender is the new part. The base screen keeps showing what it has. */
    public void onDataChanged(Object sender, @NonNull String dataKey) {
    }

    public Context getActivityContext() {
        return this;
    }

    public void onReady(Bundle savedInstanceState) {
    }

    /** Called once the screen is ready and onReady has set its content. */
    public void onContentReady() {
    }

    public void onStartReady() {
    }

    public void onStopReady() {
    }

    public void onPauseReady() {
    }

    /** The screen's open event, tracked each time the ready screen starts; screens add their attributes. */
    @NonNull
    public AnalyticsEvent.AnalyticsEventBuilder getAnalyticsAttributes() {
        return new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.OPEN_ACTIVITY);
    }

    /** The screen's close event, tracked each time the ready screen stops. */
    @NonNull
    public AnalyticsEvent.AnalyticsEventBuilder getAnalyticsEventAttributes() {
        return new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CLOSE_ACTIVITY);
    }

    /** The trackers that the screen may use: a new HashSet each call, for screens to change. */
    public Set<String> getTrackingPermissions() {
        return new HashSet<>();
    }

    /** The user's consent was cleared; the base screen keeps going. */
    public void onConsentCleared() {
    }

    public void onNewIntentReady(Intent intent) {
    }

    public Fragment fragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /** Shows a dialog over the screen, under the dialog's tag; its buttons reach this screen. */
    public void showAlertDialog(@NonNull AlertDialogFactory dialog) {
        Bundle args = dialog.getArguments();
        dialog.show(getSupportFragmentManager(), args != null ? args.getString("tag") : null);
    }


    /** The view of the given id in the screen's layout; a screen looks up only the views that its layout holds. */
    @NonNull
    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        return super.findViewById(id);
    }

    public <T extends View> T viewById(@IdRes int id) {
        return findViewById(id);
    }

    /** Sets the layout as the content; its root is padded by the system bars, since the screen is edge-to-edge. */
    public void setContentViewWithWindowInsets(@LayoutRes int layoutId) {
        setContentView(layoutId);
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    public void initializeDefaultActionBar() {
        initializeDefaultActionBar(R.id.tool_bar);
    }

    /** Takes the layout's toolbar, if it has one, as the action bar, with an up button that closes the screen. */
    public void initializeDefaultActionBar(@IdRes int toolbarId) {
        Toolbar toolbar = findViewById(toolbarId);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** A click that the screen does not handle is not consumed. */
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
