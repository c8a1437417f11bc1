// Stand-in for the Justride ticketing SDK (com.belsavik.justride), a vendor SDK that no registry serves:
// only the members that the app calls. Its ticket service can't be had here, so no job of it ever runs.
package com.belsavik.justride.sdk.jobs;

/** Told the outcome of an SDK job once it has run. */
public interface OnJobExecutedListener {
    void onJobExecuted(JobResult result);
}
