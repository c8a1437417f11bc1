/*
 * Forwards a finished job's result to a static handler chosen by kind: 0 goes to the ticket
 * fragment's loaded handler, and any other value goes to the ticket info presenter's handler.
 */
package com.belsavik.justride.sdk.ui.features.universalticket;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.OnJobExecutedListener;
import com.belsavik.justride.sdk.ui.features.ticket_info.TicketInfoPresenter;

public final class UniversalTicketJobListener implements OnJobExecutedListener {
    public final int kind;
    public final Object owner;

    /**
     * Arguments come in the order owner, kind, which is the reverse of UniversalTicketCallback.
     */
    public UniversalTicketJobListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onJobExecuted(JobResult result) {
        switch (kind) {
            case 0:
                UniversalTicketFragment.onTicketLoaded((UniversalTicketFragment) owner, result);
                return;
            // Any kind other than 0 lands here, so the owner must then be a TicketInfoPresenter.
            default:
                TicketInfoPresenter.onTicketInfoLoaded((TicketInfoPresenter) owner, result);
                return;
        }
    }
}
