/*
 * Contract for a startup component: AppInitializer creates the classes listed by dependencies
 * first, then caches the value returned by create.
 */
package app.startup2;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public interface ComponentInitializer<T> {
    @NonNull
    T create(@NonNull Context context);

    @NonNull
    List<Class<? extends ComponentInitializer<?>>> dependencies();
}
