package util;

/** A listener of values of type T whose handler does nothing; subclasses override what they need. */
public abstract class ListenerBase<T> {

    public void onLocationChanged(T value) {
    }
}
