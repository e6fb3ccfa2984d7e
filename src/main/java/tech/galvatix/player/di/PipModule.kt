package tech.galvatix.player.di

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import tech.galvatix.player.pub.component.ComponentEventManager
import tech.galvatix.player.pub.view.IPipController

@Module
class PipModule {

    /**
     * Picture-in-picture has no behaviour yet: the controller is empty.
     */
    @Provides
    @Singleton
    fun providePipController(componentEventManager: ComponentEventManager): IPipController =
        object : IPipController {}
}
