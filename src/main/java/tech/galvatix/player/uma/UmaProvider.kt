/*
 * Supplies content to the player through an asynchronous chain driven by the interactor. load
 * either builds content from a finished download and reports it at once, or requests the option.
 * onDataFetched then asks for track info, and onTrackInfoFetched retitles the contents, reports
 * them and, for live content, starts a periodic streams job. Streams from that job are held until
 * a playback error asks for them; the current content is then switched to that stream and reported
 * again. Lock results and fetch errors stop the streams job before reaching the stored callback.
 */
package tech.galvatix.player.uma

import com.google.android.exoplayer2.offline.Download
import com.google.gson.Gson
import java.nio.charset.Charset
import javax.inject.Inject
import tech.galvatix.player.BuildConfig
import tech.galvatix.player.common.data.repository.ExoPlayerErrorCallback
import tech.galvatix.player.downloader.DownloaderComponentHolder
import tech.galvatix.player.downloader.video.VideoDownloadTracker
import tech.galvatix.player.downloader.video.model.DownloadData
import tech.galvatix.player.pub.component.ComponentEventManager
import tech.galvatix.player.pub.config.ProviderConfig
import tech.galvatix.player.pub.model.Quality
import tech.galvatix.player.pub.model.UmaErrorType
import tech.galvatix.player.pub.provider.Provider
import tech.galvatix.player.pub.provider.model.Content
import tech.galvatix.player.pub.provider.model.InputContent
import tech.galvatix.player.pub.provider.model.UmaInputContent
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.uma.domain.interactor.StreamsProviderCallback
import tech.galvatix.player.uma.domain.interactor.UmaInteractorInput
import tech.galvatix.player.uma.domain.interactor.UmaInteractorOutput
import tech.galvatix.player.uma.domain.interactor.impl.StreamsCallbackImpl
import tech.galvatix.player.uma.domain.model.error.UserError
import tech.galvatix.player.uma.domain.model.track.TrackInfo
import tech.galvatix.player.uma.model.Stream
import tech.galvatix.player.uma.model.UmaAdditionalContentParams
import tech.galvatix.player.uma.model.UmaContentList
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorInput

/**
 * Implementation of [Provider] for UMA platform.
 *
 * @property umaInteractor interactor
 * @property visitor extracts parameters from the data
 */
