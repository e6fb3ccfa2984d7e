/*
 * Keeps an in-memory mirror of the ExoPlayer DownloadManager's downloads, keyed by request id, and
 * turns its callbacks into DownloadInfo events for registered UmaDownloadListeners. Requests to
 * download, resume, stop, delete or size content come in as either UmaInputContent, which is first
 * resolved through UmaDownloadProvider into DRM content, or DownloadableDrmContent, which goes
 * through StartDownloadHelper or GetSizeHelper. Each request gets a stop reason from the network
 * state, the allowWan flag and the queue position, and Wi-Fi changes stop or resume downloads. A
 * main-looper Handler reports progress once a second while something is downloading and a listener
 * is registered. The last known progress per id is cached so a download that drops to zero percent
 * still shows its earlier progress.
 */
package tech.galvatix.player.downloader.video

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.util.ArrayMap
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadProgress
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.upstream.DataSource
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArraySet
import tech.galvatix.player.common.data.ConnectManager
import tech.galvatix.player.common.utils.Utils
import tech.galvatix.player.downloader.UmaDownloadRequest
import tech.galvatix.player.downloader.model.QueueInfo
import tech.galvatix.player.downloader.pub.UmaDownloadListener
import tech.galvatix.player.downloader.pub.model.DownloadInfo
import tech.galvatix.player.downloader.pub.model.DownloadableContent
import tech.galvatix.player.downloader.pub.model.QualitySize
import tech.galvatix.player.downloader.video.model.DownloadData
import tech.galvatix.player.downloader.video.service.VideoDownloadService
import tech.galvatix.player.downloader.video.startdownloadhelper.DownloadParams
import tech.galvatix.player.downloader.video.startdownloadhelper.GetSizeHelper
import tech.galvatix.player.downloader.video.startdownloadhelper.LicenseDownloadHelper
import tech.galvatix.player.downloader.video.startdownloadhelper.StartDownloadHelper
import tech.galvatix.player.downloader.video.startdownloadhelper.StartDownloadListener
import tech.galvatix.player.pub.config.ProviderConfig
import tech.galvatix.player.pub.provider.model.DownloadableDrmContent
import tech.galvatix.player.pub.provider.model.DrmContent
import tech.galvatix.player.pub.provider.model.UmaInputContent
import tech.galvatix.player.uma.domain.interactor.UmaInteractorInput
import tech.galvatix.player.uma.model.UmaContentList

