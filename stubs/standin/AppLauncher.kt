/*
 * Host stand-in: starts the app the way Android does, with Robolectric as the host, against the
 * stand-in servers (UmaStandIn). It creates nothing the app creates itself: the activity, the SDK
 * and its Dagger graph come from the project's own code. Run by `stubs/run-app`; not one of the tests.
 */
package standin

import android.content.Intent
import android.view.View
import android.view.WindowManager
import java.nio.file.Paths
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import ru.lorvatec.tv2x2.MainActivity
import tech.galvatix.player.contentprovider.UmaContentProvider
import tech.galvatix.player.pub.view.UmaPlayerFragment
import tech.galvatix.player.runMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    private var logged = 0

    @Test
    fun run() {
        val server = UmaStandIn(Paths.get(System.getProperty("catalogue", "stubs/catalogue.json")), Paths.get("target/test-tls/server.p12")).start()
        try {
            val app = RuntimeEnvironment.getApplication()
            // The content provider the manifest declares, created as Android does before the activity
            Robolectric.setupContentProvider(UmaContentProvider::class.java, "ru.lorvatec.tv2x2.umacontentprovider")
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
            val controller = Robolectric.buildActivity(MainActivity::class.java, launch).create().start().resume().visible()
            val activity = controller.get()
            val fragment = activity.supportFragmentManager.findFragmentById(ru.lorvatec.tv2x2.R.id.fragment_container) as UmaPlayerFragment
            println("[app] fragment attached: ${fragment.isAdded}, in fragment_container")
            val decor = activity.window.decorView
            println("[app] system UI flags after resume: ${uiFlags(decor.systemUiVisibility)}")

            run(1000L * System.getProperty("seconds", "35").toLong())
            println("[app] player state ${fragment.playerController.state}, position ${fragment.playerController.time} ms, muted ${fragment.playerController.isMuted}")
            println("[app] fullscreen: view height MATCH_PARENT ${fragment.view?.layoutParams?.height == -1}, window FLAG_FULLSCREEN ${activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0}")

            // The system shows the bars again; the app hides them after 1 s
            decor.systemUiVisibility = 0
            decor.dispatchSystemUiVisibilityChanged(0)
            println("[app] bars shown: flags ${uiFlags(decor.systemUiVisibility)}")
            run(1200)
            println("[app] 1.2 s later: flags ${uiFlags(decor.systemUiVisibility)}")

            controller.pause().stop().destroy()
            run(500)
            println("[app] after destroy: activity destroyed ${activity.isDestroyed}, fragment added ${fragment.isAdded}, player state ${fragment.playerController.state}")
        } finally {
            server.stop()
        }
        println("[stand-in] received ${server.requests().size} requests:")
        server.requests().forEach { println("  ${it.method()} ${it.host()}${it.path()}${it.query()?.let { q -> "?$q" } ?: ""} Referer=${it.headers()["Referer"]}${if (it.body().isNullOrEmpty()) "" else " body=" + it.body()}") }
    }

    /** Runs the main looper in step with real time and prints the SDK's log lines (events among them). */
    private fun run(ms: Long) {
        runMainLooperUntil(ms) {
            val logs = ShadowLog.getLogsForTag("UmaPlayer")
            logs.drop(logged).forEach { println("[sdk] ${it.msg}${it.throwable?.let { t -> " ($t)" } ?: ""}") }
            logged = logs.size
            false
        }
    }

    private fun uiFlags(flags: Int) = listOf(
        View.SYSTEM_UI_FLAG_FULLSCREEN to "FULLSCREEN", View.SYSTEM_UI_FLAG_HIDE_NAVIGATION to "HIDE_NAVIGATION",
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY to "IMMERSIVE_STICKY"
    ).filter { flags and it.first != 0 }.joinToString("|", "[", "]") { it.second }
}
