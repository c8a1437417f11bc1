// Stand-in for the Justride ticketing SDK (com.belsavik.justride), a vendor SDK that no registry serves:
// only the members that the app calls. Its ticket service can't be had here, so no job of it ever runs.
package com.belsavik.justride.sdk.jobs.fare_blocks;

import com.belsavik.justride.sdk.jobs.JobResult;

/** The fare blocks of the brand, loaded by a job: it keeps the result that it is handed. */
public class FareBlocksRepository {

    public JobResult result;

    public static void a(FareBlocksRepository receiver, JobResult result) {
        receiver.result = result;
    }
}
