package com.cytadex.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.app.home.HomeActivity;
import com.sanjuan.redtulum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AndroidJUnit4.class)
public class AppStartTest {

    @Test
    public void applicationStartsThroughTheComponentAndHomeActivityResumesWithContent() {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        // onCreate injected the application through the DI component and built the app context.
        assertTrue(app.generatedComponent() instanceof AppComponentImpl);
        assertNotNull(app.workerFactory);
        assertSame(app, CytadexAppApplication.getInstance());
        assertNotNull(CytadexAppContext.fromContext(app, CytadexAppApplication.class));

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertSame(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        ViewGroup tabs = activity.findViewById(R.id.home_tabs);
        assertTrue(tabs.isShown());
    }
}
