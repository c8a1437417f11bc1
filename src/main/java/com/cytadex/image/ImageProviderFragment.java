package com.cytadex.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import app.base.BaseCompatFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Gets an image for its host: a photo taken with the camera, or one picked from the device's
 * images. A photo goes to onImageCaptured (by default on to onImageProvided), a picked image to
 * onImageProvided, no image to onImageNotProvided and a failure to onImageError, each with the
 * extras that the request was made with.
 */
public abstract class ImageProviderFragment extends BaseCompatFragment {
    private static final int CAPTURE_IMAGE = 1;
    private static final int PICK_IMAGE = 2;

    /** A request for an image: from the camera or the device's images, with the user's location or not. */
    public static final class ImageRequest {
        public final boolean fromCamera;
        public final boolean withLocation;
        public final Bundle extras;

        public ImageRequest(boolean fromCamera, boolean withLocation, Bundle extras) {
            this.fromCamera = fromCamera;
            this.withLocation = withLocation;
            this.extras = extras;
        }
    }

    /** The request being served, null when none is. */
    public ImageRequest request;

    /** The file that the photo being taken goes to, null when none is being taken. */
    public File pendingImage;

    public void requestImage(boolean fromCamera, boolean withLocation, Bundle extras) {
        this.request = new ImageRequest(fromCamera, withLocation, extras);
        if (fromCamera) {
            this.pendingImage = new File(requireContext().getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_IMAGE);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    public void onImageCaptured(@NonNull File file, boolean withLocation, Bundle extras) {
        this.pendingImage = null;
        onImageProvided(file, withLocation, extras);
    }

    /** The request is served; by default nothing more is done with the image. */
    public void onImageProvided(@NonNull File file, boolean withLocation, Bundle extras) {
        this.request = null;
    }

    public void onImageNotProvided(Bundle extras) {
        this.request = null;
    }

    public void onImageError(Exception exception, Bundle extras) {
        this.request = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImageRequest served = this.request;
        if ((requestCode != CAPTURE_IMAGE && requestCode != PICK_IMAGE) || served == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            onImageNotProvided(served.extras);
            return;
        }
        try {
            if (requestCode == CAPTURE_IMAGE) {
                // Without an output address the camera hands back the photo itself.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                try (OutputStream out = new FileOutputStream(this.pendingImage)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                onImageCaptured(this.pendingImage, served.withLocation, served.extras);
            } else {
                File file = new File(requireContext().getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData())) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                onImageProvided(file, served.withLocation, served.extras);
            }
        } catch (IOException | RuntimeException e) {
            onImageError(e, served.extras);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.request != null) {
            bundle.putBooleanArray("imageRequest", new boolean[]{this.request.fromCamera, this.request.withLocation});
            bundle.putBundle("imageRequestExtras", this.request.extras);
        }
        if (this.pendingImage != null) {
            bundle.putString("pendingImage", this.pendingImage.getPath());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null && bundle.getBooleanArray("imageRequest") != null) {
            boolean[] flags = bundle.getBooleanArray("imageRequest");
            this.request = new ImageRequest(flags[0], flags[1], bundle.getBundle("imageRequestExtras"));
        }
        if (bundle != null && bundle.getString("pendingImage") != null) {
            this.pendingImage = new File(bundle.getString("pendingImage"));
        }
    }
}
