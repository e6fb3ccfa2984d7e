/*
 * A singleton-scoped object graph built from the seven listed modules. Each inject method fills
 * the injectable members of one target type: the primary controller, the fragment, the
 * picture-in-picture service or the view holder.
 */
package tech.galvatix.player.di

import dagger.Component

import javax.inject.Singleton

import tech.galvatix.player.common.presentation.service.PipPlaybackService
import tech.galvatix.player.pub.FlatterViewHolder
import tech.galvatix.player.pub.component.PrimaryComponentController
import tech.galvatix.player.pub.view.UmaPlayerFragment

/**
 * Component для мобильного SDK.
 */
@Singleton
@Component(
    modules = [
        MobileComponentModule::class,
        StatisticModule::class,
        VisitorModule::class,
        NetworkModule::class,
        PlayerModule::class,
        GsonModule::class,
        PipModule::class,
    ]
)
interface MobilePlayerComponent {

    fun inject(target: PrimaryComponentController)

    fun inject(target: UmaPlayerFragment)

    fun inject(target: PipPlaybackService)

    fun inject(target: FlatterViewHolder)
}
