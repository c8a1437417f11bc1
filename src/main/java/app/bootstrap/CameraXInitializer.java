package app.bootstrap;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.k1_2;
import androidx.camera.core.impl.l1_2;

import executor.ExecutorProvider;

public final class CameraXInitializer {

    /**
     * Volatile so that a configuration assigned on one thread is seen by readers on other threads.
     */
    @NonNull
    public static volatile l1_2 cameraConfig;

    static {
        // Registers the default callback on the shared k1_2 instance.
        k1_2.c.a.a(ExecutorProvider.get(), new k1_2.a_2<>(new DefaultCameraCallback()));
    }
}
