package tech.galvatix.player.downloader

import android.net.NetworkCapabilities
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.gson.Gson
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.DownloadHost
import tech.galvatix.player.StandInRule
import tech.galvatix.player.downloader.pub.UmaDownloadListener
import tech.galvatix.player.downloader.pub.model.DownloadInfo
import tech.galvatix.player.downloader.pub.model.DownloadableContent
import tech.galvatix.player.downloader.pub.model.QualitySize
import tech.galvatix.player.downloader.video.addDownload
import tech.galvatix.player.downloader.video.model.DownloadData
import tech.galvatix.player.pub.config.UmaConfig
import tech.galvatix.player.pub.provider.model.DrmContent
import tech.galvatix.player.pub.provider.model.UmaInputContent
import tech.galvatix.player.pub.view.UmaPlayerFragment
import tech.galvatix.player.runMainLooperUntil

/** Job 10 through UmaDownloaderImpl, against the stand-in; VideoDownloadService is started as Android would. */
@RunWith(RobolectricTestRunner::class)
class UmaDownloaderImplTest {
    // The default catalogue: its "vod-long" lasts long enough to be stopped.
    @get:Rule val standIn = StandInRule()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var downloader: UmaDownloaderImpl
    private val host = DownloadHost(app)
    private val events = mutableListOf<DownloadInfo>()
    private val sizes = mutableListOf<List<QualitySize>?>()

    @Before fun setUp() {
        DownloadService.clearDownloadManagerHelpers()
        host.network(NetworkCapabilities.TRANSPORT_WIFI)
        downloader = UmaDownloaderImpl(app)
        downloader.addListener(object : UmaDownloadListener {
            override fun onDownloadSizeFetched(content: DownloadableContent, qualitySizes: List<QualitySize>?) {
                sizes.add(qualitySizes)
            }
            override fun onDownloadChange(downloadInfo: DownloadInfo) { events.add(downloadInfo) }
        })
    }

    @After fun tearDown() {
        host.service?.selfDownloadManager?.release()
        DownloadService.clearDownloadManagerHelpers()
        // Players of later tests in this JVM must not play from this test's downloads.
        DownloaderComponentHolder.downloadComponent = null
    }

    /** Runs the main looper until [done], starting VideoDownloadService with each command the SDK sends. */
    private fun await(done: () -> Boolean) = assertTrue(runMainLooperUntil(60000) { host.startServices(); done() })

    private fun info(id: String) = downloader.getDownloadInfo(id)

    private fun cachedBytes() = File(downloader.downloadFilePath).walk().filter { it.name.endsWith(".exo") }.sumOf { it.length() }

    @Test fun downloadsThenPlaysOfflineAndDeletes() {
        val item = UmaInputContent("vod-silence")
        // Both resolve the option at once through the one UMA interactor; each gets its answer.
        downloader.requestByteSize(item)
        downloader.toggleDownload(item, UmaDownloadRequest(data = byteArrayOf(7)), 0)
        await { sizes.isNotEmpty() && events.any { it.state == Download.STATE_COMPLETED } }
        // Bitrate x duration: the catalogue's 6000 bit/s over three segments of 1.997 s
        assertEquals(listOf(QualitySize(Int.MAX_VALUE, 6000L * 3 * 1_997_000 / 8_000_000)), sizes[0])
        assertEquals(Download.STATE_DOWNLOADING, events.first().state)
        val done = info("vod-silence")!!
        assertEquals(100f, done.percentDownloaded)
        // ExoPlayer counts the media playlist and the segments; the cache holds the master playlist too
        assertTrue(done.byteDownloaded in 1 until cachedBytes())
        assertArrayEquals(byteArrayOf(7), done.data)
        // A completed item answers with its stored size.
        downloader.requestByteSize(item)
        await { sizes.size == 2 }
        assertEquals(listOf(QualitySize(Int.MAX_VALUE, done.byteDownloaded!!)), sizes[1])

        // The player made afterwards plays it from the download cache: nothing reaches the stand-in.
        val sent = standIn.server.requests().size
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val player = UmaPlayerFragment.newInstance(UmaConfig.Builder().build(), emptyList())
        activity.get().supportFragmentManager.beginTransaction().add(android.R.id.content, player).commitNow()
        player.playerController.load(item)
        await { player.playerController.state == 11 }
        activity.pause().stop().destroy()
        assertEquals(emptyList<Any>(), standIn.server.requests().drop(sent))

        downloader.delete("vod-silence")
        await { info("vod-silence") == null }
        assertEquals(0L, cachedBytes())
    }

