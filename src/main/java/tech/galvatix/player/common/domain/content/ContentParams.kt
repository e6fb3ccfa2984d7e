package tech.galvatix.player.common.domain.content

import android.os.Handler
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.HttpDataSource

/**
 * What media sources are built with.
 */
data class ContentParams(
    val callbackHandler: Handler,
    val trackChangeListener: TrackChangeListener,
    val httpDataSourceFactory: HttpDataSource.Factory,
    val defaultDataSourceFactory: DataSource.Factory
)
