package tech.galvatix.player.common.domain

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy

/**
 * Load error handling of the SDK's media sources: ExoPlayer's default retries and exclusions.
 */
class UmaErrorHandlingPolicy : DefaultLoadErrorHandlingPolicy()
