package com.cytadex;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.cytadex.analytics.AnalyticsFlowKey;
import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.CytadexAppContext;

import com.sanjuan.redtulum.R;

import analytics.AnalyticsEvent;
import dialogs.AlertDialogFactory;

/**
 * Base of the app's screens: events are submitted to the app's recorder under the screen's flow,
 * and the alert dialogs that it shows report their buttons to it.
 */
public abstract class CytadexActivity extends CytadexBaseComponentActivity implements AlertDialogFactory.Listener {

    /** The view of the given id in the screen's layout; a screen looks up only the views that its layout holds. */
    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        return super.findViewById(id);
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
}
