/*
 * Runs the callback one second after the system UI becomes fully visible.
 */
package ru.lorvatec.tv2x2

import android.os.Handler
import android.view.View

class SystemUiVisibilityChangeListener(private val callback: () -> Unit) : View.OnSystemUiVisibilityChangeListener {

    private val uiHandler = Handler()

    companion object {
        private const val SYSTEM_UI_DELAY = 1000L
    }

    override fun onSystemUiVisibilityChange(visibility: Int) {
        // A visibility of 0 means no hiding flags are set; each such change queues another delayed
        // call.
        if (visibility == 0) uiHandler.postDelayed(
            { callback() },
            SYSTEM_UI_DELAY
        )
    }
}
