// Stand-in for the Justride ticketing SDK (com.belsavik.justride), a vendor SDK that no registry serves:
// only the members that the app calls. Its ticket service can't be had here, so no job of it ever runs.
package com.belsavik.justride.sdk.ui.features.universalticket;

import androidx.fragment.app.Fragment;

import com.belsavik.justride.sdk.jobs.JobResult;

/** The SDK's ticket screen, fed by its ticket job: it keeps the result that it is handed. */
public class UniversalTicketFragment extends Fragment {

    public JobResult result;

    public static void onTicketLoaded(UniversalTicketFragment receiver, JobResult result) {
        receiver.result = result;
    }
}
