package app.transit.frequencies

/** Deletes the frequency records of a metro whose revision is not among the given ones. */
interface FrequencyDeleter {
    /**
     * Only rows of metroId are affected; revisions lists the ones to keep.
     */
    suspend fun deleteStaleFrequencies(metroId: String, revisions: Collection<String>)
}