    @Test fun toggleOfAnExistingDownload() {
        val item = UmaInputContent("vod-silence")
        downloader.toggleDownload(item, UmaDownloadRequest(), 0)
        await { events.any { it.state == Download.STATE_COMPLETED } }
        val bytes = info("vod-silence")!!.byteDownloaded
        // Unexpired: re-added. ExoPlayer reports the re-run (all cached) with zero progress; the
        // listener gets the last progress instead.
        events.clear()
        downloader.toggleDownload(item, UmaDownloadRequest(), 0)
        await { events.any { it.state == Download.STATE_COMPLETED } }
        assertEquals(0f, info("vod-silence")!!.percentDownloaded)
        val completed = events.first { it.state == Download.STATE_COMPLETED }
        assertEquals(100f to bytes, completed.percentDownloaded to completed.byteDownloaded)

        // An offline licence that has expired (stored as a device with Widevine would store it).
        val stored = downloader.videoDownloadTracker.getDownload(item)!!.request
        val data = Gson().toJson(DownloadData(name = "Silence", license = "key", licenseFoulDate = 1L))
        addDownload(app, DownloadRequest.Builder(stored.id, stored.uri).setMimeType(stored.mimeType).setData(data.toByteArray()).build())
        await { info("vod-silence")?.run { licenseFoulDate == 1L && state == Download.STATE_COMPLETED } == true }
        val options = standIn.requests("/option/").size
        // DRM content: only the licence is fetched again; with no MediaDrm it fails (reason 6).
        events.clear()
        downloader.toggleDownload(DrmContent("vod-silence", stored.uri, drmLicenseUrl = "https://api.example/licence"), UmaDownloadRequest(), 0)
        await { events.isNotEmpty() }
        assertEquals(Download.STATE_FAILED to 6, events[0].state to events[0].failureReason)
        assertEquals(options, standIn.requests("/option/").size)
        // UMA content: resolved again through the option, then the same licence refresh.
        events.clear()
        downloader.toggleDownload(item, UmaDownloadRequest(), 0)
        await { events.isNotEmpty() }
        assertEquals(Download.STATE_FAILED to 6, events[0].state to events[0].failureReason)
        assertEquals(options + 1, standIn.requests("/option/").size)
        // The stored request is kept.
        assertEquals(1L to Download.STATE_COMPLETED, info("vod-silence")!!.run { licenseFoulDate to state })
    }

    @Test fun newDrmDownloadWithoutItsLicenceIsNotStarted() {
        val content = DrmContent("drm-silence", Uri.parse("https://api.example/media/vod-silence/index.m3u8"),
            drmLicenseUrl = "https://api.example/licence")
        downloader.toggleDownload(content, UmaDownloadRequest(), 0)
        await { events.isNotEmpty() }
        assertEquals(Download.STATE_FAILED to 6, events[0].state to events[0].failureReason)
        assertFalse(runMainLooperUntil(5000) { host.startServices(); info("drm-silence") != null })
    }

    @Test fun queueAndStopRules() {
        // Queue index > 0: added stopped with reason 1.
        downloader.toggleDownload(UmaInputContent("vod-silence"), UmaDownloadRequest(), 1)
        await { info("vod-silence") != null }
        assertEquals(Download.STATE_STOPPED to 1, info("vod-silence")!!.run { state to stopReason })
        downloader.toggleDownload(UmaInputContent("vod-long"), UmaDownloadRequest(), 0)
        await { info("vod-long")?.state == Download.STATE_DOWNLOADING }
        // Index 0 behind a running download: reason 1 again.
        downloader.toggleDownload(UmaInputContent("vod-silence"), UmaDownloadRequest(), 0)
        await { events.any { it.id == "vod-silence" && it.stopReason == 1 } }
        assertEquals(Download.STATE_STOPPED to 1, info("vod-silence")!!.run { state to stopReason })
        // stop(id) stops only a downloading item, with reason 2; resume(id) lets it finish.
        assertFalse(downloader.stop("vod-silence"))
        assertTrue(downloader.stop("vod-long"))
        await { info("vod-long")?.state == Download.STATE_STOPPED }
        assertEquals(2, info("vod-long")!!.stopReason)
        downloader.resume("vod-long")
        await { info("vod-long")?.state == Download.STATE_COMPLETED }
        assertEquals(Download.STATE_STOPPED, info("vod-silence")!!.state)
    }

    @Test fun meteredNetworkHoldsDownloadsUnlessWanIsAllowed() {
        host.network(NetworkCapabilities.TRANSPORT_CELLULAR)
        downloader.toggleDownload(UmaInputContent("vod-silence"), UmaDownloadRequest(), 0)
        await { info("vod-silence") != null }
        assertEquals(Download.STATE_STOPPED to 3, info("vod-silence")!!.run { state to stopReason })
        host.network(NetworkCapabilities.TRANSPORT_WIFI)
        await { info("vod-silence")?.state == Download.STATE_COMPLETED }
        // Wi-Fi lost while downloading: stopped with reason 3, resumed when it returns.
        downloader.toggleDownload(UmaInputContent("vod-long"), UmaDownloadRequest(), 0)
        await { info("vod-long")?.state == Download.STATE_DOWNLOADING }
        host.network(NetworkCapabilities.TRANSPORT_CELLULAR)
        await { info("vod-long")?.state == Download.STATE_STOPPED }
        assertEquals(3, info("vod-long")!!.stopReason)
        host.network(NetworkCapabilities.TRANSPORT_WIFI)
        await { info("vod-long")?.state == Download.STATE_DOWNLOADING }
        // With allowWan, a metered network does not stop it.
        downloader.allowWan = true
        host.network(NetworkCapabilities.TRANSPORT_CELLULAR)
        await { info("vod-long")?.state == Download.STATE_COMPLETED }
    }
}
