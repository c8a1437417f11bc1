/*
 * Has no fields: any two instances are equal, reading id or calling hashCode throws
 * NullPointerException, and toString reports every field as null.
 */
package metro

class TransitFrequencyEntity: Identifiable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransitFrequencyEntity) return false

        return true
    }

    override val id: String get() = throw NullPointerException()

    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String {
        return "TransitFrequencyEntity(metroId=null, metroRevision=null, metroLanguage=null, id=null, windows=null, intervals=null)"
    }
}
