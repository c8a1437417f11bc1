/*
 * Wraps the remote list for a metro, copied into an ArrayList, in an Acknowledgements object.
 */
package com.cytadex.data.acknowledgement

import acknowledgement.Acknowledgements
import com.cytadex.data.acknowledgement.remote.AcknowledgementRemoteDataSource

/** Each metro's acknowledgements, as the server gives them. */
class DefaultAcknowledgementRepository(
    private val remoteDataSource: AcknowledgementRemoteDataSource,
) : AcknowledgementsRepository {

    /**
     * Failures of the remote call reach the caller unchanged.
     */
    override suspend fun invoke(metroId: String): Acknowledgements =
        Acknowledgements(metroId, ArrayList(remoteDataSource.getAcknowledgements(metroId)))
}
