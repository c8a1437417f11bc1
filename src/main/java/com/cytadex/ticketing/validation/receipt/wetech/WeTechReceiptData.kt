/*
 * Holds a WeTech ticket receipt. It adds code, image, text and expiry fields to the ticket id,
 * time and label that ReceiptResult keeps, and lets visitors dispatch on it. The companion
 * serializer writes every field in one fixed order, and read takes them back in that same order,
 * so the two methods must change together. Version 1 streams end with three fields (action label,
 * visual code, validation info) that version 0 streams lack. read sets these to null for version
 * 0, while writeData always writes the version 1 layout.
 */
package com.cytadex.ticketing.validation.receipt.wetech

import com.cytadex.image.ImageCoders
import com.cytadex.core.model.image.Image
import com.cytadex.ticketing.ticket.TicketId
import ticketreceipt.ReceiptResult
import ticketreceipt.SecondaryAction
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import java.io.IOException

/**
 * ticketId, timestamp and label go straight to the ReceiptResult constructor. Every field declared
 * here is nullable, so any of them may be missing from a receipt.
 */
class WeTechReceiptData(
    ticketId: TicketId,
    timestamp: Long,
    label: String?,
    val pnrCode: String?,
    val image: Image?,
    val title: String?,
    val subtitle: String?,
    val expirationTime: Long?,
    val description: String?,
    val details: WeTechActivationInfo?,
    val actionLabel: String?,
    val visualCode: WeTechVisualCode?,
    val validationInfo: SecondaryAction?
) : ReceiptResult(ticketId, timestamp, label) {
    /**
     * Routes to the visitor's WeTech-specific method, so callers can handle each receipt kind
     * without casting.
     */
    override fun <R, E : Exception> accept(visitor: ReceiptResult.Visitor<R, E>): R {
        return visitor.visitWeTechReceipt(this)
    }

    companion object {
        @JvmField
        val serializer =
            object : ObjectSerializer<WeTechReceiptData>(1, WeTechReceiptData::class.java) {
                override fun isVersionSupported(version: Int): Boolean {
                    // Only 0 and 1 are accepted. read handles the difference by skipping the three
                    // newest fields for version 0.
                    return version in 0..1
                }

                @Throws(IOException::class)
                override fun read(
                    source: DataInput,
                    version: Int
                ): WeTechReceiptData {
                    // Must stay paired with the version int and the id data that writeData writes
                    // for the ticket id.
                    val ticketId = TicketId.CODER.read(source)
                    val timestamp = source.readLong()
                    val label = source.readNullableString()
                    val pnrCode = source.readNullableString()
                    val image = source.readNullable(
                        ImageCoders.getInstance().imageCoder
                    )
                    val title = source.readNullableString()
                    val subtitle = source.readNullableString()
                    // -1 marks a missing expiration time
                    val expirationTime = source.readLong().takeIf { it != -1L }
                    val description = source.readNullableString()
                    val details = source.readObject(
                        WeTechActivationInfo.ADAPTER
                    )

                    // Version 0 data ends after details, so these three fields are not read and
                    // default to null.
                    val actionLabel = if (version > 0) {
                        source.readNullableString()
                    } else {
                        null
                    }

                    val visualCode = if (version > 0) {
                        source.readObject(WeTechVisualCode.serializer)
                    } else {
                        null
                    }
                    val validationInfo = if (version > 0) {
                        source.readObject(SecondaryAction.serializer)
                    } else {
                        null
                    }

                    return WeTechReceiptData(
                        ticketId,
                        timestamp,
                        label,
                        pnrCode,
                        image,
                        title,
                        subtitle,
                        expirationTime,
                        description,
                        details,
                        actionLabel,
                        visualCode,
                        validationInfo
                    )
                }

                @Throws(IOException::class)
                override fun writeData(
                    obj: WeTechReceiptData,
                    target: DataOutput
                ) {
                    target.writeInt(TicketId.CODER.version)
                    TicketId.CODER.writeData(obj.ticketId, target)
                    // purchaseTime and transferText fill the slots that read takes as timestamp
                    // and label, the values handed to the ReceiptResult constructor.
                    target.writeLong(obj.purchaseTime)
                    target.writeNullableString(obj.transferText)
                    target.writeNullableString(obj.pnrCode)
                    target.writeNullable(obj.image, ImageCoders.getInstance().imageCoder)
                    target.writeNullableString(obj.title)
                    target.writeNullableString(obj.subtitle)
                    // Null is stored as -1L, so an expiration time that really is -1 reads back as
                    // null.
                    target.writeLong(obj.expirationTime ?: -1L)
                    target.writeNullableString(obj.description)
                    target.writeObject(obj.details, WeTechActivationInfo.ADAPTER)
                    // These three are written unconditionally, which matches the version 1 layout
                    // declared above.
                    target.writeNullableString(obj.actionLabel)
                    target.writeObject(obj.visualCode, WeTechVisualCode.serializer)
                    target.writeObject(obj.validationInfo, SecondaryAction.serializer)
                }
            }
    }
}
