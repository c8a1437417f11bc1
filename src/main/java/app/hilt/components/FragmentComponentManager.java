/*
 * Lazily creates one FragmentComponentImpl per fragment, using double-checked locking on a
 * volatile field. Creation needs the fragment to be attached and its host to be a
 * GeneratedComponentManager. It then asks the host, through an entry point, for a builder whose a
 * and b fields become the app and activity components. unwrapContext separately peels
 * ContextWrapper layers off a context.
 */
package app.hilt.components;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import dagger.hilt.EntryPoints;
import dagger.hilt.internal.Preconditions;

import com.google.android.play.core.appupdate.q_2;

import com.cytadex.app.ActivityComponentImpl;
import com.cytadex.app.AppComponentImpl;
import com.cytadex.app.FragmentComponentImpl;

import dagger.hilt.internal.GeneratedComponentManager;

public final class FragmentComponentManager implements GeneratedComponentManager<Object> {
    public final Fragment fragment;
    public volatile FragmentComponentImpl component;
    public final Object lock = new Object();

    public interface FragmentEntryPoint {
        q_2 getBuilder();
    }

    public FragmentComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object generatedComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }

    /**
     * Follows getBaseContext() until it reaches an Activity or a context that is not a
     * ContextWrapper. For example, a FragmentContextWrapper over an activity returns that
     * activity, while a chain with no activity ends at its innermost base context.
     */
    public static final Context unwrapContext(FragmentContextWrapper wrapper) {
        Context context = wrapper;
        while ((context instanceof ContextWrapper) && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public final FragmentComponentImpl createComponent() {
        // getHost() is null while the fragment is not attached, so a call made then throws instead
        // of building a component.
        if (this.fragment.getHost() == null) {
            throw new NullPointerException("Hilt Fragments must be attached before creating the component.");
        }
        Preconditions.checkState(this.fragment.getHost() instanceof GeneratedComponentManager, "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s", this.fragment.getHost().getClass());
        q_2 blockingGet = ((FragmentEntryPoint) EntryPoints.get(this.fragment.getHost(), FragmentEntryPoint.class)).getBuilder();
        // Forces a NullPointerException if the entry point returned no builder.
        blockingGet.getClass();
        return new FragmentComponentImpl((AppComponentImpl) blockingGet.a, (ActivityComponentImpl) blockingGet.b);
    }
}
