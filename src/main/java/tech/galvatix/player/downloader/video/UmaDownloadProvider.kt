/*
 * Turns the listener-based UMA interactor into one call with two callbacks. load keeps the
 * callbacks, sets this object as the interactor's output and requests the option by content id.
 * The interactor answers through the output methods: fetched data goes to the success callback,
 * and a lock or a fetch error goes to the error callback.
 */
package tech.galvatix.player.downloader.video

import tech.galvatix.player.pub.model.UmaErrorType
import tech.galvatix.player.pub.provider.model.UmaInputContent
import tech.galvatix.player.uma.domain.interactor.UmaInteractorInput
import tech.galvatix.player.uma.domain.interactor.UmaInteractorOutput
import tech.galvatix.player.uma.domain.model.error.UserError
import tech.galvatix.player.uma.domain.model.track.TrackInfo
import tech.galvatix.player.uma.model.UmaAdditionalContentParams
import tech.galvatix.player.uma.model.UmaContentList

/**
 * Resolves a UMA option to its contents for the downloader.
 */
internal class UmaDownloadProvider(private val umaInteractor: UmaInteractorInput) : UmaInteractorOutput {

    private var onSuccess: ((UmaContentList, String?) -> Unit)? = null
    private var onError: ((UserError?) -> Unit)? = null

    /** [onSuccess] gets the contents and the id of the first one; a lock or a failure gives [onError]. */
    fun load(
        content: UmaInputContent,
        onSuccess: (UmaContentList, String?) -> Unit,
        onError: (UserError?) -> Unit
    ) {
        // Kept before the request is sent, so a result delivered during getOption still finds
        // them; each load replaces the callbacks of the one before.
        this.onSuccess = onSuccess
        this.onError = onError
        umaInteractor.setOutput(this)
        umaInteractor.getOption(content.id)
    }

    override fun onDataFetched(contents: UmaContentList, umaParams: UmaAdditionalContentParams) {
        // An empty list gives a null id; the additional params are dropped.
        onSuccess?.invoke(contents, contents.firstOrNull()?.id)
    }

    override fun onLockFetched(error: UserError?) {
        onError?.invoke(error)
    }

    override fun onFetchError(error: UmaErrorType) {
        onError?.invoke(error.toUserError())
    }

    override fun onTrackInfoFetched(trackInfo: TrackInfo?) {}

    override fun onLogLevelFetched(logLevel: Int) {}
}
