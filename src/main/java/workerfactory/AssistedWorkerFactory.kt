package workerfactory

import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker

/** Builds one kind of worker for the app's worker factory, from WorkManager's context and parameters. */
typealias AssistedWorkerFactory = WorkerAssistedFactory<ListenableWorker>
