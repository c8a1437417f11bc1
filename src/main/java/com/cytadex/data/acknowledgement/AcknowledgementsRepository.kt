package com.cytadex.data.acknowledgement

import acknowledgement.Acknowledgements

/** The acknowledgements that each metro shows in the app's settings. */
interface AcknowledgementsRepository {
    /** The metro's acknowledgements; none is an empty list. */
    suspend operator fun invoke(metroId: String): Acknowledgements
}
