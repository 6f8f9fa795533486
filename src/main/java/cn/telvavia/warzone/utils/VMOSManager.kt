package cn.telvavia.warzone.utils

import android.location.Location
import cn.telvavia.warzone.DemoApplication
import cn.telvavia.warzone.data.AppInfo
import com.galtator.model.VmConfig
import com.galtator.sdk.VMOS
import com.galtator.sdk.VMOSEngineClient
import java.io.File

/**
 * The app's join to the VM engine SDK: its one VM, the apps installed there, launching one, and
 * an app's location. Each call brings the VM up first (startVm) and goes to its engine client;
 * without a connected one it answers empty / false.
 */
object VMOSManager {
    /** The game whose zone the app changes (a placeholder package: the VM installs whichever game). */
    private const val GAME_PACKAGE = "com.example.game"
    private const val USER_ID = 0
    /** The guest image that the app installs into its VM, from its assets. */
    private const val ROM_ASSET = "rom.zip"
    private const val ENGINE_CONNECT_TIMEOUT = 5_000L

    /** The SDK's server, connected on first use (and again whenever its provider is created). */
    private val vmos: VMOS by lazy { VMOS.get().apply { connect() } }

    /** The app's VM, as the SDK numbers it. */
    @JvmStatic
    var vmId = 1

    fun getPackageName(): String = GAME_PACKAGE

    /**
     * Brings the app's VM up, off the main thread: its row when there is none, its engine client,
     * the ROM when the VM is not installed (status 1) and its boot when it is not running (status 5).
     */
    @Synchronized
    private fun startVm(): VMOSEngineClient? {
        if (vmos.findVMOS(vmId) == null) {
            vmId = vmos.createVm()
        }
        val client = vmos.getOrConnectEngineClient(vmId) ?: return null
        val end = System.currentTimeMillis() + ENGINE_CONNECT_TIMEOUT
        while (!client.isConnected) {
            if (System.currentTimeMillis() > end) return null
            Thread.sleep(20)
        }
        if (client.status == 1) {
            val context = DemoApplication.getContext()
            val rom = File(context.filesDir, "rootfs")
            context.assets.open(ROM_ASSET).use { input -> rom.outputStream().use { input.copyTo(it) } }
            client.installVm(rom.path)
        }
        if (client.status != 5) {
            client.startVm(VmConfig.Builder().build())
        }
        return client
    }

    fun getInstalledApps(): List<AppInfo> {
        return startVm()?.listPackages(USER_ID).orEmpty().map { AppInfo().apply { packageName = it; userId = USER_ID } }
    }

    fun launchApp(packageName: String, userId: Int): Boolean {
        val client = startVm() ?: return false
        client.launchApp(packageName, userId)
        return true
    }

    fun sendLocation(packageName: String, location: Location, userId: Int): Boolean {
        val client = startVm() ?: return false
        client.sendLocation(packageName, location, userId)
        return true
    }
}
