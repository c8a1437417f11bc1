/*
 * Chooses an EGL framebuffer configuration by trying a fixed list of attribute sets from richest
 * to plainest and returning the first one the display can satisfy. On boards named in MapView.p,
 * every set that asks for sample buffers is skipped. If no set matches, an
 * IllegalArgumentException is thrown.
 */
package app.map.egl;

import android.opengl.GLSurfaceView;
import android.os.Build;

import com.nutiteq.MapView;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * The EGL config chooser for selecting the most suitable EGL configuration
 */
public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * Tried in order: 8-bit RGB with 24-bit depth and 4x multisampling, the same without
     * multisampling, 565 colour with 24-bit depth, 8-bit RGB with 16-bit depth, then 565 with
     * 16-bit depth. None asks for stencil bits, and each list ends with EGL_NONE as
     * eglChooseConfig requires.
     */
    private static final int[][] possibleConfigs = new int[][] { { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 24,
            EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 4, EGL10.EGL_NONE }, { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
            EGL10.EGL_DEPTH_SIZE, 24, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE }, { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 24,
            EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE }, { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 0,
            EGL10.EGL_NONE }, { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE } };

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        final String model = Build.MODEL;
        final String os = Build.BOARD;
        final String name = Build.PRODUCT;
        // Build.BOARD must equal an entry of MapView.p exactly for the multisample skip to apply.
        final boolean isMultisampleUnsupported = Arrays.asList(MapView.p).contains(os);

        for (int[] configDescription : possibleConfigs) {

            /* Skip multisampled configs on boards listed as not supporting multisample */
            if (isMultisampleUnsupported) {

                /* Test for EGL_SAMPLE_BUFFERS */
                boolean isMultisampled = false;

                // Stopping at length - 1 keeps i + 1 in bounds. In the first list the key sits at
                // index 10, and its value 1 at index 11 marks the set as multisampled.
                for (int i = 0; i < configDescription.length - 1; ++i) {
                    if (configDescription[i] == EGL10.EGL_SAMPLE_BUFFERS) {
                        isMultisampled = configDescription[i + 1] > 0;
                        break;
                    }
                }

                if (isMultisampled) {
                    continue;
                }
            }

            // Only one config is requested. A true return that reports zero matches still moves on
            // to the next set.
            int[] num_config = new int[1];
            EGLConfig[] configs = new EGLConfig[1];

            if (egl.eglChooseConfig(display, configDescription, configs, 1, num_config) && (num_config[0] > 0)) {
                return configs[0];
            }
        }

        // Reached when every set fails, for example on a listed board where all four
        // non-multisampled sets are rejected.
        throw new IllegalArgumentException("eglChooseConfig failed");
    }

}
