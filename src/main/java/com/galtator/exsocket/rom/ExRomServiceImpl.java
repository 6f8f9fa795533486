package com.galtator.exsocket.rom;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.location.provider.ProviderProperties;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.galtator.exsocket.ExConstants;
import com.galtator.exsocket.protocol.ExFileParcel;
import com.galtator.exsocket.protocol.ExProtocolMessage;
import com.galtator.exsocket.sample.rom.ArchiveExtractor;
import com.galtator.exsocket.sample.rom.PackageInstallManager;
import com.galtator.exsocket.sample.rom.apks.VmosApksInstaller;
import com.galtator.exsocket.utils.ExLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The guest's ROM service: runs what the engine asks (installs, launches, queries, properties,
 * the clipboard) and answers through the ExRomService handlers 5001–5400.
 */
public class ExRomServiceImpl extends ExRomService {

    @Override
    public void onDestroy() {
        super.onDestroy();
        engineClient.stop();
    }

    /**
     * Runs on the result dispatcher thread: numbers are handler messages of the service itself,
     * the pong goes to the keepalive, everything else is worked off the dispatcher.
     */
    @Override
    public void handleEngineResult(Object result) {
        if (result instanceof Integer) {
            postResult(result);
            return;
        }
        ExProtocolMessage message = (ExProtocolMessage) result;
        message.code = message.clientId;
        if (message.channel == 0) {
            if (message.requestCode == 8) {
                getMainHandler().obtainMessage(5006, message).sendToTarget();
            }
            return;
        }
        Message work = Message.obtain(getMainHandler(), message.command, message);
        execute(() -> handleEngineMessage(work));
    }

