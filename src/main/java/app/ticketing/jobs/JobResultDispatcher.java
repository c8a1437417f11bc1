/*
 * Passes a finished job's result to one of two receivers, chosen by an integer type. Type 0 passes
 * the receiver and the result to the static FareBlocksRepository.a, and every other value passes
 * them to TicketPresenter.b. The receiver must have the class that its type expects, or the cast
 * throws ClassCastException.
 */
package app.ticketing.jobs;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.OnJobExecutedListener;
import com.belsavik.justride.sdk.jobs.fare_blocks.FareBlocksRepository;
import com.belsavik.justride.sdk.ui.features.ticket.TicketPresenter;

/** An {@link OnJobExecutedListener} that forwards job results to a receiver chosen by type. */
public final class JobResultDispatcher implements OnJobExecutedListener {

    public final int type;

    public final Object receiver;

    public JobResultDispatcher(Object receiver, int type) {
        this.type = type;
        this.receiver = receiver;
    }

    @Override
    public final void onJobExecuted(JobResult result) {
        // Only 0 selects the first branch. Every other value, including negative ones, reaches the
        // TicketPresenter branch.
        switch (type) {
            case 0:
                FareBlocksRepository.a((FareBlocksRepository) receiver, result);
                return;
            default:
                TicketPresenter.b((TicketPresenter) receiver, result);
                return;
        }
    }
}
