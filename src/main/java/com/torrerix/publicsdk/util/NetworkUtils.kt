/*
 * Answers connectivity questions about the device's currently active network via
 * ConnectivityManager. Each check fetches the service from the shared context, then the active
 * network and its capabilities, and returns false as soon as any of them is missing.
 */
package com.torrerix.publicsdk.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.torrerix.publicsdk.core.ContextProvider

/** 网络连通性判定 */
object NetworkUtils {

    private fun getCm(): ConnectivityManager? {
        val context = ContextProvider.context
        // as? returns null for a missing or mismatched service, which every caller treats as no
        // network.
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    /** 当前是否有可用网络 */
    fun isNetworkAvailable(): Boolean {
        val cm = getCm() ?: return false
        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network) ?: return false
        // INTERNET capability means the network claims internet access, not that it has been
        // validated as reaching it.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** 当前是否处于蜂窝网络 */
    fun isMobile(): Boolean {
        val cm = getCm() ?: return false
        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /** 当前是否处于 WiFi 网络 */
    fun isWifi(): Boolean {
        val cm = getCm() ?: return false
        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
