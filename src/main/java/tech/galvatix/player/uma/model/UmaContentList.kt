/*
 * Holds an option's contents in order and edits them in place with track info titles and stream
 * urls.
 */
package tech.galvatix.player.uma.model

import android.net.Uri
import java.util.LinkedList
import tech.galvatix.player.pub.provider.model.Content
import tech.galvatix.player.uma.domain.model.track.TrackInfo

/**
 * Contents of an option, in order.
 */
class UmaContentList : LinkedList<Content>() {

    val list: List<Content>
        get() = toList()

    fun changeContentTitles(trackInfo: TrackInfo?) {
        trackInfo?.title?.let { title -> forEach { it.title = title } }
    }

    fun changeContentToStream(stream: Stream) {
        // Only the first content takes the stream url; an empty list stays unchanged.
        firstOrNull()?.uri = Uri.parse(stream.url)
    }
}
