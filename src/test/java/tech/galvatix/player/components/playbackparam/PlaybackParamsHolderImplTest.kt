package tech.galvatix.player.components.playbackparam

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.galvatix.player.pub.provider.model.Content
import tech.galvatix.player.pub.statistic.EventBundle

/** A new playback id on each load (4) and each end (13), keeping the content; nothing before a load. */
@RunWith(RobolectricTestRunner::class)
class PlaybackParamsHolderImplTest {

    @Test fun drawsNewIdOnLoadAndEnd() {
        val heard = mutableListOf<PlaybackParam>()
        val h = PlaybackParamsHolderImpl()
        h.addListener(object : PlaybackParamsHolder.PlaybackParamsChangeListener {
            override fun onPlaybackParamsChanged(params: PlaybackParam) { heard += params }
        })
        h.onEvent(13, null)
        assertNull(h.playbackParam)
        h.onEvent(4, EventBundle().apply { put(1, Content("a", Uri.parse("https://x/a.m3u8"), isLive = true)) })
        h.onEvent(13, null)
        h.onEvent(11, null)
        assertEquals(2, heard.size)
        assertEquals(heard.last(), h.playbackParam)
        assertEquals(listOf("a" to true, "a" to true), heard.map { it.contentId to it.playbackLive })
        assertNotEquals(heard[0].playbackId, heard[1].playbackId)
    }
}
