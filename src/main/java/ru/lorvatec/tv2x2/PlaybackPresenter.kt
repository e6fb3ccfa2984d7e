/*
 * Playback contract the activity drives: start, stop, then destroy.
 */
package ru.lorvatec.tv2x2

interface PlaybackPresenter {

    fun startPlayback()

    fun stopPlayback()

    fun destroy()

}
