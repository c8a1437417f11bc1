package requests;

/** Work in flight that its owner may cancel. */
public interface PendingRequest {

    /** Cancels the work; true once it is cancelled. */
    boolean cancel(boolean mayInterruptIfRunning);
}
