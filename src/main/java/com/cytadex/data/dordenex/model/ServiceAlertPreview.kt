/*
 * Summary of one service alert plus a versioned binary serializer for it. writeData and read must
 * handle fields in the same order: id, status, title, then publication, start and end times.
 * Status is delegated to ServiceAlertStatus.CODER and times to UtcTime.SERIALIZER.
 */
package com.cytadex.data.dordenex.model

import com.cytadex.core.model.time.UtcTime
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import java.io.IOException

data class ServiceAlertPreview(
    val alertId: String,
    val status: ServiceAlertStatus,
    val title: String,
    val publicationTime: UtcTime?,
    val startTime: UtcTime?,
    val endTime: UtcTime?,
) {

    companion object {
        val CODER: ServiceAlertPreviewCoder = ServiceAlertPreviewCoder(ServiceAlertPreview::class.java)
    }

    class ServiceAlertPreviewCoder(type: Class<ServiceAlertPreview>) : ObjectSerializer<ServiceAlertPreview>(type) {

        /**
         * Only version 0 is accepted, which is why read never branches on its version argument.
         */
        public override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        @Throws(IOException::class)
        override fun writeData(obj: ServiceAlertPreview, target: DataOutput) {
            target.writeString(obj.alertId)
            // Status must be non-null, while the three times go through writeNullableObject so a
            // null time round-trips as null.
            target.writeNonNullObject(obj.status, ServiceAlertStatus.CODER)
            target.writeString(obj.title)
            target.writeNullableObject(obj.publicationTime, UtcTime.SERIALIZER)
            target.writeNullableObject(obj.startTime, UtcTime.SERIALIZER)
            target.writeNullableObject(obj.endTime, UtcTime.SERIALIZER)
        }

        @Throws(IOException::class)
        override fun read(source: DataInput, version: Int): ServiceAlertPreview {
            // Reads follow the write order exactly; changing one side's order without the other
            // would misread stored data.
            return ServiceAlertPreview(
                alertId = source.readNonNullString(),
                status = source.readNonNullObject(ServiceAlertStatus.CODER),
                title = source.readNonNullString(),
                publicationTime = source.readNullableObject(UtcTime.SERIALIZER),
                startTime = source.readNullableObject(UtcTime.SERIALIZER),
                endTime = source.readNullableObject(UtcTime.SERIALIZER)
            )
        }
    }
}
