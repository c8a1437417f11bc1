package maintenance

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.p_2
import com.cytadex.maintenance.MaintenanceWorker
import java.util.concurrent.TimeUnit

/**
 * A simple composite that its subclasses implement requests for
 * maintenance jobs and execution of maintenance itself.
 */
interface MaintenanceScheduler {
    /**
     * @return The tag of the job.
     */
    fun getTag(): String

    /**
     * @return The periodic request of the job.
     */
    fun getConfiguration(): PeriodicWorkRequest

    /**
     * Builds a one time request that requires a connected network.
     */
    fun buildOneTimeRequest(): OneTimeWorkRequest {
        // Adds both the shared "maintenance_job" tag and this scheduler's own tag, so work can be
        // queried or cancelled as a group or one job at a time.
        return OneTimeWorkRequest.Builder(MaintenanceWorker::class.java)
            .addTag("maintenance_job")
            .addTag(getTag())
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
    }

    /**
     * Builds a periodic request; the flex interval is measured in hours.
     */
    fun buildPeriodicRequest(
        repeatInterval: Long,
        unit: TimeUnit,
        flexInterval: Long,
    ): PeriodicWorkRequest.Builder {
        // The flex interval is always read in hours, whatever unit applies to repeatInterval. For
        // example, repeatInterval 1 in DAYS with flexInterval 2 lets a run happen in the last 2
        // hours of each day.
        val builder: PeriodicWorkRequest.Builder = PeriodicWorkRequest.Builder(
            MaintenanceWorker::class.java,
            repeatInterval,
            unit,
            flexInterval,
            TimeUnit.HOURS,
        )
        // Returned unbuilt, so callers can still add constraints before build().
        return builder
            .addTag("maintenance_job")
            .addTag(getTag())
    }

    /**
     * Runs the maintenance itself.
     */
    @Throws(Exception::class)
    fun createWorker(context: Context): p_2.a_2
}
