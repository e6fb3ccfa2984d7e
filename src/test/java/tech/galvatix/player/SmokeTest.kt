package tech.galvatix.player

import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.lorvatec.tv2x2.MainActivity
import tech.galvatix.player.pub.view.UmaPlayerFragment

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @get:Rule val standIn = StandInRule()

    @Test fun plays() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val f = c.get().supportFragmentManager.fragments.first() as UmaPlayerFragment
        assertTrue(runMainLooperUntil { f.playerController.state == 11 })
        println(standIn.server.requests().joinToString("\n"))
        c.pause().stop().destroy()
    }
}