    /**
     * Does the work of one engine command (what) and hands the reply to the handler that sends it.
     */
    @Override
    public void handleEngineMessage(Message work) {
        ExProtocolMessage message = (ExProtocolMessage) work.obj;
        int reply;
        try {
            switch (work.what) {
                case 3:
                    install((String) message.payload);
                    reply = 5001;
                    break;
                case 13:
                    PackageInstallManager.getInstance().enqueueUninstall((String) message.payload, message.flag);
                    reply = 5009;
                    break;
                case 39:
                    ArchiveExtractor.getInstance().startTransfer((String) message.payload);
                    reply = 5028;
                    break;
                case 23:
                    Intent launch = getPackageManager().getLaunchIntentForPackage((String) message.payload);
                    message.state = launch != null ? 1 : -1;
                    ExLog.d("exvmosR", "engine launch " + message.payload + ": " + (launch != null ? "started" : "no launcher activity"));
                    if (launch != null) {
                        startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    reply = 5016;
                    break;
                case 36:
                case 41:
                    startActivity(toIntent((String) message.payload).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    reply = 5023;
                    break;
                case 43:
                    sendBroadcast(toIntent((String) message.payload));
                    reply = 5029;
                    break;
                case 2:
                    message.payload = listPaths(message.flag, (Integer) message.payload);
                    reply = 5005;
                    break;
                case 118:
                    message.payload = getPackageManager().getApplicationInfo((String) message.payload, 0).sourceDir;
                    reply = 5400;
                    break;
                case 38:
                case 59:
                case 61:
                    message.payload = displayInfo(work.what);
                    reply = 5026;
                    break;
                case 4:
                    work.arg1 = (Integer) message.payload;
                    message.payload = mediaFiles(work.arg1);
                    reply = 5002;
                    break;
                case 5:
                    message.condition = (String) message.payload;
                    message.payload = filesLike(message.condition);
                    reply = 5003;
                    break;
                case 6:
                    setProperty((String) message.payload, message.flag);
                    reply = 5004;
                    break;
                case 29:
                    message.payload = PackageInstallManager.getInstance().getPendingInstallList();
                    reply = 5022;
                    break;
                case 44:
                case 45:
                case 47:
                case 50:
                case 53:
                    message.payload = answer(work.what, (String) message.payload);
                    reply = 5027;
                    break;
                case 16:
                case 46:
                case 52:
                    message.payload = null;
                    reply = 5027;
                    break;
                case 18:
                    reply = 5011;
                    break;
                case 65:
                    applyLocation(new JSONObject((String) message.payload));
                    return;
                default:
                    ExLog.d("exvmosR", "engine command " + work.what + " " + message.payload);
                    return;
            }
        } catch (Exception e) {
            // no reply: the host's wait for it times out
            ExLog.e("exvmosR", "engine command " + work.what + " failed: " + e);
            return;
        }
        Message out = getMainHandler().obtainMessage(reply, message);
        out.arg1 = work.arg1;
        out.sendToTarget();
    }

    private void install(String path) {
        if (path != null && path.toLowerCase().endsWith(".apks")) {
            VmosApksInstaller.getInstance().install(path);
        } else {
            PackageInstallManager.getInstance().enqueueInstall(path);
        }
    }

    private static Intent toIntent(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        Intent intent = new Intent(object.optString("action", null));
        if (object.has("packageName")) {
            if (object.has("className")) {
                intent.setClassName(object.getString("packageName"), object.getString("className"));
            } else {
                intent.setPackage(object.getString("packageName"));
            }
        }
        if (object.has("data") || object.has("type")) {
            intent.setDataAndType(object.has("data") ? Uri.parse(object.getString("data")) : null, object.optString("type", null));
        }
        intent.addFlags(object.optInt("flags"));
        JSONArray categories = object.optJSONArray("categories");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            intent.addCategory(categories.getString(i));
        }
        return intent;
    }

    /**
     * Request 1 lists the folders, 2 folders and files, of the shared storage (path type 0) or
     * the data folder; 3 lists the installed packages (path type: the user). The request type
     * travels back as the flag.
     */
    private String listPaths(int requestType, int pathType) {
        JSONArray array = new JSONArray();
        if (requestType == 3) {
            for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
                array.put(info.packageName);
            }
        } else {
            File root = pathType == 0 ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
            File[] files = root.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (requestType == 2 || files[i].isDirectory()) {
                    array.put(files[i].getAbsolutePath());
                }
            }
        }
        return array.toString();
    }

    private String displayInfo(int request) {
        int[] rotation = displayMonitor.getRotationInfo();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (request == 59) {
            return new JSONArray().put(metrics.widthPixels).put(metrics.heightPixels).put(metrics.densityDpi).toString();
        } else if (request == 61) {
            return String.valueOf(Process.myPid());
        }
        if (rotation[0] == -100) {
            rotation = new int[]{metrics.widthPixels, metrics.heightPixels, 0, 0};
        }
        return "dw=" + rotation[0] + "|dh=" + rotation[1] + "|dr=" + rotation[2] + "|wr=" + rotation[3];
    }

    /**
     * Media type 1 images, 2 videos, anything else audio.
     */
    private List<ExFileParcel> mediaFiles(int type) {
        Uri uri = type == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : type == 2 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        List<ExFileParcel> files = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                files.add(new ExFileParcel(cursor.getString(0)));
            }
        }
        return files;
    }

    private List<ExFileParcel> filesLike(String pattern) {
        List<ExFileParcel> files = new ArrayList<>();
        File[] all = Environment.getExternalStorageDirectory().listFiles();
        for (int i = 0; all != null && i < all.length; i++) {
            if (pattern != null && all[i].getName().contains(pattern)) {
                files.add(new ExFileParcel(all[i].getAbsolutePath()));
            }
        }
        return files;
    }

    /**
     * "key=value" sets that value; a plain key takes the number sent with it.
     */
    private static void setProperty(String property, int value) throws Exception {
        int split = property.indexOf('=');
        String key = split > 0 ? property.substring(0, split) : property;
        String text = split > 0 ? property.substring(split + 1) : String.valueOf(value);
        Class.forName("android.os.SystemProperties").getMethod("set", String.class, String.class).invoke(null, key, text);
    }

    /**
     * The host's location becomes the guest's GPS fix (a test provider); action 0 removes it.
     */
    private void applyLocation(JSONObject json) {
        ExLog.d("exvmosR", "engine location " + json);
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        String provider = LocationManager.GPS_PROVIDER;
        if (json.optInt("action") == 0) {
            manager.removeTestProvider(provider);
            return;
        }
        manager.addTestProvider(provider, false, false, false, false, true, true, true,
                ProviderProperties.POWER_USAGE_LOW, ProviderProperties.ACCURACY_FINE);
        manager.setTestProviderEnabled(provider, true);
        Location location = new Location(provider);
        location.setLatitude(json.optDouble("latitude"));
        location.setLongitude(json.optDouble("longitude"));
        location.setAltitude(json.optDouble("altitude", 0));
        location.setSpeed((float) json.optDouble("speed", 0));
        location.setBearing((float) json.optDouble("bearing", 0));
        location.setAccuracy((float) json.optDouble("accuracy", 0));
        location.setTime(json.optLong("time", System.currentTimeMillis()));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        manager.setTestProviderLocation(provider, location);
    }

    private static String[] strings(JSONArray array) {
        if (array == null) {
            return null;
        }
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optString(i);
        }
        return values;
    }

    private String answer(int request, String args) throws Exception {
        switch (request) {
            case 44: {
                JSONObject query = new JSONObject(args);
                JSONArray rows = new JSONArray();
                try (Cursor cursor = getContentResolver().query(Uri.parse(query.getString("uri")),
                        strings(query.optJSONArray("projection")), query.optString("selection", null),
                        strings(query.optJSONArray("selectionArgs")), query.optString("sortOrder", null))) {
                    while (cursor != null && cursor.moveToNext()) {
                        JSONObject row = new JSONObject();
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                        rows.put(row);
                    }
                }
                return rows.toString();
            }
            case 45: {
                JSONArray pids = new JSONArray(args);
                int[] ids = new int[pids.length()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = pids.getInt(i);
                }
                // keyed by pid, in bytes, as the engine reads it
                JSONObject pss = new JSONObject();
                Debug.MemoryInfo[] infos = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getProcessMemoryInfo(ids);
                for (int i = 0; i < infos.length; i++) {
                    pss.put(String.valueOf(ids[i]), infos[i].getTotalPss() * 1024L);
                }
                return pss.toString();
            }
            case 47: {
                java.lang.Process process = new ProcessBuilder("sh", "-c", args).redirectError(new File("/dev/null")).start();
                StringBuilder out = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line).append('\n');
                    }
                } finally {
                    process.destroy();
                }
                return out.toString();
            }
            case 50: {
                JSONObject scan = new JSONObject(args);
                JSONArray paths = scan.getJSONArray("paths");
                String[] files = new String[paths.length()];
                for (int i = 0; i < files.length; i++) {
                    files[i] = paths.getString(i);
                }
                MediaScannerConnection.scanFile(this, files, null, null);
                return "1";
            }
            default:
                return getSystemProperty(args, "");
        }
    }
}
