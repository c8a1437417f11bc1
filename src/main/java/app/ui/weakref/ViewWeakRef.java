/*
 * Weak reference to a View, cast from Object on construction.
 */
package app.ui.weakref;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewWeakRef extends WeakReference<View> {
    public ViewWeakRef(Object obj) {
        super((View) obj);
    }
}
