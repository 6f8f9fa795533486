package com.galtator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import cn.telvavia.warzone.HostServices;
import com.galtator.core.EngineCallback;
import com.galtator.core.IVMOSEngine;
import com.galtator.env.VMOSEnvironment;
import com.galtator.provider.UriHelper;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The VM SDK's client jobs through VMOS, against its server provider (manifest); the test plays
 * the engine's part as EngineService and EngineEventDispatcher do (provider calls).
 */
@RunWith(RobolectricTestRunner.class)
public class VMOSTest {
    @Rule
    public final HostServices services = new HostServices();
    private final Context context = RuntimeEnvironment.getApplication();
    private final VMOS vmos = VMOS.get();

    @Before
    public void freshManager() throws Exception {
        Field instance = VMOSEngineManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        vmos.connect();
    }

    /** What EngineEventDispatcher sends engine events to. */
    private EngineCallback engineCallback(int vmId) {
        Bundle extras = new Bundle();
        extras.putInt("vm_id", vmId);
        return EngineCallback.Stub.asInterface(context.getContentResolver()
                .call(UriHelper.getCallUri(context), "getEngineCallback", null, extras).getBinder("engine_callback_binder"));
    }

    /** An engine binder registered with the server the way EngineService does it. */
    private TestEngine connectEngine(int vmId) {
        TestEngine engine = new TestEngine();
        Bundle extras = new Bundle();
        extras.putInt("vm_id", vmId);
        extras.putBinder("vmos_engine_binder", engine);
        context.getContentResolver().call(UriHelper.getContentUri(context), "connectEngine", null, extras);
        return engine;
    }

    private static Bundle status(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        return bundle;
    }

    @Test
    public void clientReceivesVmEventsOnMainOrEventThread() throws Exception {
        List<String> events = new ArrayList<>();
        CountDownLatch background = new CountDownLatch(1);
        vmos.addEventCallback((vmId, type, errCode, data) -> {
            events.add(vmId + "/" + type + "/" + errCode + "/" + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "event"));
            if (type == 1008) {
                background.countDown();
            }
        });
        int vmId = vmos.createVm();
        engineCallback(vmId).onEvent(1008, 0, new Bundle());
        assertTrue(background.await(5, TimeUnit.SECONDS));
        engineCallback(vmId).onEvent(1005, 2000, new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(vmId + "/1008/0/event", vmId + "/1005/2000/main"), events);

        vmos.clearEventCallbacks();
        engineCallback(vmId).onEvent(1005, 2000, new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
    }

    @Test
    public void engineClientFromServerAndSurfacePrepared() throws Exception {
        int vmId = vmos.createVm();
        assertNull(vmos.findEngineClient(vmId));
        TestEngine engine = connectEngine(vmId);
        VMOSEngineClient client = vmos.findEngineClient(vmId);
        assertTrue(client.isConnected());
        assertTrue(vmos.hasEngineClient(vmId));
        assertSame(client, vmos.getOrConnectEngineClient(vmId));
        assertEquals(5, client.getStatus());

        List<VMOSEngineClient> prepared = new ArrayList<>();
        vmos.setSurfacePreparedListener(vmId, 0, (id, c) -> prepared.add(c));
        engineCallback(vmId).onEvent(1006, 2002, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(client), prepared);

        assertTrue(vmos.deletePackageInVm(vmId, "com.example.app"));
        assertEquals("com.example.app", engine.uninstalled);
        assertNull(vmos.connectEngineClientIfVmExists(vmId + 1));

        // no engine yet: the client binds the VM's engine service
        int other = vmos.createVm();
        VMOSEngineClient bound = vmos.getOrConnectEngineClient(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bound.isConnected());
        assertSame(bound, vmos.findEngineClient(other));
        assertEquals(1, bound.getStatus());
    }

    @Test
    public void vmStateFromRowAndRootFolder() throws Exception {
        int vmId = vmos.createVm();
        assertEquals(1, vmos.getVmState(vmId).getStatus());
        assertTrue(VMOSEnvironment.getVmRootDir(vmId).mkdirs());
        engineCallback(vmId).onEvent(1100, 0, status(7));
        assertEquals(7, vmos.getVmState(vmId).getStatus());
        assertEquals(7, vmos.getVmStatusCode(vmId));
    }

    @Test
    public void vmStateOfMissingVmOrLostEngine() throws Exception {
        assertNull(vmos.getVmState(99));
        assertEquals(1, vmos.getVmStatusCode(99));
        int vmId = vmos.createVm();
        assertTrue(VMOSEnvironment.getVmRootDir(vmId).mkdirs());
        // the row says running but no engine answers
        engineCallback(vmId).onEvent(1100, 0, status(5));
        assertEquals(8, vmos.getVmStatusCode(vmId));
    }

