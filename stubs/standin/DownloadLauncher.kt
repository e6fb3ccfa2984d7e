/*
 * Host stand-in: starts the SDK's downloader example (README) the way Android would, with
 * Robolectric as the host, against the stand-in servers (UmaStandIn): through DownloadHost it puts
 * up a validated Wi-Fi or cellular network and starts VideoDownloadService with each command the
 * SDK sends it, and it hosts the player fragment in an activity. It creates nothing the SDK creates
 * itself: the downloader, the player and their Dagger graphs come from the project's own code.
 * Run by `stubs/run-app download` (mvn -q -B test -Dtest=DownloadLauncher [-Dcatalogue=file]);
 * not one of the tests.
 */
package standin

import android.net.NetworkCapabilities
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.nio.file.Paths
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tech.galvatix.player.downloader.UmaDownloadRequest
import tech.galvatix.player.downloader.UmaDownloaderImpl
import tech.galvatix.player.downloader.pub.UmaDownloadListener
import tech.galvatix.player.downloader.pub.model.DownloadInfo
import tech.galvatix.player.downloader.pub.model.DownloadableContent
import tech.galvatix.player.downloader.pub.model.QualitySize
import tech.galvatix.player.pub.component.PlayerEventListener
import tech.galvatix.player.pub.config.UmaConfig
import tech.galvatix.player.pub.provider.model.UmaInputContent
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.pub.view.UmaPlayerFragment
import tech.galvatix.player.runMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class DownloadLauncher {

    private val context = RuntimeEnvironment.getApplication()
    private val host = DownloadHost(context)
    private val states = listOf("queued", "stopped", "downloading", "completed", "failed", "removing", "", "restarting")
    private val last = mutableMapOf<String, DownloadInfo>()

    @Test
    fun run() {
        val server = UmaStandIn(Paths.get(System.getProperty("catalogue", "stubs/catalogue.json")), Paths.get("target/test-tls/server.p12")).start()
        try {
            network(NetworkCapabilities.TRANSPORT_WIFI)
            // The README example
            val downloader = UmaDownloaderImpl(context)
            downloader.addListener(object : UmaDownloadListener {
                override fun onDownloadSizeFetched(content: DownloadableContent, qualitySizes: List<QualitySize>?) {
                    println("[example] sizes of ${content.id}: ${qualitySizes?.map { "quality ${if (it.qualityType == Int.MAX_VALUE) "any" else it.qualityType}: ${it.size} B" }}")
                }
                override fun onDownloadChange(downloadInfo: DownloadInfo) {
                    last[downloadInfo.id] = downloadInfo
                    println("[example] ${downloadInfo.id}: ${states[downloadInfo.state]} ${downloadInfo.percentDownloaded.toInt()}% ${downloadInfo.byteDownloaded} B, stop reason ${downloadInfo.stopReason}, failure ${downloadInfo.failureReason}")
                }
            })
            val item = UmaInputContent("vod-silence")
            downloader.requestByteSize(item)
            downloader.toggleDownload(item, UmaDownloadRequest(), 0)
            await("vod-silence completed") { state("vod-silence") == 3 }
            println("[host] bytes on disk in ${downloader.downloadFilePath}: ${cachedBytes(downloader)}")
            downloader.requestByteSize(item)

            println("[example] stop and resume a longer item, vod-long")
            downloader.toggleDownload(UmaInputContent("vod-long"), UmaDownloadRequest(), 0)
            await("vod-long downloading") { state("vod-long") == 2 }
            println("[example] stop(vod-long) = ${downloader.stop("vod-long")}")
            await("vod-long stopped") { state("vod-long") == 1 }
            downloader.resume("vod-long")
            await("vod-long completed") { state("vod-long") == 3 }

            network(NetworkCapabilities.TRANSPORT_CELLULAR)
            println("[example] allowWan = ${downloader.allowWan}; toggleDownload(vod-silence) on the metered network")
            downloader.toggleDownload(item, UmaDownloadRequest(), 0)
            await("vod-silence held") { last["vod-silence"]?.stopReason == 3 }
            network(NetworkCapabilities.TRANSPORT_WIFI)
            await("vod-silence completed") { state("vod-silence") == 3 }

            downloader.delete("vod-long")
            await("vod-long deleted") { downloader.getDownloadInfo("vod-long") == null }
            println("[example] deleted vod-long; downloads: ${downloader.getAllDownloadsInfo().map { it.id }}, bytes on disk ${cachedBytes(downloader)}")

            println("[example] play vod-silence with the player")
            val sent = server.requests().size
            val events = object : PlayerEventListener {
                override val playerEvents = intArrayOf(4, 7, 11, 12, 13, 21, 23)
                override fun onEvent(event: Int, data: EventBundle?) = println("[player] event $event")
            }
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
            val player = UmaPlayerFragment.newInstance(UmaConfig.Builder().build(), listOf(events))
            activity.get().supportFragmentManager.beginTransaction().add(android.R.id.content, player).commitNow()
            player.playerController.load(item)
            await("playing") { player.playerController.state == 11 }
            run(2000)
            println("[player] state ${player.playerController.state}, position ${player.playerController.time} ms; requests to the stand-in while playing: ${server.requests().size - sent}")
            activity.pause().stop().destroy()
        } finally {
            server.stop()
        }
        println("[stand-in] received ${server.requests().size} requests:")
        server.requests().groupingBy { "${it.method()} ${it.host()}${it.path().replace(Regex("seg\\d+"), "seg*")}" }.eachCount()
            .forEach { (request, count) -> println("  $request x$count") }
    }

    private fun state(id: String) = last[id]?.state

    private fun cachedBytes(downloader: UmaDownloaderImpl) =
        File(downloader.downloadFilePath).walk().filter { it.name.endsWith(".exo") }.sumOf { it.length() }

    /** Makes the active network a validated Wi-Fi or cellular one and tells the registered callbacks. */
    private fun network(transport: Int) {
        println("[host] network: validated ${if (transport == NetworkCapabilities.TRANSPORT_WIFI) "Wi-Fi" else "cellular (metered)"}")
        host.network(transport)
    }

    /** Runs the main looper in step with real time, starting VideoDownloadService with each command the SDK sends, as Android does; returns [until]'s last answer. */
    private fun run(ms: Long, until: () -> Boolean = { false }) = runMainLooperUntil(ms) { host.startServices(); until() }

    private fun await(what: String, done: () -> Boolean) {
        if (!run(60000, done)) println("[host] gave up waiting: $what")
    }
}
