/*
 * Base for application-level components that keep the Application they were made for and are set
 * up and torn down through initialize and release, each given a MarketingEvent. A Factory reports
 * through isSupported whether it applies to an Application and builds components with create.
 */
package app.init;

import android.app.Application;

import androidx.annotation.NonNull;

import marketing.MarketingEvent;

/**
 * Base class for an application level component.
 */
public abstract class AppComponent {

    @NonNull
    public final Application application;

    public AppComponent(@NonNull final Application application) {
        this.application = application;
    }

    public abstract void initialize(@NonNull MarketingEvent events);

    public abstract void release(@NonNull MarketingEvent events);

    /**
     * A factory of app components.
     */
    public interface Factory<D extends AppComponent> {

        boolean isSupported(@NonNull Application application);

        @NonNull
        D create(@NonNull Application application);
    }
}
