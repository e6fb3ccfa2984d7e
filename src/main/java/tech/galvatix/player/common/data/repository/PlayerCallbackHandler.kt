package tech.galvatix.player.common.data.repository

import android.os.Handler

/**
 * Holds the main-looper handler that media source callbacks and provider callbacks run on.
 */
class PlayerCallbackHandler(val handler: Handler)
