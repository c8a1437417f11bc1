package arrival

/** The app's settings for showing a leg's planned arrival time; the leg views read the one instance. */
class PlannedArrivalConfig private constructor() {
    companion object {
        private val INSTANCE = PlannedArrivalConfig()

        @JvmStatic
        fun getInstance(): PlannedArrivalConfig = INSTANCE
    }
}
