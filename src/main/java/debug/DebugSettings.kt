package debug

/** Developer settings of the consent form's test mode; off unless a developer build sets them. */
object DebugSettings {
    class Setting<T>(@Volatile var value: T)

    /** The test geography given to the consent service, as its debug-geography mode. */
    enum class CmpDebugGeography(val mode: Int) { DISABLED(0), EEA(1), NOT_EEA(2) }

    @JvmField
    val CMP_DEBUG_ENABLED = Setting(false)

    @JvmField
    val CMP_DEBUG_GEOGRAPHY = Setting(CmpDebugGeography.DISABLED)
}
