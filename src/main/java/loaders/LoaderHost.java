/*
 * Declares a host that builds a loader from a set of callbacks, plus a factory that creates a
 * LoaderManagerImpl bound to an owner's lifecycle and view-model store.
 */
package loaders;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import loadercontent.Loader;

public abstract class LoaderHost {
    @NonNull
    public abstract Loader createLoader(@NonNull LoaderCallbacks callbacks);

    @NonNull
    public static LoaderManagerImpl createLoaderManager(@NonNull LifecycleOwner owner) {
        // The owner must also be a ViewModelStoreOwner; any other owner fails here with
        // ClassCastException.
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) owner;
        return new LoaderManagerImpl(owner, viewModelStoreOwner.getViewModelStore());
    }

    /**
     * Callbacks that a loader's user implements: create the loader for an id and arguments,
     * receive its finished data, and be told when the loader is reset.
     */
    public interface LoaderCallbacks<D> {
        @NonNull
        Loader<D> onCreateLoader(int id, Bundle args);
        void onLoadFinished(@NonNull Loader<D> loader, D data);
        void onLoaderReset(@NonNull Loader<D> loader);
    }
}
