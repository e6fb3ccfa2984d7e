package tech.galvatix.player.uma

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.util.Util
import tech.galvatix.player.pub.provider.model.Content

/**
 * Content of a finished [download], played from the cache: id, uri and type come from its request.
 */
internal class DownloadedContent(download: Download, name: String?) : Content(
    download.request.id,
    download.request.uri,
    Util.inferContentTypeForUriAndMimeType(download.request.uri, download.request.mimeType),
    false,
    name
)
