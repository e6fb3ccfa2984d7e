package ru.lorvatec.tv2x2

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.galvatix.player.StandInRule
import tech.galvatix.player.pub.view.UmaPlayerFragment
import tech.galvatix.player.runMainLooperUntil

/** Jobs 1-3: MainActivity as Android starts it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val standIn = StandInRule()

    /**
     * These are the flags that hide the bars. Tests mask decorView.systemUiVisibility with them,
     * so any other flags are ignored.
     */
    private val hidden = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Runs the main looper in real time until the controller reports state 11, giving up after
     * runMainLooperUntil's default 15 s.
     */
    private fun UmaPlayerFragment.playing() = runMainLooperUntil { playerController.state == 11 }

    /** Job 1 (start) and job 3 (event 23 turns the player fullscreen). */
    @Test fun startPlaysStreamFullscreen() {
        val c = start()
        val a = c.get()
        val f = a.supportFragmentManager.findFragmentById(R.id.fragment_container) as UmaPlayerFragment
        // The bars are hidden at once after setup, while the fragment view still wraps its
        // content; it fills the screen only later.
        assertEquals(hidden, a.window.decorView.systemUiVisibility and hidden)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, f.requireView().layoutParams.height)
        assertTrue(f.playing())

        val option = standIn.requests("/option/dcab9b90a33239837c0f71682d6606da").single()
        assertEquals(listOf("https://android.player.example"), option.headers()["Referer"])
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, f.requireView().layoutParams.height)
        assertTrue(a.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        c.pause().stop().destroy()
    }

    /** Job 2: bars shown again are hidden after 1 s; onDestroy drops the listener. */
    @Test fun barsHiddenAgainAndDestroyReleases() {
        val c = start()
        val decor = c.get().window.decorView
        val f = c.get().supportFragmentManager.fragments.single() as UmaPlayerFragment
        assertTrue(f.playing())
        val looper = shadowOf(Looper.getMainLooper())
        val showBars = { decor.systemUiVisibility = 0; decor.dispatchSystemUiVisibilityChanged(0) }

        showBars()
        // After 990 ms the bars are still shown; 20 ms more passes the 1 s delay, and they are
        // hidden again.
        looper.idleFor(Duration.ofMillis(990))
        assertEquals(0, decor.systemUiVisibility and hidden)
        looper.idleFor(Duration.ofMillis(20))
        assertEquals(hidden, decor.systemUiVisibility and hidden)

        c.pause().stop().destroy()
        // The listener is gone: bars shown after destroy stay shown
        showBars()
        looper.idleFor(Duration.ofMillis(2000))
        assertEquals(0, decor.systemUiVisibility and hidden)
    }
}
