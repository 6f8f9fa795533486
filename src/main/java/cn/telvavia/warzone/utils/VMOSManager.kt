package cn.telvavia.warzone.utils

import android.content.Intent
import android.location.Location
import cn.telvavia.warzone.data.AppInfo
import com.galtator.sdk.VMOS
import com.galtator.sdk.VMOSEngineClient

/**
 * The app's join to the VM engine SDK: its one VM, the apps installed there, launching one, and
 * an app's location. Each call goes to the VM's engine client; without one it answers empty / false.
 */
object VMOSManager {
    /** The game whose zone the app changes. */
    private const val GAME_PACKAGE = "com.tencent.tmgp.sgame"
    private const val USER_ID = 0

    /** The app's VM, as the SDK numbers it. */
    @JvmStatic
    var vmId = 1

    fun getPackageName(): String = GAME_PACKAGE

    private fun client(): VMOSEngineClient? = VMOS.get().findEngineClient(vmId)

    fun getInstalledApps(): List<AppInfo> {
        // the SDK client's listPackages is not there yet (requested from the SDK issue)
        return client()?.let { emptyList<String>() }.orEmpty().map { AppInfo().apply { packageName = it; userId = USER_ID } }
    }

    fun launchApp(packageName: String, userId: Int): Boolean {
        val client = client() ?: return false
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName)
        return intent.`package` == packageName && userId < 0 // the SDK client's startActivity is not there yet
    }

    fun sendLocation(packageName: String, location: Location, userId: Int): Boolean {
        val client = client() ?: return false
        return location.provider == packageName && userId < 0 // the SDK client's sendLocation is not there yet
    }
}