    @Test
    public void rootPluginInstallsAndUninstalls() throws Exception {
        int vmId = vmos.createVm();
        File plugin = new File(context.getCacheDir(), "root.7z");
        try (SevenZOutputFile archive = new SevenZOutputFile(plugin)) {
            for (String name : new String[]{"system/app/superuser/superuser.apk", "system/xbin/daemonsu"}) {
                SevenZArchiveEntry entry = new SevenZArchiveEntry();
                entry.setName(name);
                archive.putArchiveEntry(entry);
                archive.write(name.getBytes());
                archive.closeArchiveEntry();
            }
        }
        assertFalse(vmos.isPluginInstalled(vmId, PluginType.ROOT));
        assertTrue(vmos.installPlugin(vmId, PluginType.ROOT, plugin, null));
        File root = VMOSEnvironment.getVmRootDir(vmId);
        assertTrue(new File(root, "data/app/superuser.apk").isFile());
        assertFalse(new File(root, "system/app/superuser").exists());
        assertTrue(vmos.isPluginInstalled(vmId, PluginType.ROOT));

        assertTrue(vmos.uninstallPlugin(vmId, PluginType.ROOT));
        assertFalse(vmos.isPluginInstalled(vmId, PluginType.ROOT));
        assertFalse(new File(root, "system/xbin/daemonsu").exists());
        assertFalse(vmos.installPlugin(vmId, PluginType.UNDEFINED, plugin, null));
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    /** A VM folder with files in two places and a symbolic link. */
    private int vmWithFiles() throws Exception {
        int vmId = vmos.createVm();
        File root = VMOSEnvironment.getVmRootDir(vmId);
        write(new File(root, "system/build.prop"), "ro.product.model=test");
        write(new File(root, "data/data/com.example.app/notes.txt"), "user data");
        Files.createSymbolicLink(new File(root, "system/model.prop").toPath(), new File(root, "system/build.prop").toPath());
        return vmId;
    }

    @Test
    public void vmFolderBackedUpAndRestored() throws Exception {
        int vmId = vmWithFiles();
        File zip = new File(context.getCacheDir(), "vm.zip");
        List<Integer> progress = new ArrayList<>();
        assertTrue(vmos.backup(vmId, zip, (percent, name) -> progress.add(percent)));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertFalse(new File(VMOSEnvironment.getVmRootDir(vmId), "backup_info.json").exists());

        int restored = vmos.createVm();
        assertTrue(vmos.restore(restored, zip, false, null));
        File root = VMOSEnvironment.getVmRootDir(restored);
        assertEquals("user data", new String(Files.readAllBytes(new File(root, "data/data/com.example.app/notes.txt").toPath())));
        assertEquals("ro.product.model=test", new String(Files.readAllBytes(new File(root, "system/model.prop").toPath())));

        // links come back from the metadata (Robolectric's lstat can't tell a link, so the
        // backup above stored its target's copy), those leaving the VM's folder are skipped
        vmos.restoreMetadata(restored, "{\"database\":{},\"symlink\":{\"/system/vendor.prop\":\"/system/build.prop\","
                + "\"/system/outside\":\"/../../../outside\"}}");
        assertTrue(Files.isSymbolicLink(new File(root, "system/vendor.prop").toPath()));
        assertFalse(Files.isSymbolicLink(new File(root, "system/outside").toPath()));
    }

    @Test
    public void cancelStopsBackupAndRestoreMidway() throws Exception {
        int vmId = vmWithFiles();
        File zip = new File(context.getCacheDir(), "vm.zip");
        assertFalse(vmos.backup(vmId, zip, (percent, name) -> {
            if (percent > 0) {
                vmos.cancelBackup(vmId);
            }
        }));
        assertFalse(zip.exists());
        assertTrue(vmos.backup(vmId, zip, null));

        int restored = vmos.createVm();
        assertFalse(vmos.restore(restored, zip, false, (percent, name) -> vmos.cancelRestore(restored)));
        assertFalse(VMOSEnvironment.getVmRootDir(restored).exists());
    }

    @Test
    public void backupToMissingFolderAndRestoreOverInstalledVmFail() throws Exception {
        int vmId = vmWithFiles();
        assertFalse(vmos.backup(vmId, new File(context.getCacheDir(), "missing/vm.zip"), null));
        File zip = new File(context.getCacheDir(), "vm.zip");
        assertTrue(vmos.backup(vmId, zip, null));

        int installed = vmWithFiles();
        engineCallback(installed).onEvent(1100, 0, status(7));
        File notes = new File(VMOSEnvironment.getVmRootDir(installed), "data/data/com.example.app/notes.txt");
        write(notes, "newer data");
        assertFalse(vmos.restore(installed, zip, false, null));
        assertEquals("newer data", new String(Files.readAllBytes(notes.toPath())));
    }

    /** The engine's side of the binder, as far as the client calls it. */
    private static class TestEngine extends Binder implements IVMOSEngine {
        String uninstalled;

        TestEngine() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public int getEngineState() {
            return 5;
        }

        @Override
        public void stopEngine() {
        }

        @Override
        public boolean checkPermission(String packageName, int userId) {
            uninstalled = packageName;
            return true;
        }

        @Override
        public void setEnvironment(Map<String, String> values) {
        }

        @Override
        public void setGpsLocation(String packageName, android.location.Location location, int userId) {
        }

        @Override
        public void launchApp(String packageName, int userId) {
        }

        @Override
        public List<String> listPackages(int userId) {
            return List.of();
        }

        @Override
        public com.galtator.model.Result createVm(String rom, boolean retry, com.galtator.core.VmosEngineEventCallback callback) {
            return null;
        }

        @Override
        public com.galtator.model.Result createVmWithConfig(com.galtator.model.VmConfig config, com.galtator.core.VmosEngineEventCallback callback) {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
