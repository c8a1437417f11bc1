package com.cytadex.app.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sanjuan.redtulum.R;
import com.cytadex.app.CytadexAppActivity;
import com.cytadex.app.home.dashboard.DashboardFragment;
import com.cytadex.app.home.lines.favorites.FavoriteLinesFragment;
import com.cytadex.app.home.tab.HomeTab;
import com.cytadex.app.intro.onboarding.OnboardingType;
import com.cytadex.app.intro.onboarding.UserOnboardingActivity;
import com.cytadex.CytadexApplication;
import com.cytadex.CytadexExecutors;
import com.cytadex.commons.request.CytadexResponse;
import com.cytadex.extension.ActivityExtensions;
import com.cytadex.request.MetroRevisionMismatchException;

import java.util.EnumMap;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import logging.Logger;
import metro.MetroInfo;
import metro.MetroRevisionRequest;
import metro.MetroRevisionResponse;
import metro.MetroRevisionUpdater;

import app.base.MetroContext;
import app.home.ExitPopupDialog;
import app.home.HomeBaseFragment;
import app.home.HomeStartObserver;
import app.home.RevisionMismatchCallback;
import app.startup.StartupConfig;
import app.home.ZalririxHomeFragment;
import nearby.NearbyTabFragment;
import splashscreen.SplashScreen;
import wallet.WalletHomeFragment;

/**
 * The launcher: the home tabs that are in the build, one shown at a time above the tab bar. The
 * launch intent's tab is opened once the activity first starts.
 */
public class HomeActivity extends CytadexAppActivity {

    public static final String EXTRA_TAB = "com.cytadex.app.home.extra.TAB";

    public static final String EXIT_POPUP_TAG = "exit_popup_dialog";

    /** Each tab in the build and the fragment it shows; a tab joins here as its fragment comes in. */
    public static final Map<HomeTab, Class<? extends Fragment>> TAB_FRAGMENTS = new EnumMap<>(HomeTab.class);

    static {
        TAB_FRAGMENTS.put(HomeTab.DASHBOARD, DashboardFragment.class);
        TAB_FRAGMENTS.put(HomeTab.NEARBY, NearbyTabFragment.class);
        TAB_FRAGMENTS.put(HomeTab.LINES, FavoriteLinesFragment.class);
        TAB_FRAGMENTS.put(HomeTab.UNIFIED_WALLET, WalletHomeFragment.class);
        TAB_FRAGMENTS.put(HomeTab.ZALRIRIX, ZalririxHomeFragment.class);
    }

    public HomeTab currentTab;

