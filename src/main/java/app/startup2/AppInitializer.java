/*
 * Finds component initializers named in a Bundle and creates each one once, dependencies first. A
 * single instance holding the application context is built lazily under instanceLock.
 * discoverInitializers collects matching classes into discoveredClasses and initializes each one.
 * initializeComponent recurses depth-first, using the passed set to track classes still in
 * progress and initializedComponents to cache finished results.
 */
package app.startup2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.startup.StartupException;

import app.tracing.TraceNames;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {

    @NonNull
    public final Context context;

    @NonNull
    public final HashSet discoveredClasses;

    @NonNull
    public final HashMap initializedComponents;

    @NonNull
    public static final Object instanceLock = new Object();

    @SuppressLint({"StaticFieldLeak"})
    public static volatile AppInitializer instance = null;

    public AppInitializer(@NonNull Context context) {
        // Keeping the application context stops the static instance from holding a shorter-lived
        // context.
        this.context = context.getApplicationContext();
        this.discoveredClasses = new HashSet();
        this.initializedComponents = new HashMap();
    }

    @NonNull
    public static AppInitializer getInstance(@NonNull Context context) {
        // The unlocked check avoids taking the lock once the instance is set. The locked check
        // stops two racing threads from each creating one. The context passed in later calls is
        // ignored.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverInitializers(@Nullable Bundle bundle) {
        String string = this.context.getString(StartupResources.androidx_startup);
        if (bundle != null) {
            try {
                // One in-progress set is shared by all roots and is empty again after each
                // successful root.
                HashSet hashSet = new HashSet();
                for (String str : bundle.keySet()) {
                    // A key counts only when its value is a string equal to the startup marker;
                    // missing or non-string values give null and do not match.
                    if (string.equals(bundle.getString(str, null))) {
                        Class<?> cls = Class.forName(str);
                        // A marked class that does not implement ComponentInitializer is skipped
                        // without error; an unknown class name fails the whole discovery as a
                        // StartupException.
                        if (ComponentInitializer.class.isAssignableFrom(cls)) {
                            this.discoveredClasses.add(cls);
                        }
                    }
                }
                // discoveredClasses is an instance field, so a second call walks earlier classes
                // again, but those already created come straight from the cache.
                Iterator it = this.discoveredClasses.iterator();
                while (it.hasNext()) {
                    Class<?> cls2 = (Class) it.next();
                    initializeComponent(cls2, hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException((Throwable) e);
            }
        }
    }

    @NonNull
    public final Object initializeComponent(@NonNull Class cls, @NonNull HashSet hashSet) {
        HashMap hashMap = this.initializedComponents;
        boolean b = TraceNames.isEnabled();
        try {
            if (b) {
                Trace.beginSection(TraceNames.truncate(cls.getSimpleName()));
            }
            // For a cycle such as A depending on B and B on A, A is still in the set when B asks
            // for it. The IllegalStateException thrown here reaches A's frame and is wrapped there
            // as a StartupException.
            if (hashSet.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            if (!hashMap.containsKey(cls)) {
                hashSet.add(cls);
                try {
                    // Needs an accessible no-argument constructor; any reflection failure is
                    // wrapped as a StartupException.
                    ComponentInitializer componentInitializer = (ComponentInitializer) cls.getDeclaredConstructor(null).newInstance(null);
                    List<Class<? extends ComponentInitializer<?>>> dependencies = componentInitializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends ComponentInitializer<?>> cls2 : dependencies) {
                            if (!hashMap.containsKey(cls2)) {
                                initializeComponent(cls2, hashSet);
                            }
                        }
                    }
                    Object objCreate = componentInitializer.create(this.context);
                    // The class leaves the in-progress set only on success; on failure the
                    // exception ends the whole discovery.
                    hashSet.remove(cls);
                    hashMap.put(cls, objCreate);
                    return objCreate;
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            }
            return hashMap.get(cls);
        } finally {
            Trace.endSection();
        }
    }
}
