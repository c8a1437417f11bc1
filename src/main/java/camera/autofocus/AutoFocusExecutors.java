/*
 * Owns a TransitArrivalsCache and three thread pools from ExecutorFactory, named af-stop, af-line
 * and af-arrivals and created with arguments 2, 3 and 5. Every member is built eagerly in the
 * constructor and none is ever reassigned.
 */
package camera.autofocus;

import androidx.annotation.NonNull;

import utils.ExecutorFactory;

import java.util.concurrent.ThreadPoolExecutor;

public final class AutoFocusExecutors {


    @NonNull
    public final TransitArrivalsCache state;

    @NonNull
    public final ThreadPoolExecutor stopExecutor, lineExecutor, arrivalsExecutor;

    public AutoFocusExecutors() {
        state = new TransitArrivalsCache();
        stopExecutor = ExecutorFactory.createExecutor(2, "af-stop");
        lineExecutor = ExecutorFactory.createExecutor(3, "af-line");
        arrivalsExecutor = ExecutorFactory.createExecutor(5, "af-arrivals");
    }
}
