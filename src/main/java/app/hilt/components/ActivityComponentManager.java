/*
 * Lazily builds and caches one ActivityComponentImpl per manager. generatedComponent uses
 * double-checked locking on a volatile field, so the component is created once even under
 * concurrent calls. createComponent first requires the activity's Application to be a
 * GeneratedComponentManager. It then gets an ActivityRetainedComponentBuilder through an entry
 * point on the retained-component manager and combines that builder's app and view-model
 * components.
 */
package app.hilt.components;

import android.app.Application;

import dagger.hilt.EntryPoints;

import com.cytadex.app.ActivityComponentImpl;
import com.cytadex.app.ActivityRetainedComponentBuilder;
import com.cytadex.app.AppComponentImpl;
import com.cytadex.app.ViewModelComponentImpl;
import com.cytadex.core.components.Hilt_CytadexComponentActivity;

import dagger.hilt.internal.GeneratedComponentManager;

public final class ActivityComponentManager implements GeneratedComponentManager<Object> {
    public final Hilt_CytadexComponentActivity activity;
    /**
     * Volatile so that a thread seeing a non-null value outside the lock also sees a fully built
     * component.
     */
    public volatile ActivityComponentImpl component;
    public final ActivityRetainedComponentManager componentBuilder;
    /**
     * Dedicated monitor for creation, separate from the activity object.
     */
    public final Object lock = new Object();

    public interface ActivityEntryPoint {
        ActivityRetainedComponentBuilder getBuilder();
    }

    public ActivityComponentManager(Hilt_CytadexComponentActivity hilt_CytadexComponentActivity) {
        this.activity = hilt_CytadexComponentActivity;
        this.componentBuilder = new ActivityRetainedComponentManager(hilt_CytadexComponentActivity);
    }

    @Override
    public Object generatedComponent() {
        // The unlocked first check keeps the common path free of synchronization. The second
        // check, inside the lock, stops a racing thread from building a second component.
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }

    public final ActivityComponentImpl createComponent() {
        // Fails fast when the application is not a GeneratedComponentManager; a plain Application
        // gets a manifest hint, any other class is named in the message.
        if (!(this.activity.getApplication() instanceof GeneratedComponentManager)) {
            StringBuilder sb2 = new StringBuilder("Hilt Activity must be attached to an @HiltAndroidApp Application. ");
            if (Application.class.equals(this.activity.getApplication().getClass())) {
                sb2.append("Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?");
            } else {
                String sb22 = this.activity.getApplication().getClass().toString();
                sb2.append("Found: ");
                sb2.append(sb22);
            }
            throw new IllegalStateException(sb2.toString());
        }
        // The entry point is looked up on the retained-component manager, not on the application.
        ActivityRetainedComponentBuilder blockingGet = ((ActivityEntryPoint) EntryPoints.get(this.componentBuilder, ActivityEntryPoint.class)).getBuilder();
        // Dereferences the builder, so a null result fails here with NullPointerException before
        // its fields are read.
        blockingGet.getClass();
        return new ActivityComponentImpl((AppComponentImpl) blockingGet.appComponent, (ViewModelComponentImpl) blockingGet.viewModelComponent);
    }
}
