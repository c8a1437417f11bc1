package encryption

/** The associated data that the app's encrypted files are bound to, the same on write and read. */
object AssociatedDataProvider {
    val associatedData: ByteArray = ByteArray(0)
}
