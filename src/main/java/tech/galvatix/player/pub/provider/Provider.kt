/*
 * Contract of a content source: load receives the input and provider config and answers through
 * ProviderLoadDataCallback, with the provider itself on success or an UmaErrorType on failure.
 */
package tech.galvatix.player.pub.provider

import tech.galvatix.player.pub.config.ProviderConfig
import tech.galvatix.player.pub.model.Quality
import tech.galvatix.player.pub.model.UmaErrorType
import tech.galvatix.player.pub.provider.model.Content
import tech.galvatix.player.pub.provider.model.InputContent

/**
 * Turns [InputContent] into playable [Content].
 */
interface Provider {

    fun getContent(): Content?

    fun load(inputContent: InputContent, config: ProviderConfig, callback: ProviderLoadDataCallback)

    fun release()

    fun getQualityName(quality: Quality): String?

    interface ProviderLoadDataCallback {
        fun onProviderDataFetched(provider: Provider)

        fun onProviderDataFetchError(error: UmaErrorType)
    }
}
