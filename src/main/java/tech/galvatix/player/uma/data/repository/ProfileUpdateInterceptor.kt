package tech.galvatix.player.uma.data.repository

import okhttp3.Interceptor
import okhttp3.Response
import tech.galvatix.player.uma.model.visitor.UmaPlayerProfileVisitor

/**
 * Passes the profile that a response reports in its [PROFILE_HEADER] header to [visitor].
 */
class ProfileUpdateInterceptor(private val visitor: UmaPlayerProfileVisitor) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        response.header(PROFILE_HEADER)?.let { visitor.onProfileChanged(it) }
        return response
    }

    companion object {
        const val PROFILE_HEADER = "X-Uma-Profile"
    }
}
