/*
 * Routes a crop result to the owning ImageProviderFragment. When the result's c field is null, the
 * code treats it as success: it logs so, runs a task on CytadexExecutors.SINGLE and attaches a
 * success listener. Any other result reports that no image was provided.
 */
package com.cytadex.image;

import com.canhub.cropper.CropImageView;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;

import util.Preconditions2;
import logging.Logger;
import results.ResultCallback;

public final class CropResultCallback implements ResultCallback {
    public final ImageProviderFragment fragment;

    public CropResultCallback(ImageProviderFragment imageProviderFragment) {
        this.fragment = imageProviderFragment;
    }

    @Override
    public final void onResult(Object obj) {
        CropImageView.a_2 cropResult = (CropImageView.a_2) obj;
        ImageProviderFragment imageProviderFragment = this.fragment;
        Logger.debug("ImageProviderFragment", "crop image result successful?: %s", Boolean.valueOf(cropResult.c == null));
        if (cropResult.c == null) {
            Preconditions2.check(1);
            Tasks.call(CytadexExecutors.SINGLE, new n_2(imageProviderFragment)).addOnSuccessListener(new o_2(imageProviderFragment));
            return;
        }
        // This reads the extras of the fragment's current request, so request must still be set
        // when a result arrives, or this line throws.
        imageProviderFragment.onImageNotProvided(imageProviderFragment.request.extras);
    }
}
