package tech.galvatix.player

import android.os.Looper
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import standin.UmaStandIn

/**
 * Runs the stand-in servers (stubs/standin/UmaStandIn.java, default catalogue) around each test.
 */
class StandInRule : ExternalResource() {

    lateinit var server: UmaStandIn

    override fun before() {
        server = UmaStandIn().start()
    }

    override fun after() {
        server.stop()
    }

    /** Requests received so far whose path starts with [path]. */
    fun requests(path: String): List<UmaStandIn.Request> = server.requests().filter { it.path().startsWith(path) }
}

/**
 * Runs the main looper in step with real time for [ms], so that network answers posted to it arrive.
 */
fun runMainLooper(ms: Long) {
    runMainLooperUntil(ms) { false }
}

/**
 * Runs the main looper in step with real time until [done] holds, at most [timeoutMs]; returns [done]'s last answer.
 */
fun runMainLooperUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    var last = System.currentTimeMillis()
    var answer = done()
    while (!answer && last < end) {
        Thread.sleep(10)
        val now = System.currentTimeMillis()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
        last = now
        answer = done()
    }
    return answer
}
