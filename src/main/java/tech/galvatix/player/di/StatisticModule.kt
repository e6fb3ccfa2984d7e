/*
 * Assembles the statistics holder from the shared playback parameters, the visitor's output side,
 * an interactor over a repository that uses the injected OkHttpClient, and template parameters
 * built from the context and a device id.
 */
package tech.galvatix.player.di

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import tech.galvatix.player.BuildConfig
import tech.galvatix.player.common.domain.PlayerPreferences
import tech.galvatix.player.components.playbackparam.PlaybackParamsHolder
import tech.galvatix.player.statistic.StatisticHolder
import tech.galvatix.player.statistic.data.repository.impl.StatisticRepositoryImpl
import tech.galvatix.player.statistic.domain.interactor.StatisticInteractorImpl
import tech.galvatix.player.statistic.domain.model.TemplateParams
import tech.galvatix.player.statistic.utils.DeviceIdFactory
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorOutput

@Module
internal class StatisticModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideStatisticHolder(
            httpClient: OkHttpClient,
            visitor: UmaPlayerVisitorOutput,
            playerPreferences: PlayerPreferences,
            playbackParamsHolder: PlaybackParamsHolder,
    ): StatisticHolder {
        // The interactor receives BuildConfig.PLAYBACK_STATUS_RANDOM_LIMIT_SEC, a build-time limit
        // in seconds, alongside the repository. The device id is read through DeviceIdFactory from
        // the injected PlayerPreferences and stored in TemplateParams together with the context.
        return StatisticHolder(
                playbackParamsHolder = playbackParamsHolder,
                umaVisitor = visitor,
                interactor = StatisticInteractorImpl(
                        StatisticRepositoryImpl(httpClient),
                        BuildConfig.PLAYBACK_STATUS_RANDOM_LIMIT_SEC
                ),
                templateParams = TemplateParams(context,
                        DeviceIdFactory(context, playerPreferences).deviceId)
        )
    }
}
