package cn.telvavia.warzone.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the values that the manifest's application meta-data carries: the release channel and the
 * addresses of the app's backend and of AMap's search.
 */
object MetadataAgent {
    private const val KEY_CHANNEL = "CHANNEL"
    private const val KEY_API_HOST = "API_HOST"
    private const val KEY_PAAS_HOST = "PAAS_HOST"
    private const val KEY_AMAP_HOST = "AMAP_HOST"

    fun getChannel(context: Context): String {
        return getValue(context, KEY_CHANNEL)
    }

    fun getApiHost(context: Context): String {
        return getValue(context, KEY_API_HOST)
    }

    /** The cloud-phone provider's open API (CloudPhoneActivity's fixed address when empty). */
    fun getPaasHost(context: Context): String {
        return getValue(context, KEY_PAAS_HOST)
    }

    fun getAmapHost(context: Context): String {
        return getValue(context, KEY_AMAP_HOST)
    }

    private fun getValue(context: Context, key: String): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString(key) ?: ""
    }
}
