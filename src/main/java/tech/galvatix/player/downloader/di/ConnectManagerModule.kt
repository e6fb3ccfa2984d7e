/*
 * Gives the download graph a ConnectManager built on the context passed to the module, and
 * @Singleton keeps one per component.
 */
package tech.galvatix.player.downloader.di

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import tech.galvatix.player.common.data.ConnectManager

@Module
internal class ConnectManagerModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideConnectManager(): ConnectManager = ConnectManager(context)
}
