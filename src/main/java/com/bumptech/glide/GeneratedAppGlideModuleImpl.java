package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.config.MapImageGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's {@code @GlideModule} library modules (the
 * processor is not part of this build): Glide finds this class by its name when it starts and lets
 * each module register its components.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final MapImageGlideModule mapImageGlideModule = new MapImageGlideModule();

    public GeneratedAppGlideModuleImpl(@NonNull Context context) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        mapImageGlideModule.registerComponents(context, glide, registry);
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
