package com.cytadex.image;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.cytadex.CytadexExecutors;
import com.cytadex.core.model.image.Image;

import util.Preconditions2;
import collections.ListUtils;
import app.image2.AnchoredBitmap;
import app.image3.ImageBinder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import logging.Logger;
import requests.PendingRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A class which resolves a {@link Collection} of {@link Image}.
 *
 * <p>When all the image requests have completed the callback
 * {@link #onResolved(HashMap, boolean)} will be invoked with the results. The task will be
 * automatically cancelled if the lifecycle owner's state is destroyed while images are still
 * pending.
 *
 * @param <R> The type of result that is built for each image.
 */
@SuppressWarnings("unchecked")
public abstract class ImageCollectionResolver<R> implements PendingRequest {

    /**
     * The context for the operation.
     */
    @NonNull
    public final Context context;

    /**
     * The lifecycle owner for this operation, used to observe lifecycle events (for example, to
     * cancel the operation when the lifecycle owner is destroyed).
     */
    @NonNull
    public final LifecycleOwner lifecycleOwner;

    /**
     * The set of images that we want to resolve.
     */
    @NonNull
    public final HashSet<Image> images;

    /**
     * The type of result that is expected to be built by Glide for each image.
     */
    @NonNull
    public final Class<R> resultClass;

    /**
     * The number of "pending" images for this operation.
     */
    public int pendingCount;

    /**
     * The image requests that were created to resolve the images.
     */
    @NonNull
    public final ArrayList<FutureTarget<R>> requests;

    /**
     * The image results that were resolved for each image.
     */
    @NonNull
    public final HashMap results;

    /**
     * The observer for the lifecycle owner (in order to listen for "onDestroy" event).
     */
    @NonNull
    public final androidx.lifecycle.DefaultLifecycleObserver lifecycleObserver = new androidx.lifecycle.DefaultLifecycleObserver() {
        // This observer is added in the constructor, so a destroy before resolve() also cancels
        // when images exist. A count of 0 means delivery has started, and -1 means the task is
        // already cancelled; both skip the cancel.
        @Override
        public final void onDestroy(@NonNull LifecycleOwner owner) {

            // Remove the observer because the lifecycle owner has been destroyed.
            owner.getLifecycle().removeObserver(this);

            // Cancel the all image requests if we are still pending on images.
            if (pendingCount > 0) {
                cancel(true);
            }
        }
    };

    /**
     * Builds the glide image request for the specified image.
     */
    @NonNull
    public com.bumptech.glide.RequestBuilder<R> buildRequest(@NonNull Context context, @NonNull Image image) {
        // resolve() calls this once per image with the application context. The listener casts the
        // model back to Image, so overrides must keep the Image as the load model.
        return ImageBinder.applyImageOptions((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                .as(resultClass)
                .theme(context.getTheme()), image);
    }

    /**
     * Inspect the specified image result and check if it is resolved. By default, this method will
     * check if the specified result is not null.
     *
     * @param result The result to inspect.
     * @return True if the result is resolved.
     */
    public boolean isResolved(Object result) {
        // Runs on the main thread during delivery. A failed load stores null, so the default
        // treats failures as unresolved; overrides can also reject non-null results.
        return result != null;
    }

    /**
     * A callback that is invoked to clean up / release any resources that might be allocated prior
     * to the task completion (results or cancellation). Subclasses should override this method if
     * they are using resources, such as bitmap pools, drawables or others.
     */
    public void onCleanup() {
    }

    /**
     * A callback that is invoked once all the image requests have completed.
     *
     * @param results  The results of the resolved images.
     * @param resolved The flag indicates if all the image results are resolved.
     */
    public abstract void onResolved(@NonNull HashMap results, boolean resolved);

    /**
     * Stores the specified result of a resolved image.
     */
    public static void storeResult(@NonNull ImageCollectionResolver resolver, @NonNull Image image, Object result) {
        // Load callbacks may arrive on different threads. Locking on the resolver shares one
        // monitor with the synchronized methods, so the map update and the count change happen
        // together.
        synchronized (resolver) {
            resolver.results.put(image, result);
            // After cancel() the count is -1, and late results only push it lower (-1 to -2). That
            // way deliverIfReady() never sees 0 again.
            resolver.pendingCount--;
            resolver.deliverIfReady();
        }
    }

    public ImageCollectionResolver(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner, @NonNull Collection<? extends Image> images) {
        Preconditions2.checkNotNull(context, "context");
        this.context = context;
        Preconditions2.checkNotNull(lifecycleOwner, "lifecycleOwner");
        this.lifecycleOwner = lifecycleOwner;
        // The observer is registered before the null checks below, so a null images argument
        // throws with the observer already attached.
        this.lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
        Preconditions2.checkNotNull(images, "images");
        // pendingCount is taken from this set's size, not the input's. Equal images therefore
        // share one request and one result entry.
        this.images = ListUtils.toHashSet((Iterable) images, null, image -> image);
        // The result class is always AnchoredBitmap, whatever R the subclass declares.
        resultClass = ((Class<R>) AnchoredBitmap.class);
        pendingCount = this.images.size();
        requests = new ArrayList<>(pendingCount);
        results = new HashMap<>(pendingCount);
    }

    /**
     * Delivers the results if the collection of images has all been resolved.
     */
    public final synchronized void deliverIfReady() {

        // Cannot deliver if we are still waiting on images.
        if (pendingCount != 0) {
            // This returns both while images are pending (count above 0) and after cancellation
            // (count below 0).
            return;
        }

        // This operation should always be done on the main thread, if not try re-run it on the main.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // The repost runs the whole method again on the main thread, so the count is checked
            // once more there.
            CytadexExecutors.MAIN_THREAD.execute(this::deliverIfReady);
            return;
        }

        // We can stop observing lifecycle events now.
        lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);

        // Check if all the image have been resolved correctly or not.
        boolean resolved = true;
        // Images with no entry in the results map also count as unresolved, because get() returns
        // null.
        for (Image image : images) {
            Object result = results.get(image);
            if (!isResolved(result)) {
                resolved = false;
                Logger.warn("ImageCollectionResolver", "Unable to resolve image=%s, date=%s", image, result);
                // Only the first unresolved image is logged, because one failure is enough to
                // report false.
                break;
            }
        }

        // Deliver the image results to the callback.
        onResolved(results, resolved);
    }

    /**
     * Resolves all the images in the collection. Does nothing if the image requests were already
     * started.
     */
    public final synchronized void resolve() {

        // When the owner is already destroyed, no requests are made and onResolved is never
        // called.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            Logger.warn("ImageCollectionResolver", "resolve cannot be called when lifecycle owner's state is destroyed");
            return;
        }

        // If there are no images, deliver to callback right away.
        if (images.isEmpty()) {
            // With no images the count starts at 0, so each call to resolve() delivers again.
            deliverIfReady();
            return;
        }

        // If we started the resolving already, stop here.
        if (requests.size() > 0) {
            return;
        }

        // 1. Create the listener to handle the image results.
        final RequestListener<R> listener = new RequestListener<R>() {
            // Failures are stored as null and counted like successes, so one failed image does not
            // hold back delivery of the rest.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
                // important: must return false here to ensure exception behavior still happens
                Image image = (Image) model;
                storeResult(ImageCollectionResolver.this, image, null);
                return false;
            }

            @Override
            public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
                              boolean isFirstResource) {
                // important: must return false here to ensure image load behavior still happens
                Image image = (Image) model;
                storeResult(ImageCollectionResolver.this, image, resource);
                return false;
            }
        };

        // 2. Loop all the images, build the image requests and listen the returned results.
        // We use application context for the image requests.
        Context applicationContext = context.getApplicationContext();
        for (Image image : images) {
            FutureTarget<R> request = buildRequest(applicationContext, image)
                    .listener(listener)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
            requests.add(request);
        }
    }

    /**
     * mayInterruptIfRunning is ignored, and requests are cancelled without interruption. This
     * always returns true and runs onCleanup on every call, including repeated ones.
     */
    @Override
    public final synchronized boolean cancel(boolean mayInterruptIfRunning) {

        // Set the pending count to -1 indicate the operation was cancelled. This makes sure that
        // results of requests arriving after the cancellation are never delivered.
        pendingCount = -1;

        // Cancel all the pending image request. We also need to clean the list for future
        // cancellations.
        for (FutureTarget<R> request : requests) {
            request.cancel(false);
        }
        // After clearing, a second cancel() has no requests left to cancel.
        requests.clear();

        // Invoke the callback to clean up any resources we allocated.
        onCleanup();

        return true;
    }
}