internal class UmaProvider(
    private val componentEventManager: ComponentEventManager,
    private val umaInteractor: UmaInteractorInput,
    private val visitor: UmaPlayerVisitorInput,
    private val gson: Gson
) : Provider, UmaInteractorOutput, StreamsProviderCallback, ExoPlayerErrorCallback {

    /**
     * UMA params of current fetched content.
     */
    var umaParams: UmaAdditionalContentParams? = null

    /**
     * Error after fetching content data. If fetched successfully it will be null.
     */
    var error: UserError? = null

    private var callback: Provider.ProviderLoadDataCallback? = null
    /**
     * Set only on the network path of load and read when the streams job starts, which only
     * follows that path.
     */
    private lateinit var optionId: String
    private var contents: UmaContentList? = null
    /**
     * Latest stream from the live job, kept until a playback error consumes it and cleared on each
     * network load.
     */
    private var stream: Stream? = null

    @set:Inject
    var downloadTracker: VideoDownloadTracker? = null

    /**
     * Callback for fetched streams.
     */
    private val streamsCallback by lazy {
        // Built on first use, when a live streams job first starts.
        StreamsCallbackImpl(this)
    }

    init {
        umaInteractor.setOutput(this)
        // Without a download component, downloadTracker stays null and every load takes the
        // network path.
        DownloaderComponentHolder.downloadComponent?.inject(this)
    }

    override fun getContent(): Content? = contents?.firstOrNull()

    fun getContents(): List<Content> = contents?.list ?: emptyList()

    override fun load(
        inputContent: InputContent,
        config: ProviderConfig,
        callback: Provider.ProviderLoadDataCallback
    ) {
        require(inputContent is UmaInputContent) { "inputContent must implement UmaInputContent" }

        val isDownloaded = downloadTracker?.isDownloaded(inputContent) ?: false
        // Cleared so a user error from an earlier load is not reported with this one.
        this.error = null

        if (isDownloaded) {
            // The cached path reports synchronously and leaves the stored callback, stream and
            // optionId from any earlier load untouched.
            fetchContentFromCache(inputContent)
            callback.onProviderDataFetched(this)
            return
        }

        // The callback stored here receives every later asynchronous result for this load.
        this.callback = callback
        this.stream = null
        this.optionId = inputContent.id
        umaInteractor.setProviderConfig(config)
        umaInteractor.getOption(optionId)
    }

    override fun onDataFetched(contents: UmaContentList, umaParams: UmaAdditionalContentParams) {
        this.contents = contents
        this.umaParams = umaParams
        // Only the first content drives the visitor and the track-info request; an empty list is
        // reported as a fetch error instead.
        getContent()?.let {
            visitor.setContent(it)
            visitor.setViewerId(umaParams.viewerId)
            // Get additional track info
            umaInteractor.getTrackInfo(it.id, umaParams)
        } ?: onFetchError(UmaErrorType(0, 3))
    }

    override fun onTrackInfoFetched(trackInfo: TrackInfo?) {
        // set track info to title of each content in contents
        contents?.changeContentTitles(trackInfo)

        // Reported before the streams job starts, so the player receives content even if no stream
        // ever arrives.
        callback?.onProviderDataFetched(this)

        // если трансляция live
        getContent()?.let { initStreamsJob(it) }
    }

    override fun onLockFetched(error: UserError?) {
        // Stops any streams job, then reports success; the user error is exposed through the error
        // property rather than the error callback.
        release()
        this.error = error
        callback?.onProviderDataFetched(this)
    }

    override fun onFetchError(error: UmaErrorType) {
        release()
        callback?.onProviderDataFetchError(error)
    }

    override fun onLogLevelFetched(logLevel: Int) {
        componentEventManager.notify(
            100032,
            EventBundle().apply {
                put(18, logLevel)
            }
        )
    }

    override fun release() {
        umaInteractor.releaseStreamsJob()
    }

    override fun getQualityName(quality: Quality): String? {
        return null
    }

    override fun onStreamsFetched(stream: Stream) {
        this.stream = stream
    }

    override fun hasExoPlayerErrorBeenProcessed(): Boolean {
        var errorDataWasProcessed = false
        // True only if a stream arrived since the last call; the stream is applied, reported, and
        // cleared so each stream is used at most once.
        stream?.also { newStream ->
            contents?.changeContentToStream(newStream)
            callback?.onProviderDataFetched(this)
            errorDataWasProcessed = true
        }
        stream = null

        return errorDataWasProcessed
    }

    private fun initStreamsJob(content: Content) {
        // Если трансляция live
        if (content.isLive) {
            // The configured delay is multiplied by 1000, so a setting of 5 is passed as 5000.
            umaInteractor.initStreamsJob(BuildConfig.STREAMS_REQUEST_DELAY_SEC * 1000, optionId, streamsCallback)
        }
    }

    private fun fetchContentFromCache(inputContent: UmaInputContent) {
        val cachedContents = UmaContentList()

        // A missing download leaves contents as an empty list, so getContent returns null.
        downloadTracker?.getDownload(inputContent)
            ?.toContent()
            ?.let {
                cachedContents.add(it)
            }

        contents = cachedContents
    }

    /**
     * Converts a [Download] to a [Content]
     * using the name stored in the download request data.
     */
    private fun Download.toContent(): Content? {
        // Request data is decoded as JSON text in the platform default charset, and only its name
        // is kept for the downloaded content.
        val json = request.data.toString(Charset.defaultCharset())
        val data: DownloadData = gson.fromJson(json, DownloadData::class.java)
        return DownloadedContent(this, data.name)
    }
}
