/*
 * Defines a WorkRequest subclass and its builder, which defaults to DiagnosticsWorker and refuses
 * backoff criteria for work that requires device idle.
 */
package androidx.work

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.DiagnosticsWorker

import java.util.UUID

public class s_2(
    id: UUID,
    workSpec: WorkSpec,
    tags: Set<String>
) : WorkRequest(id, workSpec, tags) {

    /**
     * Builder for [s_2].
     */
    public class a_2 : WorkRequest.Builder<a_2, s_2> {
        public constructor() : super(DiagnosticsWorker::class.java)

        public constructor(workerClass: Class<out ListenableWorker>) : super(workerClass)

        override fun buildInternal(): s_2 {
            // Checked when the request is built, so the conflict raises IllegalArgumentException
            // from build whatever order the settings were made in.
            if (backoffCriteriaSet && workSpec.constraints.requiresDeviceIdle()) {
                throw IllegalArgumentException("Cannot set backoff criteria on an idle mode job")
            }
            return s_2(id, workSpec, tags)
        }

        /**
         * Returns the builder itself so inherited setters chain with the a_2 type.
         */
        override val thisObject: a_2
            get() = this
    }
}
