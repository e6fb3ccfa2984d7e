/*
 * Supplies the picture-in-picture controller as an empty anonymous IPipController, scoped as a
 * singleton.
 */
package tech.galvatix.player.di

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import tech.galvatix.player.pub.component.ComponentEventManager
import tech.galvatix.player.pub.view.IPipController

@Module
class PipModule {

    /**
     * The picture-in-picture controller: an [IPipController], which declares no members.
     */
    @Provides
    @Singleton
    fun providePipController(componentEventManager: ComponentEventManager): IPipController =
        object : IPipController {}
}
