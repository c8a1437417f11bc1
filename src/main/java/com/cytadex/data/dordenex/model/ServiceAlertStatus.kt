/*
 * Pairs an alert category with its description text and provides a version-0 binary serializer.
 * The serializer writes the category through the enum's serializer, then the description string.
 */
package com.cytadex.data.dordenex.model

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import java.io.IOException

data class ServiceAlertStatus(
    val category: ServiceAlertCategory,
    val description: String,
) {

    companion object {
        val CODER: ServiceAlertStatusCoder = ServiceAlertStatusCoder(ServiceAlertStatus::class.java)
    }

    class ServiceAlertStatusCoder(cls: Class<out ServiceAlertStatus?>?) :
        ObjectSerializer<ServiceAlertStatus>(cls) {

        /**
         * Only version 0 can be read.
         */
        public override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        @Throws(IOException::class)
        public override fun writeData(obj: ServiceAlertStatus, target: DataOutput) {
            target.writeNonNullObject(obj.category, ServiceAlertCategory.CODER)
            target.writeString(obj.description)
        }

        @Throws(IOException::class)
        public override fun read(source: DataInput, version: Int): ServiceAlertStatus {
            // Read order matches writeData: category first, then description. Both are non-null,
            // so a missing description cannot be stored or restored.
            val category = source.readNonNullObject(ServiceAlertCategory.CODER)
            val description = source.readNonNullString()
            return ServiceAlertStatus(category, description)
        }
    }
}
