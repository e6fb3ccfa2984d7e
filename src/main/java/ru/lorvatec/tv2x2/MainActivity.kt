/*
 * Hosts the player screen: onCreate builds the presenter, takes the player fragment the presenter
 * created, attaches it and starts playback, while hideStatusBar keeps the window in immersive
 * fullscreen. The activity is also the presenter's PlaybackView, so teardown runs both ways:
 * onDestroy pauses and destroys the presenter, which calls back into destroy here to drop the
 * listener and the presenter reference.
 */
package ru.lorvatec.tv2x2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import tech.galvatix.player.pub.view.UmaPlayerFragment

class MainActivity : AppCompatActivity(), PlaybackView {

    private lateinit var umaPlayer: UmaPlayerFragment
    private var presenter: PlaybackPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        presenter = PlaybackPresenterImpl(this)
        // The cast reaches the internal player field, which the presenter's init filled with an
        // UmaPlayerFragment.
        umaPlayer = (presenter as PlaybackPresenterImpl).player as UmaPlayerFragment
        // commitNow attaches the fragment synchronously, so it is in place before startPlayback
        // asks it for its controller.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, umaPlayer)
            .commitNow()

        // Whenever the bars come back, the listener hides them again after its delay.
        window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiVisibilityChangeListener { hideStatusBar() })

        presenter?.startPlayback()
    }

    override fun onResume() {
        super.onResume()
        hideStatusBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pause comes first because destroy ends with the presenter reference nulled, after which
        // presenter calls do nothing.
        presenter?.stopPlayback()
        presenter?.destroy()
    }

    override fun getPlayerView(): UmaPlayerFragment = umaPlayer

    override fun getContext(): Context = this

    override fun destroy() {
        window.decorView.setOnSystemUiVisibilityChangeListener(null)
        presenter = null
    }

    private fun hideStatusBar() {
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }
}
