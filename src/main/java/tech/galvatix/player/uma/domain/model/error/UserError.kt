package tech.galvatix.player.uma.domain.model.error

import android.content.Context
import tech.galvatix.player.R

/**
 * Error shown to the user: a lock of the content or a failed load.
 */
data class UserError(val kind: Int, val message: String? = null) {

    fun getTitle(context: Context): String =
        context.getString(if (kind == LOCK) R.string.uma_error_lock else R.string.uma_error_load)

    companion object {
        const val LOCK = 0
        const val LOAD_ERROR = 1
    }
}
