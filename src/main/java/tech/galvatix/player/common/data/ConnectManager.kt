/*
 * Tracks whether the device is on Wi-Fi or Ethernet and reports the current connection type.
 * registerReceivers hooks up either a NetworkCallback on API Q and above or a broadcast receiver
 * on older levels; both end in notifyNetworkConnectChanged, which recomputes the Wi-Fi/Ethernet
 * flag and notifies listeners only when it differs from the last value sent. The constructor
 * records the first value before any listener can be added, so listeners hear changes, not the
 * starting state. The isReceiverRegistered flag makes repeated register or unregister calls
 * harmless.
 */
package tech.galvatix.player.common.data

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import androidx.annotation.IntDef

/**
 * Класс для работы с информацией о сети устройства
 */
internal class ConnectManager(private val context: Context) {

    /**
     * Last flag delivered to listeners; null only until init runs its first check.
     */
    private var lastSendValue: Boolean? = null
    /**
     * Guards against registering twice and against unregistering something that was never
     * registered.
     */
    private var isReceiverRegistered = false

    /** Интерфейс для получения уведомлений о смене типа соединения */
    interface WifiChangeListener {
        fun onNetworkConnectChanged(isWifiOrEthernet: Boolean)
    }

    /**
     * No duplicate check, so a listener added twice is notified twice.
     */
    private val listeners: MutableList<WifiChangeListener> = ArrayList()

    /**
     * lazy keeps a single receiver instance, so unregisterReceivers removes the same object
     * registerReceivers added.
     */
    private val networkBroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                notifyNetworkConnectChanged(context)
            }
        }
    }

    /**
     * Single lazy instance for the same reason as the receiver; any network appearing or vanishing
     * triggers a full recheck instead of passing the network along.
     */
    private val networkCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                notifyNetworkConnectChanged(context)
            }

            override fun onLost(network: Network) {
                notifyNetworkConnectChanged(context)
            }
        }
    }

    init {
        notifyNetworkConnectChanged(context)
    }

    /** Проверяет подключение к сети */
    fun isWifiOrEthernet(): Boolean {
        // True for Wi-Fi or Ethernet, as getWifiOrEthernetStatus reports; cellular gives false.
        return getWifiOrEthernetStatus(context)
    }

    @SuppressLint("MissingPermission")
    fun getConnectType(): @ConnectType Int {
        // Stays NONE when the connectivity service or an active network is missing.
        var result = NONE
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (cm != null) {
                val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                if (capabilities != null) {
                    // Checks run in order, so a network reporting both Wi-Fi and VPN transports
                    // yields WIFI; any other transport, Ethernet included, yields NONE.
                    result = when {
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> WIFI
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> CELLULAR
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> VPN
                        else -> NONE
                    }
                }
            }
        } else {
            // Older levels read the type of the active network's NetworkInfo; no active network
            // leaves NONE.
            val activeNetwork = cm?.activeNetworkInfo
            activeNetwork?.let {
                result = when (it.type) {
                    ConnectivityManager.TYPE_WIFI -> WIFI
                    ConnectivityManager.TYPE_MOBILE -> CELLULAR
                    ConnectivityManager.TYPE_VPN -> VPN
                    else -> NONE
                }
            }
        }

        return result
    }

    fun addListener(wifiChangeListener: WifiChangeListener) {
        listeners.add(wifiChangeListener)
    }

    /** Регистрация БроадКаста для изменения состояния Сети */
    fun registerReceivers() {
        if (isReceiverRegistered.not()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // API Q and above use a callback; earlier levels use a receiver for Wi-Fi state
                // and connectivity broadcasts.
                initNetworkListenerFor30(context)
            } else {
                initNetworkListenerFor19(context)
            }

            isReceiverRegistered = true
        }
    }

    fun unregisterReceivers() {
        if (isReceiverRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                manager.unregisterNetworkCallback(networkCallback)
            } else {
                context.unregisterReceiver(networkBroadcastReceiver)
            }
            isReceiverRegistered = false
        }
    }

    /**
     * Вызывает все установленные Listener при изменении соединения
     * @param context - контекст
     */
    internal fun notifyNetworkConnectChanged(context: Context) {
        val hasWifi = getWifiOrEthernetStatus(context)
        // Example: init stores false; when Wi-Fi connects the next callback computes true and
        // every listener is told; further callbacks that still see true send nothing.
        if (lastSendValue != hasWifi) {
            lastSendValue = hasWifi
            listeners.forEach {
                it.onNetworkConnectChanged(hasWifi)
            }
        }
    }

    /** Слушатель сетевых изменений для API < Q */
    private fun initNetworkListenerFor19(context: Context): IntentFilter {
        val filter = IntentFilter()
        filter.addAction("android.net.wifi.STATE_CHANGE")
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        context.registerReceiver(networkBroadcastReceiver, filter)
        return filter
    }

    /** Слушатель сетевых изменений для API Q */
    private fun initNetworkListenerFor30(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val builder = NetworkRequest.Builder()
        // A network with any one of these transports matches, so cellular or VPN changes also
        // trigger a recheck even though only the Wi-Fi/Ethernet flag is reported.
        val networks = arrayOf(NetworkCapabilities.TRANSPORT_ETHERNET,
            NetworkCapabilities.TRANSPORT_WIFI,
            NetworkCapabilities.TRANSPORT_CELLULAR,
            NetworkCapabilities.TRANSPORT_VPN,
            NetworkCapabilities.TRANSPORT_WIFI_AWARE)
        networks.forEach { builder.addTransportType(it) }
        cm.registerNetworkCallback(builder.build(), networkCallback)
    }


    /**
     * Метод выполняет проверку на наличие сети
     *
     * Сеть определяется как ***Wifi или Ethernet***
     *
     * @param context - контекст.
     *
     * @return True - если до сети возможно достучаться, иначе False
     *
     */
    private fun getWifiOrEthernetStatus(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // API Q and above judge only the active network; earlier levels check the Wi-Fi and
        // Ethernet networks directly, whether or not either is the active one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getNetworkCapabilitiesLimitedStatus(cm)
        } else {
            getNetworkInfoLimitedStatus(cm)
        }
    }

    /** Network Info Status, Deprecated > API < Q */
    @Suppress("DEPRECATION")
    private fun getNetworkInfoLimitedStatus(cm: ConnectivityManager): Boolean {
        val wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val ethernetNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)

        // A missing network counts as not connected.
        return (wifiNetwork?.isConnected == true) || (ethernetNetwork?.isConnected == true)
    }

    /** Network Capabilities, NonDeprecated > API 21+ */
    private fun getNetworkCapabilitiesLimitedStatus(cm: ConnectivityManager): Boolean {
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)

        // No active network gives false.
        return capabilities?.let {
            // A VPN counts as Wi-Fi whenever the Wi-Fi radio is switched on, whatever network
            // actually carries the VPN.
            val checkVpnTransport = it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) && isWifiEnabled(context)
            val checkWifiOrEthernetTransport = it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            checkVpnTransport || checkWifiOrEthernetTransport
        } ?: false
    }

    private fun isWifiEnabled(context: Context): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        // A missing WifiManager is treated as Wi-Fi switched off.
        return wifiManager?.isWifiEnabled ?: false
    }

    companion object {
        /**
         * Values returned by getConnectType.
         */
        const val NONE = 0
        const val WIFI = 1
        const val CELLULAR = 2
        const val VPN = 3

        @Retention(AnnotationRetention.RUNTIME)
        @Target(AnnotationTarget.TYPE)
        @IntDef(NONE, WIFI, CELLULAR, VPN)
        annotation class ConnectType
    }
}
