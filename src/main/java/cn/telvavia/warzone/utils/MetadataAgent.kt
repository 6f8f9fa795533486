package cn.telvavia.warzone.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the values that the manifest's application meta-data carries, such as the release channel.
 */
object MetadataAgent {
    private const val KEY_CHANNEL = "CHANNEL"

    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString(KEY_CHANNEL) ?: ""
    }
}
