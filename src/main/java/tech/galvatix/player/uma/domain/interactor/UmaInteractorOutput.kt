/*
 * Receives the UMA request results. For an option, UmaInteractorImpl first calls onLogLevelFetched
 * if a log level is present, then either onLockFetched or onDataFetched. Failed or unparsable
 * answers go to onFetchError.
 */
package tech.galvatix.player.uma.domain.interactor

import tech.galvatix.player.pub.model.UmaErrorType
import tech.galvatix.player.uma.domain.model.error.UserError
import tech.galvatix.player.uma.domain.model.track.TrackInfo
import tech.galvatix.player.uma.model.UmaAdditionalContentParams
import tech.galvatix.player.uma.model.UmaContentList

/**
 * Results of [UmaInteractorInput].
 */
interface UmaInteractorOutput {

    fun onDataFetched(contents: UmaContentList, umaParams: UmaAdditionalContentParams)

    fun onTrackInfoFetched(trackInfo: TrackInfo?)

    fun onLockFetched(error: UserError?)

    fun onFetchError(error: UmaErrorType)

    fun onLogLevelFetched(logLevel: Int)
}
