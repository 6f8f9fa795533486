package cn.telvavia.warzone.utils

import android.content.Intent
import android.location.Location
import cn.telvavia.warzone.data.AppInfo
import com.galtator.sdk.VMOS
import com.galtator.sdk.VMOSEngineClient

/**
 * The app's join to the VM engine SDK: its one VM, the apps installed there, launching one, and
 * an app's location. Each call goes to the VM's engine client; without a connected one it answers
 * empty / false.
 */
object VMOSManager {
    /** The game whose zone the app changes. */
    private const val GAME_PACKAGE = "com.tencent.tmgp.sgame"
    private const val USER_ID = 0

    /** The app's VM, as the SDK numbers it. */
    @JvmStatic
    var vmId = 1

    fun getPackageName(): String = GAME_PACKAGE

    private fun client(): VMOSEngineClient? = VMOS.get().findEngineClient(vmId)?.takeIf { it.isConnected }

    fun getInstalledApps(): List<AppInfo> {
        return client()?.listPackages(USER_ID).orEmpty().map { AppInfo().apply { packageName = it; userId = USER_ID } }
    }

    fun launchApp(packageName: String, userId: Int): Boolean {
        val client = client() ?: return false
        client.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), userId)
        return true
    }

    fun sendLocation(packageName: String, location: Location, userId: Int): Boolean {
        val client = client() ?: return false
        client.sendLocation(packageName, location, userId)
        return true
    }
}
