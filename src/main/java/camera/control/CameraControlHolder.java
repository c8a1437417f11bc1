/*
 * Mutable holder for a single Camera2CameraInfoImpl, kept in its config field.
 */
package camera.control;

import app.shared.Camera2CameraInfoImpl;

public final class CameraControlHolder {

    public Camera2CameraInfoImpl config;
}
