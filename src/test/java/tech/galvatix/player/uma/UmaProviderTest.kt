package tech.galvatix.player.uma

import com.google.android.exoplayer2.C
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tech.galvatix.player.StandInRule
import tech.galvatix.player.di.GsonModule
import tech.galvatix.player.di.NetworkModule
import tech.galvatix.player.di.VisitorModule
import tech.galvatix.player.pub.component.ComponentEventManager
import tech.galvatix.player.pub.config.ProviderConfig
import tech.galvatix.player.pub.model.UmaErrorType
import tech.galvatix.player.pub.provider.Provider
import tech.galvatix.player.pub.provider.model.UmaInputContent
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.runMainLooper
import tech.galvatix.player.runMainLooperUntil
import tech.galvatix.player.uma.domain.interactor.impl.StreamsCallbackImpl
import tech.galvatix.player.uma.domain.model.error.UserError
import tech.galvatix.player.uma.model.InternalPlayerEventListener

/** UmaProvider with the real interactor, repository, client and visitor, joined as NetworkModule joins them. */
@RunWith(RobolectricTestRunner::class)
class UmaProviderTest {
    @get:Rule val standIn = StandInRule()

    private val live = "dcab9b90a33239837c0f71682d6606da"
    private val referer = "https://android.player.example"
    private val net = NetworkModule(RuntimeEnvironment.getApplication())
    private val gson = GsonModule().provideGson()
    private val visitors = VisitorModule()
    private val visitor = visitors.provideVisitor()
    /**
     * The HTTP client carries the profile visitor, which is how the X-Uma-Profile answer header
     * reaches visitor.profile.
     */
    private val interactor = net.provideInteractorInput(
        gson, net.getDrmTypes(),
        net.provideRepository(net.provideNetworkClient(net.provideHttpClient(visitors.provideProfileVisitor(visitor))), gson)
    )
    private val events = ComponentEventManager()
    private val provider = net.provideProvider(events, interactor, visitors.provideVisitorInput(visitor), gson)

    private var fetched = 0
    private val errors = mutableListOf<UmaErrorType>()
    private val callback = object : Provider.ProviderLoadDataCallback {
        override fun onProviderDataFetched(provider: Provider) { fetched++ }
        override fun onProviderDataFetchError(error: UmaErrorType) { errors += error }
    }

    private fun load(id: String) {
        // Outcomes counted before the call; the wait ends when either callback fires again, so a
        // load that ends in an error is awaited just like a successful one.
        val before = fetched + errors.size
        provider.load(UmaInputContent(id), ProviderConfig(mapOf("Referer" to referer)), callback)
        assertTrue(runMainLooperUntil { fetched + errors.size > before })
    }

    @After fun release() = provider.release()

    @Test fun loadsLiveOption() {
        val logLevels = mutableListOf<Any?>()
        events.subscribe(object : InternalPlayerEventListener {
            // Collects key 18 of each event 100032; the assertion below expects exactly one such
            // event, carrying 2.
            override val componentEvents = intArrayOf(100032)
            override fun onEvent(event: Int, data: EventBundle?) { logLevels += data?.get(18) }
        }, 100032)
        load(live)

        assertEquals(1, fetched)
        assertNull(provider.error)
        val content = provider.getContent()!!
        assertEquals("https://api.example/media/$live/index.m3u8", content.uri.toString())
        assertEquals(C.CONTENT_TYPE_HLS, content.type)
        assertTrue(content.isLive)
        assertEquals("2x2 live", content.title)
        assertEquals("viewer-0001", provider.umaParams!!.viewerId)
        assertTrue(provider.umaParams!!.stats!!["load"]!!.startsWith("https://api.example/stat/load?"))
        assertEquals(listOf<Any?>(2), logLevels)
        // Both requests carry the Referer given in ProviderConfig, and their drm query lists the
        // types from getDrmTypes, with the comma encoded as %2C.
        for (path in listOf("/option/", "/trackinfo/")) {
            val r = standIn.requests(path).single()
            assertEquals(listOf(referer), r.headers()["Referer"])
            assertTrue(r.query(), r.query().contains("drm=widevine_dash%2Caes_hls"))
        }
        assertTrue(standIn.requests("/trackinfo/").single().query().contains("viewer_id=viewer-0001"))
        // The visitor gets the content and viewer id, and the profile from the X-Uma-Profile answer header.
        assertEquals(content, visitor.content)
        assertEquals("viewer-0001", visitor.viewerId)
        assertEquals("aac_stereo_44k", visitor.profile)
    }

    @Test fun lockAndFetchErrorBranches() {
        load("locked-item")
        assertEquals(1, fetched)
        // A lock still counts as fetched, not as an error; the provider keeps it as a UserError
        // with the option's lock message.
        assertEquals(UserError(UserError.LOCK, "This content is not available in your region"), provider.error)

        load("no-such-item")
        val e = errors.single()
        assertEquals(listOf(0, 0, 404), listOf(e.component, e.type, e.code))

        // A later successful load clears the lock.
        load(live)
        // Two, not three, because the 404 load went to errors.
        assertEquals(2, fetched)
        assertNull(provider.error)
    }

    /** Job 8: the live streams job polls every period, with the Referer, until release stops it. */
    @Test fun streamsJobPollsUntilRelease() {
        load(live)
        // Polls the streams endpoint for the live id every 200 ms; waiting for three requests
        // shows that it repeats.
        interactor.initStreamsJob(200, live, StreamsCallbackImpl(provider))
        assertTrue(runMainLooperUntil { standIn.requests("/streams/").size >= 3 })
        assertEquals(setOf(listOf(referer)), standIn.requests("/streams/").map { it.headers()["Referer"] }.toSet())
        provider.release()
        // This first run lets a poll already under way finish; after it the count must stay the
        // same through a further second, five periods long.
        runMainLooper(300)
        val polls = standIn.requests("/streams/").size
        runMainLooper(1000)
        assertEquals(polls, standIn.requests("/streams/").size)
        assertTrue(errors.isEmpty())
    }
}
