/*
 * Lazily creates one AppComponentImpl from the builder's outer reference, wrapped in an
 * ApplicationContextModule. Double-checked locking on a volatile field lets concurrent callers
 * share a single instance.
 */
package app.hilt.components;

import com.cytadex.app.AppComponentImpl;
import com.cytadex.app.ApplicationBase;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import dagger.hilt.internal.GeneratedComponentManager;

public final class ViewComponentManager implements GeneratedComponentManager<Object> {
    public final ApplicationBase.ViewComponentBuilder builder;
    public volatile AppComponentImpl component;
    public final Object lock = new Object();

    public ViewComponentManager(ApplicationBase.ViewComponentBuilder viewComponentBuilder) {
        this.builder = viewComponentBuilder;
    }

    @Override
    public Object generatedComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    // The builder is read only on first creation. Later calls return the cached
                    // component even if the builder's outer field changes.
                    ApplicationBase.ViewComponentBuilder viewComponentBuilder = this.builder;
                    ApplicationContextModule contextModule = new ApplicationContextModule(viewComponentBuilder.outer);
                    this.component = new AppComponentImpl(contextModule);
                }
            }
        }
        return this.component;
    }
}
