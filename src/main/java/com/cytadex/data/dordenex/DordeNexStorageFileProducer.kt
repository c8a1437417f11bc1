package com.cytadex.data.dordenex

import java.io.File
import storage.AppStorage

/** The folder, in the service alerts' storage, of the stores with the given number. */
class DordeNexStorageFileProducer(private val storage: AppStorage, private val storeNumber: Int) : () -> File {

    override fun invoke(): File = storage["service_alerts_$storeNumber"]
}
