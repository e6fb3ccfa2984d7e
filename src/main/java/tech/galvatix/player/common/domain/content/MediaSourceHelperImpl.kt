/*
 * Builds the ExoPlayer media source for a piece of content. It prefers a locally downloaded copy
 * when the injected cache fetcher holds a download request for the content URI, and otherwise
 * builds a streaming source chosen by content type. Both paths get a DRM session manager, either a
 * Widevine or PlayReady DefaultDrmSessionManager or the unsupported-DRM placeholder. Every
 * returned source gets an event listener that reports to the track change listener on the callback
 * handler. Key status changes from all DRM instances go through one lazy listener that raises an
 * expired-key error when no key is usable.
 */
package tech.galvatix.player.common.domain.content

import android.media.MediaDrm
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.util.Util
import javax.inject.Inject
import tech.galvatix.player.common.data.repository.UmaExoPlayerListener
import tech.galvatix.player.common.domain.UmaErrorHandlingPolicy
import tech.galvatix.player.downloader.DownloaderComponentHolder
import tech.galvatix.player.downloader.video.CacheMediaSourceFetcher
import tech.galvatix.player.pub.provider.model.Content
import tech.galvatix.player.pub.provider.model.DownloadableDrmContent
import tech.galvatix.player.pub.provider.model.DrmContent

/**
 * Implementation of [MediaSourceHelper].
 * @see MediaSourceHelper
 */
