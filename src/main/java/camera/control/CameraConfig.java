/*
 * Wraps a CameraX Config behind the m1_2 interface, whose b method returns the wrapped config
 * unchanged. The nested Builder keeps its options in a mutable config created by z0_2.P. build
 * passes that config to e1_2.O and wraps the result in a new CameraConfig. fromConfig creates an
 * empty Builder and passes config.f a CallbackRouter holding both the builder and the source
 * config, then returns the builder.
 */
package camera.control;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.e1_2;
import androidx.camera.core.impl.m1_2;
import androidx.camera.core.impl.y0_2;
import androidx.camera.core.impl.z0_2;

import app.events.CallbackRouter;
import cameraconfig.ConfigBuilder;

public class CameraConfig implements m1_2 {

    public final Config config;

    public CameraConfig(@NonNull final Config config) {
        this.config = config;
    }

    @NonNull
    @Override
    public final Config b() {
        return config;
    }

    /**
     * Builder for a {@link CameraConfig}.
     */
    public static final class Builder implements ConfigBuilder<CameraConfig> {

        public Builder() {}

        /**
         * Creates a Builder from a {@link Config} object.
         */
        @NonNull
        public static CameraConfig.Builder fromConfig(@NonNull final Config config) {
            final CameraConfig.Builder builder = new CameraConfig.Builder();
            config.f(new CallbackRouter(3, builder, config));
            return builder;
        }

        public final z0_2 mutableConfig =  z0_2.P();

        @NonNull
        @Override
        public final y0_2 getMutableConfig() {
            throw null;
        }

        @NonNull
        public final CameraConfig build() {
            return new CameraConfig(e1_2.O(mutableConfig));
        }
    }
}
