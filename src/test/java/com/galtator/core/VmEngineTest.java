package com.galtator.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.galtator.env.VMOSEnvironment;
import com.galtator.exsocket.engine.ExEngineService;
import com.galtator.model.Result;
import com.galtator.model.VmConfig;
import com.galtator.sdk.VMOS;
import com.galtator.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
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
    public void stopExchange() {
        background.shutdownNow();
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
        File archive = new File(app.getCacheDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("guestOSInfo"));
            zip.write(("{\"androidVersion\":\"ANDROID_7_1\",\"romVersion\":" + romVersion + ",\"minEngineVersion\":"
                    + minEngineVersion + ",\"supportAbis\":\"arm,arm64\",\"solutionTag\":\"PRELINKER\"}").getBytes());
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

    private static VmConfig config(long startTimeout) {
        return GsonUtils.toObject("{\"ignoreArchCheck\":true,\"startTimeout\":" + startTimeout + "}", VmConfig.class);
    }

    private void boot() throws Exception {
        startExchange();
        Result result = call(() -> engine.createVmWithConfig(config(20000), null));
        assertEquals(result.getMessage(), 0, result.getCode());
    }

    @Test
    public void installsVmFromRomArchive() throws Exception {
        assertEquals(1, engine.getEngineState());
        install();
        idle();
        assertEquals(7, engine.getEngineState());
        assertEquals(7, vmos.getVmStatusCode(vmId));
        assertTrue(new File(VMOSEnvironment.getVmRootDir(vmId), "system/build.prop").isFile());
        assertTrue(events.toString(), events.containsAll(List.of("1100/2002/2", "1100/2002/7", "1000/2002")));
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
        boot();
        assertEquals(5, engine.getEngineState());
        assertTrue(engine.isEngineRunning());
        Thread.sleep(1200);
        idle();
        assertTrue(events.toString(), events.contains("1005/2002"));
        int enginePid = engine.getEngineVersion();
        assertTrue(ProcessHandle.of(enginePid).isPresent());

        assertTrue(engine.isVmRunning());
        assertEquals(7, engine.getEngineState());
        assertFalse(ProcessHandle.of(enginePid).map(ProcessHandle::isAlive).orElse(false));
    }
}
