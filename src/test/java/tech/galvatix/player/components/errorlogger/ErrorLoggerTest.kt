package tech.galvatix.player.components.errorlogger

import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tech.galvatix.player.StandInRule
import tech.galvatix.player.components.playbackparam.PlaybackParamsHolderImpl
import tech.galvatix.player.pub.config.UmaConfig
import tech.galvatix.player.pub.model.UmaErrorType
import tech.galvatix.player.pub.provider.model.UmaInputContent
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.pub.view.UmaPlayerFragment
import tech.galvatix.player.runMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class ErrorLoggerTest {
    @get:Rule val standIn = StandInRule()

    private fun posted(): List<JsonObject> =
        standIn.requests("/ERROR_LOG_KEY/54/errors").map { JsonParser.parseString(it.body()).asJsonObject }

    private fun JsonObject.errors() = getAsJsonArray("errors").map { it.asJsonObject }

    /** Job 6: a player error of the SDK's playback reaches the error log within its 10 s period. */
    @Test fun postsPlayerErrorsOfThePlayback() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragment = UmaPlayerFragment.newInstance(UmaConfig.Builder().build(), emptyList())
        activity.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.playerController.load(UmaInputContent("broken-media"))  // its segment 1 answers 500
        assertTrue(runMainLooperUntil(60000) { posted().isNotEmpty() })

        val log = posted().first()
        assertEquals("broken-media", log["content_id"].asString)
        val load = standIn.requests("/stat/load").single().query()
        assertTrue(load, "playback_id=${log["playback_id"].asLong}&" in load)
        val error = log.errors().single()
        assertEquals("HTTP", error["type"].asString)
        assertEquals("CHUNK", error["component"].asString)
        activity.pause().stop().destroy()
    }

    private fun logger(level: Int, delayMs: Long, client: OkHttpClient = OkHttpClient()) =
        ErrorLoggerComponent(delayMs, ErrorLoggerRepository(Gson(), client), PlaybackParamsHolderImpl())
            .apply { onEvent(100032, EventBundle().apply { put(18, level) }) }

    private fun ErrorLoggerComponent.error(message: String, critical: Boolean = false) =
        onEvent(21, EventBundle().apply { put(3, UmaErrorType(6, 3, message, isCritical = critical)) })

    @Test fun keepsErrorsPerLogLevelAndSendsTheLastThree() {
        val none = logger(ErrorLoggerComponent.LOG_LEVEL_NONE, 200).apply { error("none", critical = true) }
        val critical = logger(ErrorLoggerComponent.LOG_LEVEL_CRITICAL, 200).apply { error("minor"); error("critical", critical = true) }
        val all = logger(ErrorLoggerComponent.LOG_LEVEL_ALL, 5000)
        val pending = ErrorLoggerComponent::class.java.getDeclaredField("errorItems").apply { isAccessible = true }
        for (i in 0..4) {  // one by one: the component saves each on its own IO coroutine
            all.error("all-$i")
            assertTrue(runMainLooperUntil { (pending.get(all) as List<*>).size == i + 1 })
        }
        assertTrue(runMainLooperUntil { posted().size == 2 })
        runMainLooperUntil(1000) { false }
        listOf(none, critical, all).forEach { it.onEvent(10004, null) }  // released as the player's end releases them

        val messages = posted().map { log -> log.errors().map { it["message"].asString } }
        assertEquals(setOf(listOf("critical"), listOf("all-2", "all-3", "all-4")), messages.toSet())
    }

    @Test fun keepsAnErrorThatComesWhileASendIsInFlight() {
        lateinit var component: ErrorLoggerComponent
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            if (posted().isEmpty()) {
                component.error("late")
                Thread.sleep(500)
            }
            chain.proceed(chain.request())
        }.build()
        component = logger(ErrorLoggerComponent.LOG_LEVEL_ALL, 300, client).apply { error("first") }
        assertTrue(runMainLooperUntil { posted().size == 2 })
        component.onEvent(10004, null)

        assertEquals(listOf(listOf("first"), listOf("late")), posted().map { log -> log.errors().map { it["message"].asString } })
    }
}