internal class MediaSourceHelperImpl(
    private val contentParams: ContentParams,
    private val playerListener: Player.Listener,
    private val errorHandlingPolicy: UmaErrorHandlingPolicy
) : MediaSourceHelper {

    /**
     * Filled by setter injection during init; it stays null when no download component is held,
     * and then downloaded playback is never tried.
     */
    @set:Inject
    var cacheMediaSourceFetcher: CacheMediaSourceFetcher? = null

    init {
        // Runs at construction, so the fetcher is already set or absent before any call to
        // getMediaSource.
        DownloaderComponentHolder.downloadComponent?.inject(this)
    }

    /**
     * A getter with no backing field, used wherever DRM cannot be set up, so the source is built
     * without a DRM session.
     */
    private val dummyDrmSessionManager: DrmSessionManager
        get() = DrmSessionManager.DRM_UNSUPPORTED

    override fun getMediaSource(content: Content): MediaSource {
        val fetcher = cacheMediaSourceFetcher
        // Сначала пробуем взять источник из загруженного контента
        val downloadedSource = if (fetcher != null) {
            val uri = content.uri
            // The download path needs both a request for this URI and download data decoded from
            // it. If either is null, for example a request whose data yields nothing, the
            // streaming source is built instead.
            val request = fetcher.videoDownloadTracker.getDownloadRequest(uri)
            val downloadData = request?.data?.let { fetcher.getDownloadData(it) }
            if (request != null && downloadData != null) {
                // The stored license is passed on so the DRM manager can play from the offline
                // keys.
                val license = downloadData.license
                val downloadableContent = fetcher.toDownloadableContent(downloadData, request.id, uri)
                DownloadHelper.createMediaSource(
                    request,
                    fetcher.cacheDataSourceFactory,
                    getDrmSessionManager(downloadableContent, license)
                )
            } else {
                null
            }
        } else {
            null
        }
        // Both branches end in the same listener registration, so downloaded and streamed sources
        // report track changes alike.
        return (downloadedSource ?: getLeafMediaSource(content))
            .addUmaMediaSourceEventListener(contentParams)
    }

    /**
     * Only content that is a DrmContent gets DRM; any other content passes null and gets the
     * placeholder manager.
     */
    private fun getLeafMediaSource(content: Content): MediaSource =
        createLeafMediaSource(content, getDrmSessionManager(content as? DrmContent))

    private fun getDrmSessionManager(
        content: DownloadableDrmContent?,
        license: String? = null
    ): DrmSessionManager {
        // A null or empty license URL means no DRM, even when an encrypt type is set.
        if (content == null || content.drmLicenseUrl.isNullOrEmpty()) return dummyDrmSessionManager
        val url = content.drmLicenseUrl.orEmpty()
        val drmEncryptType = content.encryptType
        // The encrypt type must equal one of the two lowercase constants exactly; any other value,
        // including a different casing or null, falls back to the placeholder.
        val drmScheme = when (drmEncryptType) {
            DRM_WIDEVINE -> C.WIDEVINE_UUID
            DRM_PLAYREADY -> C.PLAYREADY_UUID
            else -> return dummyDrmSessionManager
        }
        // A scheme that the device's MediaDrm cannot handle also falls back instead of failing
        // later.
        if (!MediaDrm.isCryptoSchemeSupported(drmScheme)) return dummyDrmSessionManager
        // License requests are posted to the license URL through the shared HTTP data source
        // factory.
        val drmDataCallback = HttpMediaDrmCallback(url, contentParams.httpDataSourceFactory)
        // The manager acquires a new FrameworkMediaDrm when it is prepared and releases it with
        // itself; all of them share one lazily created key listener.
        val exoMediaDrm = ExoMediaDrm.Provider { uuid ->
            FrameworkMediaDrm.newInstance(uuid).apply { setOnKeyStatusChangeListener(keyChangeListener) }
        }
        return DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(drmScheme, exoMediaDrm)
            .setKeyRequestParameters(content.requestHeaders.orEmpty())
            .build(drmDataCallback)
            .also { manager ->
                if (license != null) {
                    // With a stored license, its string bytes are used as the offline key set id
                    // in playback mode, so the manager uses the stored keys.
                    manager.setMode(
                        DefaultDrmSessionManager.MODE_PLAYBACK, license.toByteArray()
                    )
                }
            }
    }

    /**
     * Returns the same source so the call can end the chain in getMediaSource.
     */
    private fun MediaSource.addUmaMediaSourceEventListener(contentParams: ContentParams): MediaSource {
        addEventListener(
            contentParams.callbackHandler,
            UmaMediaSourceEventListener(contentParams.trackChangeListener)
        )
        return this
    }

    /** Проверяет есть ли хоть один используемый [KeyStatus] в [exoKeyInformation] */
    private fun hasUsableKey(exoKeyInformation: List<ExoMediaDrm.KeyStatus>): Boolean =
        exoKeyInformation.any { it.statusCode == MediaDrm.KeyStatus.STATUS_USABLE }

    /**
     * Created on first use, so one instance is shared by every FrameworkMediaDrm this helper
     * creates. hasNewUsableKey is ignored, and an empty key list counts as having no usable key,
     * so it also reports the error.
     */
    private val keyChangeListener: ExoMediaDrm.OnKeyStatusChangeListener
        by lazy {
            object : ExoMediaDrm.OnKeyStatusChangeListener {
                override fun onKeyStatusChange(
                    drm: ExoMediaDrm,
                    keyId: ByteArray,
                    exoKeyInformation: List<ExoMediaDrm.KeyStatus>,
                    hasNewUsableKey: Boolean
                ) {
                    if (!hasUsableKey(exoKeyInformation)) {
                        playerListener.onPlayerError(UmaExoPlayerListener.drmKeyExpiredException)
                    }
                }
            }
        }

    private fun createLeafMediaSource(
        content: Content,
        drmSessionManager: DrmSessionManager
    ): BaseMediaSource {
        // An explicit type wins; otherwise the type is inferred from the URI, for example a path
        // ending in .m3u8 gives HLS.
        val type = content.type ?: Util.inferContentType(content.uri)
        return when (type) {
            C.CONTENT_TYPE_SS -> {
                SsMediaSource.Factory(contentParams.defaultDataSourceFactory)
                    .setLoadErrorHandlingPolicy(
                        errorHandlingPolicy
                    ).setDrmSessionManagerProvider { drmSessionManager }
                    .createMediaSource(MediaItem.fromUri(content.uri))
            }
            C.CONTENT_TYPE_DASH -> {
                DashMediaSource.Factory(contentParams.defaultDataSourceFactory)
                    .setLoadErrorHandlingPolicy(
                        errorHandlingPolicy
                    ).setDrmSessionManagerProvider { drmSessionManager }
                    .createMediaSource(MediaItem.fromUri(content.uri))
            }
            C.CONTENT_TYPE_HLS -> {
                HlsMediaSource.Factory(contentParams.defaultDataSourceFactory)
                    .setLoadErrorHandlingPolicy(
                        errorHandlingPolicy
                    ).setDrmSessionManagerProvider { drmSessionManager }
                    .createMediaSource(MediaItem.fromUri(content.uri))
            }
            else -> {
                // Any type not matched above, including an unrecognised one, is played as a
                // progressive stream.
                ProgressiveMediaSource.Factory(contentParams.defaultDataSourceFactory)
                    .setLoadErrorHandlingPolicy(
                        errorHandlingPolicy
                    ).setDrmSessionManagerProvider { drmSessionManager }
                    .createMediaSource(MediaItem.fromUri(content.uri))
            }
        }
    }
}

/**
 * Compared against the content's encrypt type to choose the DRM scheme UUID.
 */
private const val DRM_WIDEVINE = "widevine"

private const val DRM_PLAYREADY = "playready"
