package com.galtator.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Looper;

import com.galtator.core.utils.VMKrnTools;
import com.galtator.core.utils.VMTools;
import com.galtator.env.VMOSEnvironment;
import com.galtator.exsocket.engine.ExEngineService;
import com.galtator.install.EngineRequestReplier;
import com.galtator.model.Result;
import com.galtator.model.VMOSPropertyInfo;
import com.galtator.model.VmConfig;
import com.galtator.utils.GsonUtils;
import com.galtator.sdk.VMOS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The VM engine's jobs through its binder (EngineService, as VMOSEngineClient binds it), on a ROM
 * archive the test makes; the guest is the VM host stand-in's ROM service.
 */
@RunWith(RobolectricTestRunner.class)
public class VmEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final VMOS vmos = VMOS.get();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private ServiceController<ExEngineService> exchange;
    private EngineStub engine;
    private int vmId;

    private static void reset(String owner, String field) throws Exception {
        Field f = Class.forName(owner).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void connectEngine() throws Exception {
        reset("com.galtator.sdk.VMOSEngineManager", "instance");
        reset(EngineEventDispatcher.class.getName(), "sCallback");
        vmos.connect();
        vmos.addEventCallback((id, type, code, data) -> events.add(type + "/" + code
                + (data != null && data.containsKey("status") ? "/" + data.getInt("status") : "")));
        vmId = vmos.createVm();
        Intent intent = new Intent().putExtra("vm_id", vmId);
        IBinder binder = Robolectric.buildService(EngineService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EngineService.class), binder);
        assertTrue(vmos.getOrConnectEngineClient(vmId) != null);
        idle();
        engine = (EngineStub) IVMOSEngine.asInterface(binder);
    }

    @After
    public void stopExchange() throws Exception {
        background.shutdownNow();
        EngineProcess.end(app, vmId);
        if (exchange != null) {
            exchange.destroy();
        }
    }

    /** The guest's link: the engine's exchange service, bound as the app's manifest has it. */
    private void startExchange() {
        exchange = Robolectric.buildService(ExEngineService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExEngineService.class),
                exchange.get().onBind(new Intent()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (main looper running) until the SDK's clients got the event. */
    private void awaitEvent(String event) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
        assertTrue(events.toString(), events.contains(event));
    }

    /** Runs a call that waits on the guest off the main thread, while the main looper runs. */
    private <T> T call(Callable<T> job) throws Exception {
        Future<T> result = background.submit(job);
        long end = System.currentTimeMillis() + 30000;
        while (!result.isDone() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
        idle();
        return result.get();
    }

    private File rom(String name, int minEngineVersion, int romVersion, String... files) throws Exception {
        return rom(name, "PRELINKER", minEngineVersion, romVersion, files);
    }

    private File rom(String name, String solution, int minEngineVersion, int romVersion, String... files) throws Exception {
        File archive = new File(app.getCacheDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("guestOSInfo"));
            zip.write(("{\"androidVersion\":\"ANDROID_7_1\",\"romVersion\":" + romVersion + ",\"minEngineVersion\":"
                    + minEngineVersion + ",\"supportAbis\":\"arm,arm64\",\"solutionTag\":\"" + solution + "\"}").getBytes());
            for (String file : files) {
                zip.putNextEntry(new ZipEntry(file));
                zip.write(file.getBytes());
            }
        }
        return archive;
    }

    private void install() throws Exception {
        Result result = engine.createVm(rom("rom.zip", 218, 1, "system/build.prop").getPath(), false, null);
        assertEquals(result.getMessage(), 0, result.getCode());
    }

    private static VmConfig config(long startTimeout, String properties) {
        return new VmConfig.Builder().setIgnoreArchCheck(true).setStartTimeout(startTimeout)
                .setPropertyInfo(GsonUtils.toObject(properties, VMOSPropertyInfo.class)).build();
    }

    private void boot() throws Exception {
        boot("{}");
    }

    private void boot(String properties) throws Exception {
        startExchange();
        Result result = call(() -> engine.createVmWithConfig(config(20000, properties), null));
        assertEquals(result.getMessage(), 0, result.getCode());
    }

    @Test
    public void installsVmFromRomArchive() throws Exception {
        assertEquals(1, engine.getEngineState());
        install();
        assertEquals(7, engine.getEngineState());
        assertTrue(new File(VMOSEnvironment.getVmRootDir(vmId), "system/build.prop").isFile());
        assertTrue(engine.isSensorEnabled());
        awaitEvent("1000/2002");
        assertTrue(events.toString(), events.containsAll(List.of("1100/2002/2", "1100/2002/7")));
        assertEquals(7, vmos.getVmStatusCode(vmId));
    }

    @Test
    public void refusesRomForNewerEngine() throws Exception {
        Result result = engine.createVm(rom("new.zip", 219, 1).getPath(), false, null);
        assertEquals(10004, result.getCode());
        assertEquals(1, engine.getEngineState());
    }

    @Test
    public void bootsAndStopsVm() throws Exception {
        install();
        boot("{\"enableBatteryStatusPenetrate\":true}");
        assertEquals(5, engine.getEngineState());
        assertTrue(engine.isEngineRunning());
        awaitEvent("1005/2002");
        int enginePid = engine.getEngineVersion();
        assertTrue(ProcessHandle.of(enginePid).isPresent());

        // the host's battery reaches the VM's power supply
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
        idle();
        File capacity = new File(VMOSEnvironment.getVmSocketDir(vmId), "vmhal/power_supply/battery/capacity");
        assertEquals("42", new String(Files.readAllBytes(capacity.toPath())).trim());

        assertTrue(engine.isVmRunning());
        assertEquals(7, engine.getEngineState());
        assertFalse(ProcessHandle.of(enginePid).map(ProcessHandle::isAlive).orElse(false));
    }

    @Test
    public void upgradesRomAndRefusesSameVersion() throws Exception {
        install();
        File upgrade = rom("upgrade.zip", 218, 2, "system/app/new.apk");
        assertEquals(0, engine.startVm(upgrade.getPath(), 0, false, null).getCode());
        assertEquals(7, engine.getEngineState());
        assertEquals(2, VmInfoStore.queryRomInfo(vmId).getRomVersion());
        assertTrue(new File(VMOSEnvironment.getVmRootDir(vmId), "system/app/new.apk").isFile());
        awaitEvent("1017/2002");

        assertEquals(-1, engine.startVm(upgrade.getPath(), 0, false, null).getCode());
        assertEquals(2, VmInfoStore.queryRomInfo(vmId).getRomVersion());

        // a partial upgrade adds and deletes the files its diff.conf names
        File part = rom("part.zip", 218, 3, "system/app/added.apk");
        try (java.nio.file.FileSystem zip = java.nio.file.FileSystems.newFileSystem(part.toPath())) {
            Files.write(zip.getPath("diff.conf"),
                    "{\"added_files\":[\"system/app/added.apk\"],\"deleted_files\":[\"system/app/new.apk\"]}".getBytes());
        }
        assertEquals(0, engine.startVm(part.getPath(), 1, false, null).getCode());
        assertEquals(3, VmInfoStore.queryRomInfo(vmId).getRomVersion());
        assertTrue(new File(VMOSEnvironment.getVmRootDir(vmId), "system/app/added.apk").isFile());
        assertFalse(new File(VMOSEnvironment.getVmRootDir(vmId), "system/app/new.apk").exists());
    }

    @Test
    public void bootTimesOutWithoutGuest() throws Exception {
        install();
        Result result = call(() -> engine.createVmWithConfig(config(1500, "{}"), null));
        assertTrue(result.getCode() != 0);
        assertEquals(7, engine.getEngineState());
        assertFalse(engine.isEngineRunning() && engine.getEngineState() == 5);
        awaitEvent("1001/2003");
        engine.isVmRunning();
    }

    @Test
    public void displayAnswersAndTakesInput() throws Exception {
        install();
        boot();
        int[] screen = VMTools.vmtools_getSize();
        assertEquals(720, screen[0]);
        assertEquals(1280, screen[1]);
        int[] remote = call(() -> engine.getCpuUsage());
        assertEquals(4, remote.length);
        assertTrue(remote[0] > 0);
        int[] resolution = call(() -> engine.getRunningPids());
        assertTrue(resolution != null && resolution.length >= 2 && resolution[0] > 0);
        android.graphics.Bitmap shot = engine.getScreenshot();
        assertEquals(720, shot.getWidth());
        android.view.MotionEvent touch = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertTrue(engine.dispatchTouchEvent(0, 0, touch, 1f));
        assertTrue(engine.getDeviceState() > 0);
        // a guest command's output, however much it writes to its error stream
        assertEquals("done\n", call(() -> engine.getFileContent("head -c 200000 /dev/zero >&2; echo done")));
        // with the guest's link gone the engine's processes are still listed, without their memory
        exchange.destroy();
        exchange = null;
        assertFalse(call(() -> engine.getAllProcessList()).isEmpty());
        engine.isVmRunning();
    }

    @Test
    public void installsApkInVmAndReportsIt() throws Exception {
        install();
        boot();
        File apk = new File(app.getCacheDir(), "game.apk");
        assertTrue(apk.createNewFile());
        Result result = call(() -> engine.getProcessInfo(apk.getPath(), 0));
        // the guest's package manager is the VM host's (not on this machine): the guest reports the failure
        assertEquals(-1, result.getCode());
        awaitEvent("1018/2000/-1000");
        awaitEvent("1018/-1/-1");
        // a guest's answer that comes after its waiter gave up is not the next install's answer
        String key = "install_app_" + new File(app.getCacheDir(), "late.apk").getPath();
        assertFalse(EngineRequestReplier.send(key, 10).isDone());
        EngineRequestReplier.replyFlag(key, true);
        assertFalse(EngineRequestReplier.send(key, 10).isDone());
        engine.isVmRunning();
    }

    @Test
    public void locationReachesGuest() throws Exception {
        install();
        boot();
        // a fix without its time: the guest's GPS test provider refuses it (Robolectric keeps no
        // test-provider fix to read back, so the refusal is what shows that it arrived)
        Location location = new Location("gps");
        location.setLatitude(30.5);
        location.setLongitude(114.3);
        engine.setGpsLocation("com.example.map", location, 0);
        long end = System.currentTimeMillis() + 5000;
        while (guestLog("engine command 65 failed") == 0 && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
        assertEquals(1, guestLog("incomplete location"));
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        engine.setGpsLocation("com.example.map", location, 0);
        Thread.sleep(300);
        idle();
        assertEquals(1, guestLog("engine command 65 failed"));
        engine.isVmRunning();
    }

    private static long guestLog(String text) {
        return ShadowLog.getLogsForTag("exvmosR").stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void guestEventsReachSdk() throws Exception {
        install();
        boot("{\"enableClipboardPenetrate\":true}");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "copied in the guest"));
        awaitEvent("18/2002/-1");
        engine.isVmRunning();
    }

    @Test
    public void bootsKernelRom() throws Exception {
        File rom = rom("kernel.zip", "KERNEL", 218, 1, "libvmoskernel.so");
        assertEquals(0, engine.createVm(rom.getPath(), false, null).getCode());
        boot();
        assertEquals(5, engine.getEngineState());
        assertEquals(1280, VMKrnTools.vmkrntools_getSize()[1]);
        assertTrue(engine.isVmRunning());
        assertEquals(7, engine.getEngineState());

        // a kernel ROM's upgrade copies its library folders and kernel into place
        File upgrade = rom("kernel2.zip", "KERNEL", 218, 2, "libvmoskernel.so", "root/system/.so/libc.so", "root/root/.so/libz.so");
        assertEquals(0, engine.startVm(upgrade.getPath(), 0, false, null).getCode());
        assertTrue(new File(VMOSEnvironment.getVmRootDir(vmId), "root/system/.so/libc.so").isFile());
        assertEquals(2, VmInfoStore.queryRomInfo(vmId).getRomVersion());
    }
}
