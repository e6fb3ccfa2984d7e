/*
 * Dagger module that supplies the playback-parameter holder and the error-logger pieces as
 * singletons. The error logger is built from the repository and the holder made here, so it shares
 * one PlaybackParamsHolder with any other consumer in the same component. Gson and OkHttpClient
 * have to come from elsewhere in the graph.
 */
package tech.galvatix.player.di

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import tech.galvatix.player.components.errorlogger.ErrorLoggerComponent
import tech.galvatix.player.components.errorlogger.ErrorLoggerRepository
import tech.galvatix.player.components.playbackparam.PlaybackParamsHolder
import tech.galvatix.player.components.playbackparam.PlaybackParamsHolderImpl

@Module
internal open class ComponentModule {

    @Provides
    @Singleton
    fun providePlaybackParamsHolder(): PlaybackParamsHolder {
        return PlaybackParamsHolderImpl()
    }

    @Provides
    @Singleton
    fun provideErrorLoggerRepository(
        gson: Gson,
        okHttpClient: OkHttpClient
    ): ErrorLoggerRepository =
        ErrorLoggerRepository(gson, okHttpClient)

    @Provides
    @Singleton
    fun provideErrorLoggerComponent(
        playbackParamsHolder: PlaybackParamsHolder,
        errorLoggerRepository: ErrorLoggerRepository,
    ): ErrorLoggerComponent =
        ErrorLoggerComponent(
            errorLogSendDelayMillis,
            errorLoggerRepository,
            playbackParamsHolder,
        )

    companion object {
        // Send delay given to ErrorLoggerComponent: 10 * 1000L = 10,000 ms, which is ten seconds.
        // The L suffix keeps the product a Long.
        private const val errorLogSendDelayMillis = 10 * 1000L
    }
}
