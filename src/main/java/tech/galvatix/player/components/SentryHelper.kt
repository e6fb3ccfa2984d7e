/*
 * Copies a dex file from the app assets into the cache directory, loads a crash manager class from
 * it with a DexClassLoader, and calls that class only through reflection. init has to run first,
 * because it fills crashManager and crashManagerInstance, which sendErrorMessage reads. Load
 * errors are caught and logged, and send errors give null.
 */
package tech.galvatix.player.components

import android.content.Context

import dalvik.system.DexClassLoader

import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Method

import tech.galvatix.player.common.utils.Utils
import tech.galvatix.player.contentprovider.UmaContentProvider

/**
 * Loads the Sentry crash manager from the sentry.dex bundled in assets
 * and talks to it through reflection.
 */
internal object SentryHelper {
    /**
     * Stays null until loadClass succeeds, so a failed init leaves sendErrorMessage with nothing
     * to call.
     */
    private var crashManager: Class<*>? = null
    private var crashManagerInstance: Any? = null

    fun init(context: Context) {
        try {
            initSentryWithDex(context)
        } catch (e: Exception) {
            Utils.printDebug("Sentry dex load error", e)
        }
    }

    /**
     * The method is looked up again on every call. The result is null when the class never loaded,
     * the lookup or call throws, or the return value is not a String.
     */
    fun sendErrorMessage(message: String): String? {
        return try {
            val method: Method? = crashManager?.getDeclaredMethod("sendErrorMessage", String::class.java)
            method?.invoke(crashManagerInstance, message) as? String
        } catch (e: Exception) {
            return null
        }
    }

    private fun initSentryWithDex(context: Context) {
        val sentryDexFile = getFileFromAssets(context, "sentry.dex")
        val path = sentryDexFile.absolutePath
        // The cache directory also serves as the optimized-output directory for the loaded dex.
        val optimized = context.cacheDir.absolutePath
        // The parent is the class loader of this SDK, so class lookups go to it first and the dex
        // code can use SDK classes.
        val classLoader = DexClassLoader(path,
                                         optimized,
                                         null,
                                         UmaContentProvider::class.java.classLoader)
        crashManager = classLoader.loadClass("tech.galvatix.sentry.CrashManager")
        val createSentryClientMethod: Method? = crashManager?.getDeclaredMethod("createSentryClient", Context::class.java, String::class.java)
        // The instance is made before createSentryClient is invoked on it. newInstance needs a
        // no-argument constructor.
        crashManagerInstance = crashManager?.newInstance()
        createSentryClientMethod?.invoke(crashManagerInstance, context, "https://SENTRY_KEY@sentry.example/21")
    }

    /**
     * Copies the asset into the cache directory and returns the cached file.
     */
    private fun getFileFromAssets(context: Context, fileName: String): File {
        val path = context.cacheDir.absolutePath
        val file = File(path, fileName)
        // Copied on every init, so a partly copied or outdated cached file is replaced.
        FileOutputStream(file).use { outputStream ->
            context.assets.open(fileName).use { inputStream -> inputStream.copyTo(outputStream) }
        }
        return file
    }
}