@Suppress("LongParameterList")
internal class VideoDownloadTracker(
    private val gson: Gson,
    private val context: Context,
    private val downloadFolder: File,
    private val connectManager: ConnectManager,
    private val downloadManager: DownloadManager,
    private val umaInteractor: UmaInteractorInput,
    private val dataSourceFactory: DataSource.Factory,
    private val videoDownloadMapper: VideoDownloadMapper,
    private val licenseDownloadHelper: LicenseDownloadHelper
) : ConnectManager.WifiChangeListener, StartDownloadListener {

    /**
     * Filled from the download index at construction and then kept current by
     * downloadManagerListener, keyed by DownloadRequest.id; every lookup in this class reads this
     * map rather than the DownloadManager.
     */
    val downloads = ArrayMap<String, Download>()
    /**
     * Read only when a request's stop reason is chosen and when the network changes; while false,
     * downloads get stop reason 3 whenever connectManager reports neither Wi-Fi nor Ethernet.
     */
    var allowWan = false
    /**
     * Runs on the main looper and carries only the progress ticker, so clearing all its callbacks
     * cancels exactly that ticker.
     */
    private val stateHandler = Handler(context.mainLooper)
    /**
     * A copy-on-write set, so listeners may be added or removed while a notification loop is
     * iterating over it.
     */
    private val dListeners = CopyOnWriteArraySet<UmaDownloadListener>()
    /**
     * Holds the bytes and percent last seen above the one-percent mark for each request id;
     * getProgress falls back to it when a download reports zero.
     */
    private val lastDownloadProgresses = ArrayMap<String, DownloadProgress>()

    /**
     * Reads connectManager again instead of the parameter. Regaining Wi-Fi or Ethernet resumes
     * downloads stopped with reason 3; losing it stops running and queued ones with reason 3,
     * unless allowWan is true, in which case they keep running.
     */
    override fun onNetworkConnectChanged(isWifiOrEthernet: Boolean) {
        if (connectManager.isWifiOrEthernet()) {
            resumeStoppedDownloads()
        } else if (!allowWan) {
            stopDownloads(3)
        }
    }

    /**
     * Receives every DownloadManager state change, updates the mirror map, notifies listeners and
     * restarts the progress ticker.
     */
    private val downloadManagerListener = object : DownloadManager.Listener {
        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
            // Restarting states are dropped before the map is touched, so the map keeps the
            // previous state until the next change.
            if (download.state == Download.STATE_RESTARTING) {
                return
            }

            downloads[download.request.id] = download
            // Percent is truncated, so any value from 0 up to just under 1 takes this branch. It
            // fills progress from getProgress and leaves the cached progress unchanged. For
            // example, with 42% cached and a report of 0f in a stopped state, listeners see 42%.
            val info = if (download.percentDownloaded.toInt() == 0) {
                val progress = getProgress(download)
                videoDownloadMapper.getDownloadInfo(
                    download,
                    connectManager.getConnectType(),
                    progress.percentDownloaded,
                    progress.bytesDownloaded
                )
            } else {
                val downloadInfo = videoDownloadMapper.getDownloadInfo(download, connectManager.getConnectType())
                // Only reports at or above one percent refresh the cache, which is what lets the
                // zero-percent branch show the earlier value.
                updateLastProgress(download)
                downloadInfo
            }

            // A queued download with no stop reason is not reported while nothing is downloading.
            // hasActiveDownloads reads the map that was just updated above.
            if (info.state == Download.STATE_QUEUED &&
                info.stopReason == Download.STOP_REASON_NONE && !hasActiveDownloads
            ) {
                return
            }

            notifyDownloadListener(info)
            runUpdateActiveDownloadsTask()
        }

        // Only the map entry is removed; the cached progress for that id stays.
        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
            downloads.remove(download.request.id)
        }
    }

    /**
     * Created once on first size request. It forwards size results from GetSizeHelper to every
     * registered listener.
     */
    private val contentSizeListener by lazy {
        object : UmaDownloadListener {

            override fun onDownloadSizeFetched(
                content: DownloadableContent,
                qualitySizes: List<QualitySize>?
            ) {
                for (listener in dListeners) {
                    listener.onDownloadSizeFetched(content, qualitySizes)
                }
            }
        }
    }

    /**
     * Registers with the DownloadManager and ConnectManager before loading the stored downloads
     * into the map.
     */
    init {
        downloadManager.addListener(downloadManagerListener)
        connectManager.addListener(this)
        loadDownloads()
    }

    /**
     * The three StartDownloadListener callbacks report a failed DownloadInfo with failure reasons
     * 6, 8, or the DownloadManager's unknown reason.
     */
    override fun onLicenseLoadError(downloadableDrmContent: DownloadableDrmContent) {
        notifyError(downloadableDrmContent, 6)
    }

    override fun onIncorrectDownloadType(downloadableContent: DownloadableDrmContent) {
        notifyError(downloadableContent, 8)
    }

    override fun onUnexpectedError(downloadableContent: DownloadableDrmContent) {
        notifyError(downloadableContent, Download.FAILURE_REASON_UNKNOWN)
    }

    /**
     * Adding a listener starts the ticker at once, so the new listener receives progress for
     * active downloads within a second.
     */
    fun addListener(listener: UmaDownloadListener) {
        dListeners.add(listener)
        runUpdateActiveDownloadsTask()
    }

    /**
     * The ticker is cancelled only when the last listener leaves. Otherwise it keeps rescheduling
     * itself.
     */
    fun removeListener(listener: UmaDownloadListener) {
        dListeners.remove(listener)
        if (dListeners.isEmpty()) {
            stopUpdateActiveDownloadsTask()
        }
    }

    /**
     * True for any stored state except failed, so queued, stopped and in-progress downloads count
     * as downloaded. The match is by request URI.
     */
    fun isDownloaded(content: DownloadableDrmContent): Boolean {
        val download = findDownloadByUri(content.uri)
        return download != null && download.state != Download.STATE_FAILED
    }

    /**
     * Same rule as above, but matched by request id against the content id.
     */
    fun isDownloaded(content: UmaInputContent): Boolean {
        val download = downloads.values.filter { it.request.id == content.id }.firstOrNull()
        return download != null && download.state != Download.STATE_FAILED
    }

    /**
     * Returns null both when nothing matches the URI and when the match has failed.
     */
    fun getDownloadRequest(uri: Uri): DownloadRequest? {
        val download = findDownloadByUri(uri)
        return if (download == null || download.state == Download.STATE_FAILED) null else download.request
    }

    /**
     * Entry point for starting a download. It sets the service's user notification first, then
     * either reuses a stored request or resolves the content anew.
     */
    fun toggleDownload(
        content: DownloadableContent,
        downloadRequest: UmaDownloadRequest,
        queueIndex: Int
    ) {
        VideoDownloadService.setUserNotification(downloadRequest.notification)

        val download = getDownload(content)
        val downloadInfo = download?.let { getDownloadInfo(it.request.id) }
        // The license counts as expired when its foul date is before the current wall-clock time.
        // A missing DownloadInfo or date counts as not expired.
        val expired = downloadInfo?.licenseFoulDate?.let { it < System.currentTimeMillis() } ?: false
        val downloadContent: (DownloadableContent) -> Unit = {
            when (it) {
                is UmaInputContent -> downloadUma(it, downloadRequest, queueIndex)
                is DownloadableDrmContent -> downloadByExo(it, downloadRequest, queueIndex)
                else -> notifyOnlyDrmAndUmaError(it)
            }
        }

        when {
            // An expired DRM download keeps its media and only gets a fresh license written into
            // its request data.
            download != null && expired && content is DownloadableDrmContent ->
                updateLicense(content, download)

            // An expired UMA download is resolved again from the provider, which ends in another
            // toggleDownload call with the DRM content.
            download != null && expired && content is UmaInputContent ->
                downloadContent(content)

            // A stored download that is not expired is re-added under the usual stop-reason rules.
            // For example, queueIndex 2 gives stop reason 1.
            download != null ->
                addDownload(download.request, queueIndex)

            else ->
                downloadContent(content)
        }
    }

    /**
     * Used for content that is neither UmaInputContent nor DownloadableDrmContent, and for UMA
     * results that yield no DrmContent.
     */
    private fun notifyOnlyDrmAndUmaError(content: DownloadableContent) {
        val downloadInfo = getDownloadInfoForOnlyDrmAndUmaError(content)
        notifyDownloadListener(downloadInfo)
    }

    /**
     * Обновляет лицензию
     * @param content видео контент
     * @param download download
     */
    private fun updateLicense(content: DownloadableDrmContent, download: Download) {
        // The stored request data is parsed as DownloadData JSON using the platform default
        // charset.
        val data = download.request.data
        val downloadData = gson.fromJson(
            String(data, Charset.defaultCharset()),
            DownloadData::class.java
        )

        // If no license comes back, onLicenseLoadError reports failure 6 and the method returns
        // without touching the download.
        val licenseInfo = licenseDownloadHelper.getLicense(content)
        val newDownloadData = licenseInfo
            ?.run { downloadData.copy(
                license = licenseInfo.license,
                licenseFoulDate = licenseInfo.licenseFoulDate
            ) }
            ?: run { onLicenseLoadError(content); return }

        // Id, mime type, uri, stream keys, cache key and key set id are copied unchanged. Only the
        // data payload differs from the stored request.
        val request = with(download.request) {
            DownloadRequest.Builder(id, uri)
                .setMimeType(mimeType)
                .setStreamKeys(streamKeys)
                .setCustomCacheKey(customCacheKey)
                .setKeySetId(keySetId)
                .setData(gson.toJson(newDownloadData).toByteArray())
                .build()
        }

        // Uses the overload that takes no queue index, so the stop-reason rules of
        // addDownload(request, queueIndex) are not applied here.
        addDownload(context, request)
    }

    fun deleteDownloads() {
        deleteDownloads(context)
    }

    /**
     * Looks the download up with the content URI string as the map key, while the map itself is
     * filled by request id.
     */
    fun delete(content: DownloadableDrmContent) {
        val download = downloads[content.uri.toString()]
        download?.let { deleteDownload(context, it.request.id) }
    }

    fun delete(content: UmaInputContent) {
        delete(content.id)
    }

    /**
     * Does nothing when no stored download has this request id.
     */
    fun delete(id: String) {
        val download = downloads.values.filter { it.request.id == id }.firstOrNull()
        download?.let { deleteDownload(context, it.request.id) }
    }

    /**
     * Looks up by URI string as the map key, in the same way as delete(DownloadableDrmContent).
     */
    fun getDownloadInfo(uri: Uri): DownloadInfo? {
        val download = downloads[uri.toString()]
        return download?.let { videoDownloadMapper.getDownloadInfo(it, connectManager.getConnectType()) }
    }

    fun getDownloadInfo(id: String): DownloadInfo? {
        val download = downloads.values.filter { it.request.id == id }.firstOrNull()
        return download?.let { videoDownloadMapper.getDownloadInfo(it, connectManager.getConnectType()) }
    }

    /**
     * Stops only a download that is currently downloading, using stop reason 2. It returns false
     * for queued, stopped or unknown ids.
     */
    fun stop(id: String): Boolean {
        val download = downloads.values.filter { it.state == Download.STATE_DOWNLOADING && it.request.id == id }.firstOrNull()
        return if (download != null) {
            stopDownload(context, id, 2)
            true
        } else false
    }

    /**
     * Resumes with queue index 0, so the download starts at once unless the WAN rule applies or
     * another download is already running.
     */
    fun resume(id: String) {
        val download = downloads.values.filter { it.request.id == id }.firstOrNull()
        download?.run { addDownload(download.request, 0) }
    }

    /**
     * Maps every stored download to DownloadInfo and checks the mapped state, not the raw Download
     * state.
     */
    private val hasActiveDownloads: Boolean
        get() {
            val downloadInfos = getAllDownloadsInfo()
            for (downloadInfo in downloadInfos) {
                if (downloadInfo.state == Download.STATE_DOWNLOADING) {
                    return true
                }
            }
            return false
        }

    fun getDownload(umaInputContent: UmaInputContent): Download? {
        return downloads.values.filter { it.request.id == umaInputContent.id }.firstOrNull()
    }

    /**
     * Reads the connection type once and passes it to every mapping.
     */
    fun getAllDownloadsInfo(): List<DownloadInfo> {
        val connectType = connectManager.getConnectType()
        return downloads.values
            .map { videoDownloadMapper.getDownloadInfo(it, connectType) }
    }

    /**
     * A completed download reports its downloaded byte count without any network request. Anything
     * else is sized from the source, either UMA or DRM, and any other content type gets a null
     * result.
     */
    fun requestByteSize(content: DownloadableContent, qualityType: Int?) {
        val id = content.id
        val downloadInfo = getDownloadInfo(id)

        if (downloadInfo != null && downloadInfo.state == Download.STATE_COMPLETED) {
            notifyContentSize(content, qualityType, downloadInfo.byteDownloaded)
        } else {
            if (content is UmaInputContent) getUmaByteSize(content, qualityType)
            else if (content is DownloadableDrmContent) getVideoByteSize(content, qualityType)
            else notifySizeFetchError(content)
        }
    }

    private fun notifyContentSize(
        content: DownloadableContent,
        qualityType: Int?,
        byteSize: Long?
    ) {
        // A null quality type is reported as Int.MAX_VALUE. A null byte size makes the whole list
        // null, which listeners also receive on a size error.
        val knownQualityType = qualityType ?: Int.MAX_VALUE
        val knownQualitySize = byteSize?.let { QualitySize(knownQualityType, it) }
        val qualitySizes = if (knownQualitySize == null) null else mutableListOf(knownQualitySize)
        for (listener in dListeners) {
            listener.onDownloadSizeFetched(content, qualitySizes)
        }
    }

    /**
     * The provider config is written into the shared umaInteractor before the provider is created,
     * so the load uses this content's config or the default one.
     */
    private fun getUmaByteSize(content: UmaInputContent, qualityType: Int?) {
        val config = content.providerConfig ?: ProviderConfig.default()
        umaInteractor.setProviderConfig(config)
        val umaDownloadProvider = UmaDownloadProvider(umaInteractor)

        umaDownloadProvider.load(content, { umaContents, _ ->
            onSuccessUmaContentsFetchedForGetSize(
                content,
                umaContents,
                qualityType
            )
        }, {
            Utils.print("Ошибка получения ума контента ${it?.getTitle(context)}")
            notifySizeFetchError(content)
        })
    }

    private fun notifyError(
        downloadableContent: DownloadableDrmContent,
        failureReason: Int
    ) {
        val downloadInfo = getDownloadInfo(
            downloadableContent,
            Download.STATE_FAILED,
            failureReason
        )
        notifyDownloadListener(downloadInfo)
    }

    private fun onSuccessUmaContentsFetchedForGetSize(
        originContent: UmaInputContent,
        umaDownloadableContents: UmaContentList,
        qualityType: Int?
    ) {
        // Only the first resolved item is checked here. If it is not DrmContent, the size request
        // fails, unlike downloadUma, which scans all items.
        val drmContent = umaDownloadableContents.poll() as? DrmContent
        if (drmContent != null) {
            getVideoByteSize(drmContent, qualityType)
        } else {
            notifySizeFetchError(originContent)
        }
    }

    /**
     * The result comes back through contentSizeListener rather than through a return value.
     */
    private fun getVideoByteSize(content: DownloadableDrmContent, qualityType: Int?) {
        val downloadParams = DownloadParams.Builder()
            .setVideoDownloadableContent(content)
            .setQualityType(qualityType)
            .setListener(contentSizeListener)
            .build()

        GetSizeHelper(context, dataSourceFactory).requestByteSize(downloadParams)
    }

    private fun getDownload(content: DownloadableContent): Download? {
        return when (content) {
            is UmaInputContent -> downloads[content.id]
            is DownloadableDrmContent -> getDownload(content)
            else -> null
        }
    }

    /**
     * Matches on request id or on URI, taking the first hit in map iteration order.
     */
    private fun getDownload(content: DownloadableDrmContent): Download? {
        for (download in downloads.values) {
            if (download.request.id == content.id ||
                isEquals(download.request.uri, content.uri)
            ) {
                return download
            }
        }
        return null
    }

    /**
     * Clearing all callbacks first keeps at most one tick pending. Each tick reports every
     * downloading item and then reschedules itself one second later, as long as something is
     * downloading and a listener is registered.
     */
    private fun runUpdateActiveDownloadsTask() {
        stateHandler.removeCallbacksAndMessages(null)
        stateHandler.postDelayed(
            {
                val activeDownloadInfos = downloads.values
                    .filter { it.state == Download.STATE_DOWNLOADING }
                    .map { videoDownloadMapper.getDownloadInfo(it) }

                for (info in activeDownloadInfos) {
                    notifyDownloadListener(info)
                }

                if (activeDownloadInfos.isNotEmpty() && dListeners.isNotEmpty()) {
                    runUpdateActiveDownloadsTask()
                }
            },
            1000
        )
    }

    private fun notifyDownloadListener(downloadInfo: DownloadInfo) {
        for (listener in dListeners) {
            listener.onDownloadChange(downloadInfo)
        }
    }

    private fun notifySizeFetchError(content: DownloadableContent) {
        for (listener in dListeners) {
            listener.onDownloadSizeFetched(content, null)
        }
    }

    private fun stopUpdateActiveDownloadsTask() {
        stateHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Unsupported content fails with reason 7. A missing license is fatal only when the content
     * has a license URL, so content without a license URL goes ahead with a null license.
     */
    private fun downloadByExo(
        content: DownloadableDrmContent,
        downloadRequest: UmaDownloadRequest,
        queueIndex: Int
    ) {
        if (content.isContentSupported) {
            val license = licenseDownloadHelper.getLicense(content)
            if (license == null && !content.drmLicenseUrl.isNullOrEmpty()) {
                onLicenseLoadError(content)
                return
            }

            val downloadParams = DownloadParams.Builder()
                .setVideoDownloadableContent(content)
                .setQualityType(downloadRequest.qualityType)
                .setQueueInfo(QueueInfo(downloadRequest.queueId, queueIndex))
                .setThumbUrl(downloadRequest.thumbUrl)
                .setData(downloadRequest.data)
                .setAddDownload(::addDownload)
                .setLicenseInfo(license)
                .build()

            // This tracker is the StartDownloadListener, so helper errors come back to
            // onLicenseLoadError, onIncorrectDownloadType and onUnexpectedError.
            StartDownloadHelper(context, dataSourceFactory, this, gson)
                .load(downloadParams)
        } else {
            notifyContentNotSupported(content)
        }
    }

    private fun notifyContentNotSupported(content: DownloadableDrmContent) {
        val downloadInfo = getDownloadInfo(
            content,
            Download.STATE_FAILED,
            7
        )
        notifyDownloadListener(downloadInfo)
    }

    /**
     * The WAN rule comes first: with allowWan false and no Wi-Fi or Ethernet the stop reason is 3,
     * whatever the queue position. Otherwise it is 1 for a later queue index or while another
     * download runs. For example, on Wi-Fi with index 0 and nothing running, the stop reason is
     * null.
     */
    private fun addDownload(request: DownloadRequest, queueIndex: Int?) {
        val isAnyCurrentDownload = downloads.values
            .filter { it.state == Download.STATE_DOWNLOADING }
            .firstOrNull()

        val stopReason = if (!allowWan && !connectManager.isWifiOrEthernet())
            3
        else
            if ((queueIndex ?: 0) > 0 || isAnyCurrentDownload != null)
                1
            else null

        addDownload(context, request, stopReason)
    }

    private fun downloadUma(
        content: UmaInputContent,
        umaDownloadRequest: UmaDownloadRequest,
        queueIndex: Int
    ) {
        val config = content.providerConfig ?: ProviderConfig.default()
        umaInteractor.setProviderConfig(config)
        val umaDownloadProvider = UmaDownloadProvider(umaInteractor)

        // Takes items from the resolved list until it finds the first DrmContent, which is then
        // downloaded through toggleDownload. The remaining items are left unread.
        umaDownloadProvider.load(content, { videoDownloadableContent, umaPlayerContentId ->
            var foundDownloadableContent: DownloadableContent? = null

            while (videoDownloadableContent.size > 0) {
                val downloadableContent = videoDownloadableContent.poll()

                if (downloadableContent != null) {
                    foundDownloadableContent = downloadableContent
                    val drmContent = downloadableContent as? DrmContent
                    if (drmContent != null) {
                        // Sets the request's thumbUrl to the provider's content id before the DRM
                        // download starts.
                        umaDownloadRequest.thumbUrl = umaPlayerContentId
                        toggleDownload(
                            drmContent,
                            umaDownloadRequest,
                            queueIndex
                        )
                        return@load
                    }
                }
            }

            // If items existed but none was DrmContent, the last polled item is reported as
            // unsupported. An empty list is reported as a provider failure.
            if (foundDownloadableContent != null) {
                notifyOnlyDrmAndUmaError(foundDownloadableContent)
            } else {
                onUmaProviderError(content)
            }
        }, { onUmaProviderError(content) })
    }

    /**
     * Reports a failed DownloadInfo built from the UMA input content, with no failure reason
     * passed.
     */
    private fun onUmaProviderError(umaInputContent: UmaInputContent) {
        val downloadInfo = getDownloadInfo(umaInputContent, Download.STATE_FAILED)
        notifyDownloadListener(downloadInfo)
    }

    /**
     * A linear scan that returns the first download whose request URI matches.
     */
    private fun findDownloadByUri(uri: Uri): Download? {
        for (download in downloads.values) {
            if (isEquals(download.request.uri, uri)) {
                return download
            }
        }
        return null
    }

    @Suppress("TooGenericExceptionCaught")
    private fun loadDownloads() {
        try {
            // The cursor from the download index is closed by use. An IOException partway through
            // leaves the map holding the downloads read so far, and it is only logged.
            downloadManager.downloadIndex.getDownloads().use { loadedDownloads ->
                while (loadedDownloads.moveToNext()) {
                    val download = loadedDownloads.download
                    downloads[download.request.id] = download
                    updateLastProgress(download)
                }
            }
        } catch (e: IOException) {
            Utils.printError(e, "Failed to query downloads")
        }
    }

    /**
     * Stores a new progress object on each call, so callers can't change the cache through a
     * returned reference.
     */
    private fun updateLastProgress(download: Download) {
        val downloadProgress = DownloadProgress()
        downloadProgress.bytesDownloaded = download.bytesDownloaded
        downloadProgress.percentDownloaded = download.percentDownloaded
        lastDownloadProgresses[download.request.id] = downloadProgress
    }

    /**
     * Three cases. If the download reports 0 and the cache says 100% but the download isn't
     * completed, the real zeros are used. If it reports 0 and some other value is cached, the
     * cached value is used, for example 42% and its bytes. Otherwise the download's own values are
     * used.
     */
    private fun getProgress(download: Download): DownloadProgress {
        val lastProgress = lastDownloadProgresses[download.request.id]

        val percentDownloaded: Float
        val bytesDownloaded: Long

        if (download.percentDownloaded == 0f && lastProgress != null && lastProgress.percentDownloaded == 100f && download.state != Download.STATE_COMPLETED) {
            percentDownloaded = download.percentDownloaded
            bytesDownloaded = download.bytesDownloaded
        } else {
            if (download.percentDownloaded == 0f && lastProgress != null) {
                percentDownloaded = lastProgress.percentDownloaded
                bytesDownloaded = lastProgress.bytesDownloaded
            } else {
                percentDownloaded = download.percentDownloaded
                bytesDownloaded = download.bytesDownloaded
            }
        }

        val downloadProgress = DownloadProgress()
        downloadProgress.percentDownloaded = percentDownloaded
        downloadProgress.bytesDownloaded = bytesDownloaded
        return downloadProgress
    }

    /**
     * Only downloads stopped with reason 3 are re-added, so downloads stopped by stop() with
     * reason 2 or queued with reason 1 stay as they are.
     */
    private fun resumeStoppedDownloads() {
        val stoppedDownloads = downloads.values.filter {
            it.state == Download.STATE_STOPPED && it.stopReason == 3
        }
        for (download in stoppedDownloads) {
            addDownload(context, download.request)
        }
    }

    /**
     * Running and queued downloads are both stopped with the given reason, so queued items don't
     * start over the metered link.
     */
    private fun stopDownloads(stopReason: Int) {
        val activeDownloads = downloads.values.filter {
            it.state == Download.STATE_DOWNLOADING || it.state == Download.STATE_QUEUED
        }

        for (download in activeDownloads) {
            stopDownload(context, download.request.id, stopReason)
        }
    }
}
