/*
 * Builds the download stack on one folder. It provides the path, a File for it, a SimpleCache over
 * it without eviction, an HTTP source factory with a fixed user agent, a source that reads the
 * cache before the network, the ExoPlayer DownloadManager, and the tracker, mapper and fetcher
 * built on these. The cache and the DownloadManager take the same lazily made database provider,
 * so whichever is built first creates it. Every provider is @Singleton, so within one component
 * all consumers share one cache and one DownloadManager.
 */
package tech.galvatix.player.downloader.di

import android.content.Context

import androidx.core.app.NotificationCompat

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import java.io.File
import java.util.concurrent.Executor

import javax.inject.Singleton

import tech.galvatix.player.common.data.ConnectManager
import tech.galvatix.player.downloader.domain.CacheDirSpaceHelper
import tech.galvatix.player.downloader.video.CacheMediaSourceFetcher
import tech.galvatix.player.downloader.video.VideoDownloadMapper
import tech.galvatix.player.downloader.video.VideoDownloadTracker
import tech.galvatix.player.downloader.video.service.VideoDownloadService
import tech.galvatix.player.downloader.video.startdownloadhelper.LicenseDownloadHelper
import tech.galvatix.player.uma.domain.interactor.UmaInteractorInput

/**
 * Downloads go to [downloadsPath] (by default "downloads" in the app's external files dir, or in
 * its files dir), one SimpleCache that both the DownloadManager and the player read.
 */
@Module
internal class DownloadModule(
    private val context: Context,
    private val downloadsPath: String =
        File(context.getExternalFilesDir(null) ?: context.filesDir, "downloads").absolutePath
) {

    /** The cache and the download index share one database. */
    private val databaseProvider by lazy { StandaloneDatabaseProvider(context) }

    /**
     * This is the unqualified String binding, injected for example into
     * UmaDownloaderImpl.downloadFilePath. Dagger rejects a second unqualified String provider in
     * the same component as a duplicate binding.
     */
    @Provides
    @Singleton
    fun provideDownloadsPath(): String = downloadsPath

    /**
     * This is a new File on the same path, and the folder is not created here. The tracker is
     * given its own File of this path rather than this binding.
     */
    @Provides
    @Singleton
    fun provideDownloadFolder(): File = File(downloadsPath)

    /**
     * This one factory, with this user agent, serves download requests, the cache misses of the
     * player source and the LicenseDownloadHelper made for the tracker.
     */
    @Provides
    @Singleton
    fun provideHttpDataSourceFactory(): HttpDataSource.Factory =
        DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, "UmaPlayerAndroid"))

    /**
     * NoOpCacheEvictor never removes anything, so content stays until it is removed through the
     * DownloadManager. SimpleCache allows only one instance per folder in a process, so the
     * singleton scope and a single component keep this construction legal.
     */
    @Provides
    @Singleton
    fun provideDownloadCache(): SimpleCache = SimpleCache(File(downloadsPath), NoOpCacheEvictor(), databaseProvider)

    /** Reads the download cache, the network for what the cache lacks. */
    @Provides
    @Singleton
    fun provideDataSourceFactory(
        httpDataSourceFactory: HttpDataSource.Factory,
        downloadCache: SimpleCache
    ): DataSource.Factory = CacheDataSource.Factory()
        .setCache(downloadCache)
        .setUpstreamDataSourceFactory(httpDataSourceFactory)

    /** Segments of a download are loaded one after another on the download's own thread. */
    @Provides
    @Singleton
    fun provideDownloadManager(
        httpDataSourceFactory: HttpDataSource.Factory,
        downloadCache: SimpleCache
    ): DownloadManager =
        DownloadManager(context, databaseProvider, downloadCache, httpDataSourceFactory, Executor { it.run() })

    /**
     * The helper has no state, and the scope only keeps one instance for the mapper.
     */
    @Provides
    @Singleton
    fun provideCacheDirSpaceHelper(): CacheDirSpaceHelper = CacheDirSpaceHelper()

    /**
     * The mapper gets the injected download folder File and the graph's shared Gson.
     */
    @Provides
    @Singleton
    fun provideVideoDownloadMapper(
        cacheDirSpaceHelper: CacheDirSpaceHelper,
        downloadFolder: File,
        gson: Gson
    ): VideoDownloadMapper = VideoDownloadMapper(cacheDirSpaceHelper, downloadFolder, gson)

    /**
     * The tracker gets a fresh File of the download path instead of the injected one. It also gets
     * a LicenseDownloadHelper made here on the plain HTTP factory, so licence requests do not go
     * through the cache. That helper is not a graph binding, so nothing else can inject it.
     * UmaInteractorInput is resolved from elsewhere in the graph.
     */
    @Suppress("LongParameterList")
    @Provides
    @Singleton
    fun provideDownloadTracker(
        dataSourceFactory: DataSource.Factory,
        httpDataSourceFactory: HttpDataSource.Factory,
        umaInteractor: UmaInteractorInput,
        downloadManager: DownloadManager,
        connectManager: ConnectManager,
        gson: Gson,
        videoDownloadMapper: VideoDownloadMapper
    ): VideoDownloadTracker = VideoDownloadTracker(
        gson = gson,
        context = context,
        downloadFolder = File(downloadsPath),
        connectManager = connectManager,
        downloadManager = downloadManager,
        umaInteractor = umaInteractor,
        dataSourceFactory = dataSourceFactory,
        videoDownloadMapper = videoDownloadMapper,
        licenseDownloadHelper = LicenseDownloadHelper(httpDataSourceFactory)
    )

    /**
     * One mutable builder is shared by every injector, such as OtherDownloadService, so a change
     * made by one consumer is seen by the others. On Android 8 and later, the channel
     * VideoDownloadService.CHANNEL_ID must exist before a notification from this builder is
     * posted.
     */
    @Provides
    @Singleton
    fun provideNotificationBuilder(): NotificationCompat.Builder =
        NotificationCompat.Builder(context, VideoDownloadService.CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)

    /**
     * The fetcher reuses the tracker and the cache-backed source factory, so the player reads the
     * same SimpleCache that the DownloadManager writes.
     */
    @Provides
    @Singleton
    fun provideCacheMediaSourceFetcher(
        gson: Gson,
        videoDownloadTracker: VideoDownloadTracker,
        dataSourceFactory: DataSource.Factory
    ): CacheMediaSourceFetcher = CacheMediaSourceFetcher(gson, videoDownloadTracker, dataSourceFactory)
}
