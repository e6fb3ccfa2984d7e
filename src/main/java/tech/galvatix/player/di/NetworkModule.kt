/*
 * Builds the chain used to fetch playback data. An OkHttpClient with a profile-update interceptor
 * feeds NetworkClientImpl, which feeds RepositoryNetworkImpl, which feeds the interactor, and
 * UmaProvider wraps that interactor with the event manager, the visitor and Gson. Every provider
 * is a singleton, so the chain is built once per component. The constructor's Context supplies the
 * Android TV check, the referer and the main looper.
 */
package tech.galvatix.player.di

import android.content.Context
import android.os.Handler

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import tech.galvatix.player.common.utils.Utils
import tech.galvatix.player.pub.component.ComponentEventManager
import tech.galvatix.player.statistic.utils.StatUtils
import tech.galvatix.player.uma.UmaProvider
import tech.galvatix.player.uma.data.repository.NetworkClient
import tech.galvatix.player.uma.data.repository.ProfileUpdateInterceptor
import tech.galvatix.player.uma.data.repository.RepositoryNetwork
import tech.galvatix.player.uma.data.repository.impl.NetworkClientImpl
import tech.galvatix.player.uma.data.repository.impl.RepositoryNetworkImpl
import tech.galvatix.player.uma.domain.interactor.UmaInteractorInput
import tech.galvatix.player.uma.domain.interactor.impl.UmaInteractorImpl
import tech.galvatix.player.uma.model.visitor.UmaPlayerProfileVisitor
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorInput

@Module
internal class NetworkModule(private val context: Context) {

    @Provides
    @Singleton
    fun getDrmTypes(): Array<String> {
        // On Android TV the list puts playready_dash ahead of widevine_dash and aes_hls, and other
        // devices get only the latter two. The array is handed to the interactor unchanged.
        return if (Utils.isAndroidTV(context)) {
            arrayOf("playready_dash", "widevine_dash", "aes_hls")
        } else {
            arrayOf("widevine_dash", "aes_hls")
        }
    }

    @Provides
    @Singleton
    fun provideProvider(
        componentEventManager: ComponentEventManager,
        interactorInput: UmaInteractorInput,
        visitorInput: UmaPlayerVisitorInput,
        gson: Gson
    ): UmaProvider = UmaProvider(componentEventManager, interactorInput, visitorInput, gson)

    @Provides
    @Singleton
    fun provideInteractorInput(
        gson: Gson,
        drmTypes: Array<String>,
        repository: RepositoryNetwork
    ): UmaInteractorInput {
        val referer = StatUtils.getReferer(context)
        return UmaInteractorImpl(
            repository,
            drmTypes,
            referer,
            gson
        )
    }

    @Provides
    @Singleton
    fun provideRepository(client: NetworkClient, gson: Gson): RepositoryNetwork =
        RepositoryNetworkImpl(client, gson)

    @Provides
    @Singleton
    fun provideNetworkClient(okHttpClient: OkHttpClient): NetworkClient {
        // The handler is bound to the main looper, so anything the client posts through it runs on
        // the UI thread.
        val handler = Handler(context.mainLooper)
        return NetworkClientImpl(okHttpClient, handler)
    }

    @Provides
    @Singleton
    fun provideHttpClient(visitor: UmaPlayerProfileVisitor): OkHttpClient {
        // Every request on this client passes through ProfileUpdateInterceptor with the visitor.
        // The error-logger and statistic providers also take an OkHttpClient, so within one
        // component they receive this intercepted client.
        return OkHttpClient().newBuilder()
            .addInterceptor(ProfileUpdateInterceptor(visitor))
            .build()
    }
}
