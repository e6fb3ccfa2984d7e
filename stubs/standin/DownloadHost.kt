/*
 * Host stand-in, the part that downloads need, shared by DownloadLauncher and the downloader's test:
 * with Robolectric as the host, it reports a validated Wi-Fi or cellular network and starts
 * VideoDownloadService with each command the SDK sends it, as Android does.
 */
package standin

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import tech.galvatix.player.downloader.video.service.VideoDownloadService

internal class DownloadHost(private val context: Application) {
    /** The service that the first command created; later commands go to it. */
    var service: VideoDownloadService? = null
        private set
    private var startId = 0

    /** Makes the active network a validated one of [transport] and tells the registered callbacks. */
    fun network(transport: Int) {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(transport)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
    }

    /** Starts VideoDownloadService with each command the SDK has sent since the last call. */
    fun startServices() {
        while (true) {
            val intent = shadowOf(context).nextStartedService ?: break
            val started = service ?: Robolectric.buildService(VideoDownloadService::class.java, intent).create().get()
            service = started
            started.onStartCommand(intent, 0, ++startId)
        }
    }
}
