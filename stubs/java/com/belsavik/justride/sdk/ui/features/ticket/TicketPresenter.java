// Stand-in for the Justride ticketing SDK (com.belsavik.justride), a vendor SDK that no registry serves:
// only the members that the app calls. Its ticket service can't be had here, so no job of it ever runs.
package com.belsavik.justride.sdk.ui.features.ticket;

import com.belsavik.justride.sdk.jobs.JobResult;

/** A ticket screen's presenter, fed by its ticket job: it keeps the result that it is handed. */
public class TicketPresenter {

    public JobResult result;

    public static void b(TicketPresenter receiver, JobResult result) {
        receiver.result = result;
    }
}
