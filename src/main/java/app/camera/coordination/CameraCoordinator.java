package app.camera.coordination;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraInfoInternal;

import com.google.android.play.core.appupdate.e_2;

import app.camera.concurrent.CoordinatorInterface;
import app.camera.context.CameraContext;
import camera.control.CameraControlHolder;
import app.camera.core.CameraInfoItem;
import app.camera.core.CameraLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.shared.UnavailableCameraInfo;
import app.shared.CameraIdValidator;
import app.shared.Camera2CameraInfoImpl;

/**
 * Keeps track of which camera ids can run at the same time and finds an active camera
 * that can be operated together with a given one.
 */
public final class CameraCoordinator implements CoordinatorInterface {

    public int mode = 0;
    @NonNull
    public final HashMap<String, List<String>> concurrentCameraIdMap = new HashMap<>();
    @NonNull
    public final HashSet<Set<String>> concurrentCameraIdSets = new HashSet<>();
    @NonNull
    public final ArrayList entries = new ArrayList<>();
    @NonNull
    public final ArrayList<CameraInfoItem> activeCameraInfos = new ArrayList<>();

    /**
     * Builds a symmetric partner map from the platform's concurrent camera id combinations. If the
     * query throws, the combinations stay empty, so the map stays empty and every lookup returns
     * null.
     */
    public CameraCoordinator(@NonNull CameraContext cameraContext) {
        // Compute concurrent camera ids.
        Set<Set<String>> concurrentCameraIdCombinations = new HashSet<>();

        try {
            concurrentCameraIdCombinations = cameraContext.cameraManager.getConcurrentCameraIds();

        } catch (CameraAccessExceptionCompat e) {
            CameraLogger.log("Camera2CameraCoordinator");
        }

        for (Set<String> concurrentCameraIds : concurrentCameraIdCombinations) {
            List<String> combinations = new ArrayList<>(concurrentCameraIds);
            // Combinations with fewer than two ids cannot form a pair and are skipped.
            if (combinations.size() < 2) {
                continue;
            }

            // Only the first two ids in the set's iteration order are paired. Any further ids in
            // the same combination are not recorded.
            String twoCameraConcurrent1 = combinations.get(0);
            String twoCameraConcurrent2 = combinations.get(1);

            // If either id is invalid, or validation throws, the whole pair is dropped rather than
            // keeping the valid half.
            try {
                if (!CameraIdValidator.isValid(twoCameraConcurrent1, cameraContext)) {
                    continue;
                }
                if (!CameraIdValidator.isValid(twoCameraConcurrent2, cameraContext)) {
                    continue;
                }
            } catch (InitializationException e) {
                CameraLogger.log("Camera2CameraCoordinator");
                continue;
            }

            // Camera ids from supported DualCameras
            Set<String> set = new HashSet<>(Arrays.asList(
                    twoCameraConcurrent1, twoCameraConcurrent2
            ));

            // Sets compare by content, so {"0","1"} and {"1","0"} are stored once.
            concurrentCameraIdSets.add(set);

            if (!concurrentCameraIdMap.containsKey(twoCameraConcurrent1)) {
                concurrentCameraIdMap.put(twoCameraConcurrent1, new ArrayList<>());
            }

            if (!concurrentCameraIdMap.containsKey(twoCameraConcurrent2)) {
                concurrentCameraIdMap.put(twoCameraConcurrent2, new ArrayList<>());
            }

            // Each id lists the other. For example, the pair {"0","1"} gives "0"->["1"] and
            // "1"->["0"]. A pair seen in several combinations adds the partner again.
            concurrentCameraIdMap.get(twoCameraConcurrent1).add(combinations.get(1));
            concurrentCameraIdMap.get(twoCameraConcurrent2).add(combinations.get(0));
        }
    }

    /**
     * Find an active {@link CameraInfoItem} in the list of active cameras
     * which can be operated together with the given camera.
     *
     * @return the id of the active camera which can be operated together with
     * the given concurrent camera, or <code>null</code> if no match is found.
     **/
    public final String findCoexistingCamera(@NonNull String concurrentCameraId) {
        if (!concurrentCameraIdMap.containsKey(concurrentCameraId)) {
            return null;
        }
        // Partner order decides the result: the first partner that is active wins, not the first
        // active camera.
        for (String id : concurrentCameraIdMap.get(concurrentCameraId)) {
            for (CameraInfoItem cameraInfo : activeCameraInfos) {
                CameraControlHolder camera2CameraInfo;
                if (cameraInfo instanceof UnavailableCameraInfo) {
                    // Skip any unavailable cameras since we won't be able to
                    // extract their ids.
                    camera2CameraInfo = null;
                } else {
                    // Every item that is not an UnavailableCameraInfo must be a CameraInfoInternal
                    // whose implementation is a Camera2CameraInfoImpl, or the casts throw
                    // ClassCastException.
                    CameraInfoInternal impl = ((CameraInfoInternal) cameraInfo).getImplementation();
                    e_2.g(
                            "CameraInfo doesn't contain Camera2 implementation.",
                            impl instanceof Camera2CameraInfoImpl
                    );
                    camera2CameraInfo = ((Camera2CameraInfoImpl) impl).controlHolder;
                }
                // There is a match only if one camera ID is in the
                // concurrent camera id pairs and the other is in the activated camera id list.
                if (camera2CameraInfo != null && id.equals(camera2CameraInfo.cameraInfo.cameraId)) {
                    return id;
                }
            }
        }
        return null;
    }
}
