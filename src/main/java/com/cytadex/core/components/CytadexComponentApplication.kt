package com.cytadex.core.components

import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import androidx.work.WorkerFactory
import javax.inject.Inject

/** Base Application class that supplies the WorkManager configuration with the injected worker factory. */
abstract class CytadexComponentApplication : MultiDexApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: WorkerFactory

    /**
     * The lateinit factory must be injected before WorkManager reads this, or the read throws.
     */
    final override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
