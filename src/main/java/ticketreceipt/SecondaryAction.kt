package ticketreceipt

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import java.io.IOException

/**
 * A receipt's second button: its label, the type its click is reported under and the id of the
 * activation action it asks for.
 */
data class SecondaryAction(
    val label: String,
    val analyticsType: String?,
    val actionId: String?,
) {
    companion object {
        @JvmField
        val serializer = object : ObjectSerializer<SecondaryAction>(0, SecondaryAction::class.java) {
            override fun isVersionSupported(version: Int): Boolean = version == 0

            @Throws(IOException::class)
            override fun read(source: DataInput, version: Int): SecondaryAction =
                SecondaryAction(source.readString()!!, source.readNullableString(), source.readNullableString())

            @Throws(IOException::class)
            override fun writeData(obj: SecondaryAction, target: DataOutput) {
                target.writeString(obj.label)
                target.writeNullableString(obj.analyticsType)
                target.writeNullableString(obj.actionId)
            }
        }
    }
}