    /**
     * Back from home asks first in the exit popup (ExitPopupDialog), whose confirm button turns this off
     * for one back press to leave.
     */
    public final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (getSupportFragmentManager().findFragmentByTag(EXIT_POPUP_TAG) == null) {
                new ExitPopupDialog().show(getSupportFragmentManager(), EXIT_POPUP_TAG);
            }
        }
    };

    @NonNull
    public static Intent createIntent(@NonNull Context context, @Nullable Bundle extras, @NonNull HomeTab tab, int flags) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_TAB, tab);
        intent.addFlags(flags);
        return intent;
    }

    @NonNull
    public static Intent getTripPlanIntent(@NonNull Context context) {
        return createIntent(context, null, HomeTab.TRIP_PLANNER, 0);
    }

    @NonNull
    public static Intent getNearbyIntent(@NonNull Context context) {
        return createIntent(context, null, HomeTab.NEARBY, 0);
    }

    @NonNull
    public static Intent getLinesIntent(@NonNull Context context) {
        return createIntent(context, null, HomeTab.LINES, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        SplashScreen.install(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar(findViewById(R.id.tool_bar));
        BottomNavigationView tabs = findViewById(R.id.home_tabs);
        String[] titles = getResources().getStringArray(R.array.home_tab_titles);
        for (HomeTab tab : TAB_FRAGMENTS.keySet()) {
            tabs.getMenu().add(Menu.NONE, tab.ordinal(), tab.ordinal(), titles[tab.ordinal()]).setIcon(R.drawable.ic_home_tab);
        }
        tabs.setOnItemSelectedListener(item -> showTab(HomeTab.values()[item.getItemId()]));
        getLifecycle().addObserver(new HomeStartObserver(this));
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        checkMetroRevision();
    }

    /**
     * Asks the server for the latest revision of the loaded metro; a newer one than the metro's own
     * reaches {@link #handleException} (RevisionMismatchCallback).
     */
    public void checkMetroRevision() {
        CytadexExecutors.IO.execute(() -> {
            try {
                MetroInfo metro = ActivityExtensions.getAppDataManager(this).<MetroContext>getPart("METRO_CONTEXT").metroInfo;
                MetroRevisionRequest request = new MetroRevisionRequest(ActivityExtensions.getRequestContext(this), metro.metroId);
                MetroRevisionResponse response = request.execute();
                RevisionMismatchCallback callback = new RevisionMismatchCallback(this, metro.metroRevision, metro.metroId);
                CytadexExecutors.MAIN_THREAD.execute(() -> callback.a(request, (CytadexResponse) response));
            } catch (Exception e) {
                Logger.d("HomeActivity", e, "metro revision check failed");
            }
        });
    }

    /**
     * A metro revision mismatch stores the server's revision and loads the metro anew, recreating
     * this screen over it.
     */
    public void handleException(@NonNull Exception exception) {
        if (!(exception instanceof MetroRevisionMismatchException)) {
            return;
        }
        MetroRevisionMismatchException mismatch = (MetroRevisionMismatchException) exception;
        CytadexExecutors.IO.execute(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                        MetroRevisionUpdater.INSTANCE.updateMetroRevision(getApplicationContext(), mismatch.getMetroId(), mismatch.getLatestRevision(), continuation));
                CytadexExecutors.MAIN_THREAD.execute(() -> CytadexApplication.instance.refreshMetro(this, mismatch.getMetroId(), null));
            } catch (Exception e) {
                Logger.d("HomeActivity", e, "metro revision update failed");
            }
        });
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent, null);
    }

    /**
     * Opens the intent's tab, else the tab whose fragment takes the intent's link (shouldHandleUri),
     * else the dashboard, and the start configuration's user onboarding over it unless the intent
     * suppresses it ("SUPPRESS_ONBOARDING").
     */
    public void handleIntent(@NonNull Intent intent, @Nullable Bundle savedInstanceState) {
        if (StartupConfig.getDefault().onboardingType == OnboardingType.USER && !intent.getBooleanExtra("SUPPRESS_ONBOARDING", false)) {
            startActivity(UserOnboardingActivity.createIntent(this));
        }
        HomeTab tab = (HomeTab) intent.getSerializableExtra(EXTRA_TAB);
        Uri data = intent.getData();
        for (Map.Entry<HomeTab, Class<? extends Fragment>> entry : TAB_FRAGMENTS.entrySet()) {
            if (tab == null && data != null && HomeBaseFragment.class.isAssignableFrom(entry.getValue())
                    && ((HomeBaseFragment) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), entry.getValue().getName())).shouldHandleUri(data)) {
                tab = entry.getKey();
            }
        }
        if (tab == null || !showTab(tab)) {
            showTab(HomeTab.DASHBOARD);
        }
    }

    /** Shows the tab's fragment and marks its item in the tab bar; false for a tab that is not in the build. */
    public boolean showTab(@NonNull HomeTab tab) {
        Class<? extends Fragment> fragmentClass = TAB_FRAGMENTS.get(tab);
        if (fragmentClass == null) {
            return false;
        }
        currentTab = tab;
        this.<BottomNavigationView>findViewById(R.id.home_tabs).getMenu().findItem(tab.ordinal()).setChecked(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.home_content, fragmentClass, null, tab.name()).commit();
        return true;
    }
}
