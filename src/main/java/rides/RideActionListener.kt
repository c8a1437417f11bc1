package rides

/** Told of the actions that the TOD ride sheet's state views offer. */
interface RideActionListener {

    /** The rating button of a completed ride was clicked. */
    fun onCompletedRideClicked()
}
