package tech.galvatix.player.uma.domain.interactor

import tech.galvatix.player.pub.config.ProviderConfig
import tech.galvatix.player.uma.domain.interactor.impl.StreamsCallbackImpl
import tech.galvatix.player.uma.model.UmaAdditionalContentParams

/**
 * Requests of the UMA content API; results go to the [UmaInteractorOutput] set with [setOutput].
 */
interface UmaInteractorInput {

    fun setOutput(output: UmaInteractorOutput)

    fun setProviderConfig(config: ProviderConfig)

    fun getOption(optionId: String)

    fun getTrackInfo(contentId: String, umaParams: UmaAdditionalContentParams)

    /** Polls the streams of a live option every [periodMs] until [releaseStreamsJob]. */
    fun initStreamsJob(periodMs: Long, optionId: String, callback: StreamsCallbackImpl)

    fun releaseStreamsJob()
}
