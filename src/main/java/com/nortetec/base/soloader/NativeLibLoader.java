/*
 * Fetches a native library from a server, verifies it, unpacks it and loads it with System.load,
 * reporting every outcome through a PlayInitListener. init picks which library to fetch and starts
 * a private HandlerThread, then buildBody encrypts the request parameters and hands MSG_CHECK to
 * that thread. postRequest asks the server for the current MD5 and zip address, and onCheckResult
 * either loads the cached copy or queues MSG_DOWNLOAD. downloadLib, checkAndLoad, extractLib and
 * loadSo then run in that order. The static loaded flags are shared by all instances, and in mode
 * 3 loadSo chains from the play library to the webrtc one.
 */
package com.nortetec.base.soloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.nortetec.base.PlayInitListener;
import com.nortetec.base.log.HandlerBaseLog;
import com.nortetec.base.util.DesCipher;
import com.nortetec.base.util.HandlerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance handles one init call at a time. Its per-run state in the fields below is
 * rewritten as the run moves from one library to the next, so two overlapping init calls on the
 * same instance would overwrite each other's URLs and files.
 */
public class NativeLibLoader {

    // 1:open play so  2:open webrtc so  3:open play and webrtc so
    private final static int LOAD_PLAY_LIB = 1;
    private final static int LOAD_WEBRTC_LIB = 2;
    private final static int LOAD_ALL_LIB = 3;
    
    /**
     * The only failure code passed to initCallBack; the negative errCode inside the message tells
     * failures apart, while success always reports 0.
     */
    private static final int CODE_ERROR = 10005;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    /**
     * Static because a library loaded with System.load stays loaded for the whole process; init
     * reads these flags to skip work, and only loadSo sets them, after a load succeeds.
     */
    private static boolean playLoaded = false;
    private static boolean webrtcLoaded = false;

    /**
     * Message codes for loadHandler: MSG_CHECK runs postRequest and MSG_DOWNLOAD runs downloadLib,
     * both on loaderThread.
     */
    private static final int MSG_CHECK = 1;
    private static final int MSG_DOWNLOAD = 2;
    private Context context;
    /**
     * Set from init's supportV8a; true asks buildBody for the originType ending in 64, and loadSo
     * clears it after one failed load so the retry asks for the 32 variant.
     */
    private Boolean allowRetry;
    /**
     * Set from init's supportY; for the play library it switches the originType prefix from 1 to
     * 2, e.g. "264" instead of "164".
     */
    private boolean preferNewAbi;
    private PlayInitListener listener;
    /**
     * Path the downloaded zip is written to; checkAndLoad hashes it, extracts it and deletes it on
     * an MD5 mismatch.
     */
    private File libFile;
    /**
     * Path handed to System.load; onCheckResult also tests that it exists as a file before reusing
     * a cached copy, and its parent directory is where extractLib unpacks.
     */
    private File libDir;
    private File webrtcLibFile;
    private File webrtcLibDir;
    private int libType;  // 1: play so  2: webrtc so (libjingle_peerconnection_mci_so)
    /**
     * The initMode given to init (1, 2 or 3, matching the LOAD_* constants); loadSo reads it to
     * decide whether to go on to the webrtc library.
     */
    private int mode;

    /**
     * Created in init and quit in release; every network call, file write and System.load after
     * init runs on this thread.
     */
    private HandlerThread loaderThread;
    private Handler loadHandler;

    /**
     * Filled in by onCheckResult from the server reply, just before MSG_DOWNLOAD is sent;
     * expectedMd5 is what checkAndLoad compares the zip against.
     */
    private String downloadUrl;
    private String expectedMd5;
    /**
     * Built once in init; requestBody is rebuilt by each buildBody call, so the same URL is posted
     * with new parameters when the library type or ABI changes.
     */
    private String checkUrl;
    private String requestBody;

    /**
     * Unpacks the first non-directory entry whose name contains the library name for the current
     * libType into destDir, under that library name. It returns true as soon as that one entry is
     * written, and false if the zip cannot be opened, if a stream fails, or if no entry matches.
     */
    private Boolean extractLib(File zipFile, String destDir) {
        HandlerBaseLog.w(15, "" + zipFile.getAbsolutePath());
        HandlerBaseLog.w(15, "" + destDir);
        ZipFile f = null;
        try {
            f = new ZipFile(zipFile);
        } catch (IOException e) {
            e.printStackTrace();
            HandlerBaseLog.w(15, "upZipFile.ZipFile:" + e.getMessage());
            return false;
        }
        //定义输入输出流对象
        InputStream input = null;
        OutputStream output = null;
        //循环读zip的每个文件，开始解压
        for (Enumeration<? extends ZipEntry> entries = f.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            //如果是文件夹，跳过
            if (entry.isDirectory()) {
                continue;
            }

            String libName;
            byte[] buffer = new byte[1024];
            // Chooses the name per libType; the same string serves both as the entry-name filter
            // and as the output file name.
            if (this.libType == TYPE_1) {
                libName = "";
            }
            else if (this.libType == TYPE_2) {
                libName = "libjingle_peerconnection_mci_so";
            }
            else {
                libName = "";
            }
            if (!entry.getName().contains(libName)) {
                continue;
            }
            // An old file with the same name is deleted first, so a failed write never leaves
            // stale bytes at the front of a new file.
            File unzipFile = new File(destDir, libName + "");
            if (unzipFile.exists()) {
                if (!unzipFile.delete()){
                    HandlerBaseLog.w(15, "delete file fail:" + unzipFile.getAbsolutePath());
                }
            }
            try {
                unzipFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Stream failures return false at once; checkAndLoad then reports errCode -9.
            try {
                input = new BufferedInputStream(f.getInputStream(entry));
            } catch (IOException e) {
                HandlerBaseLog.w(15, "upZipFile.BufferedInputStream:" + e.getMessage());
                return false;
            }

            try {
                output = new BufferedOutputStream(new FileOutputStream(unzipFile));
            } catch (FileNotFoundException e) {
                HandlerBaseLog.w(15, "upZipFile.BufferedOutputStream:" + e.getMessage());
                return false;
            }

            try {
                int readLen;
                // Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte entry
                // takes reads of 1024, 1024 and 452 bytes.
                while (-1 != (readLen = input.read(buffer, 0, 1024))) {
                    output.write(buffer, 0, readLen);
                }
            } catch (IOException e) {
                HandlerBaseLog.w(15, "upZipFile.write:" + e.getMessage());
                return false;
            } finally {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            HandlerBaseLog.w(15, "zip2:" + unzipFile.exists() + "" + unzipFile.isFile() + "~~~" + unzipFile.getAbsolutePath());
            return true;
        }
        if (f != null) {
            try {
                f.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when no entry matched, after closing the zip.
        return false;
    }

    /**
     * Entry point, called on the caller's thread. It decides which library is still missing and
     * returns early if nothing is needed or the host is empty. Otherwise it stores the request
     * settings, sets up the file paths and loader thread, and starts the chain with buildBody.
     */
    public void init(String host, String dc, String previewToken, boolean supportV8a, boolean supportY, int initMode, Context context, PlayInitListener listener) {
        boolean soInited = false;
        // Returns with no callback for any mode other than 1, 2 or 3. In mode 3 the play library
        // goes first if it is missing, and loadSo later moves libType to the webrtc library.
        switch (initMode) {
            case 1:
                // player init
                if (!playLoaded) {
                    libType = TYPE_1;
                    soInited = false;
                } else {
                    soInited = true;
                }
                break;
            case 2:
                // webrtc init
                if (!webrtcLoaded) {
                    libType = TYPE_2;
                    soInited = false;
                } else {
                    soInited = true;
                }
                break;
            case 3:
                // player and webrtc init
                if (!playLoaded) {
                    libType = TYPE_1;
                } else if (!webrtcLoaded) {
                    libType = TYPE_2;
                }
                if (playLoaded && webrtcLoaded) {
                    soInited = true;
                } else {
                    soInited = false;
                }
                break;
            default:
                return;
        }
        // A repeat call after a successful load reports code 0 with no network work.
        if (soInited) {
            HandlerBaseLog.w(15, "checkLib so is loaded");
            if (null != listener) {
                listener.initCallBack(0, "Already initialized!");
            }
            return;
        }
        // An empty host ends the call with errCode -3 before any field is changed, so an earlier
        // run's state stays untouched.
        if (TextUtils.isEmpty(host)) {
            if (null != listener) {
                listener.initCallBack(CODE_ERROR, "errCode：-3, info: hostUrl is null");
            }
            return;
        }
        this.context = context;
        this.allowRetry = supportV8a;
        this.preferNewAbi = supportY;
        this.mode = initMode;
        // previewToken is appended right after the dc value with nothing between them.
        String url = host + "/command/control/checkControlSo.html?dc=" + dc + "";
        this.checkUrl = url + previewToken;
        this.listener = listener;

        // Paths are set only for libraries not yet loaded; in mode 3 with the play library already
        // loaded, just the webrtc paths are assigned.
        if (playLoaded==false && (mode == LOAD_PLAY_LIB || mode == LOAD_ALL_LIB)) {
            String libName = "";
            this.libFile = new File(this.context.getDir("", 0).getAbsoluteFile(), libName);
            this.libDir = new File(this.context.getDir("", 0).getAbsoluteFile(), libName);
        }
        if (webrtcLoaded==false && (mode == LOAD_WEBRTC_LIB || mode == LOAD_ALL_LIB)) {
            this.webrtcLibFile = new File(this.context.getDir("", 0).getAbsoluteFile(), "");
            this.webrtcLibDir = new File(this.context.getDir("", 0).getAbsoluteFile(), "libjingle_peerconnection_mci_so.so");
        }

        // A new thread and handler are created on every init call that gets this far; release is
        // what quits them.
        this.loaderThread = new HandlerThread("load so thread");
        this.loaderThread.start();
        // Runs on loaderThread and reads the instance fields when each message arrives, so it
        // always uses the latest checkUrl, requestBody and downloadUrl.
        this.loadHandler = new Handler(this.loaderThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case NativeLibLoader.MSG_CHECK:
                        NativeLibLoader.this.postRequest(NativeLibLoader.this.checkUrl, NativeLibLoader.this.requestBody);
                        return;
                    case NativeLibLoader.MSG_DOWNLOAD:
                        // A reply without a zipAddress leaves downloadUrl null, and the listener
                        // then receives errCode -10.
                        if (!TextUtils.isEmpty(NativeLibLoader.this.downloadUrl)) {
                            NativeLibLoader.this.downloadLib(NativeLibLoader.this.downloadUrl);
                            return;
                        } else if (null != NativeLibLoader.this.listener) {
                            NativeLibLoader.this.listener.initCallBack(NativeLibLoader.CODE_ERROR, "errCode：-10, type: " + NativeLibLoader.this.libType + ", info: mDlUrl is null");
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            }
        };
        // Must come after loadHandler is created, since buildBody ends by sending MSG_CHECK to it.
        buildBody(this.allowRetry.booleanValue(), this.preferNewAbi);
    }

    /**
     * Drops pending check and download messages, stops the loader thread and clears the listener.
     * Because every callback site checks listener for null, work still running afterwards finishes
     * without reporting.
     */
    public void release() {
        if (this.loadHandler != null) {
            this.loadHandler.removeCallbacksAndMessages(null);
            this.loadHandler = null;
        }
        if (this.loaderThread != null) {
            this.loaderThread.quit();
            this.loaderThread = null;
        }
        this.listener = null;
    }

    /**
     * Joins all lines with no separator between them. It returns null for a null stream, and after
     * an IOException it returns whatever was read before the error.
     */
    private static String readStream(InputStream istrm) {
        if (istrm == null) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(istrm));
        StringBuilder buffer = new StringBuilder();
        try {
            while (true) {
                String value = reader.readLine();
                if (value == null) {
                    break;
                }
                buffer.append(value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException x) {
                x.printStackTrace();
            }
        }
        return buffer.toString();
    }

    /**
     * TreeMap iteration gives keys in sorted order, so the body is the same for the same
     * parameters, e.g. {nonce=123, appkey=k} becomes "appkey=k&nonce=123". Values are appended as
     * they are, with no URL encoding.
     */
    private String joinParams(TreeMap<String, String> params) {
        if (params == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> param = it.next();
            buf.append(param.getKey());
            buf.append("=");
            buf.append(param.getValue());
            if (it.hasNext()) {
                buf.append("&");
            }
        }
        return buf.toString();
    }

    /**
     * POSTs the body up to three times in a row with no pause between tries. The first 200 reply
     * is passed to onCheckResult; if every try fails, only the last error message goes to the
     * listener.
     */
    private void postRequest(String hostUrl, String bd) {
        String error = null;
        // The counter is tested before it is decremented, so the values 3, 2 and 1 each run a try
        // and 0 ends the loop.
        int retry = 3;
        while (true) {
            int i = retry;
            retry = i - 1;
            if (i <= 0) {
                break;
            }
            HandlerBaseLog.w(15, "httpRequest hostUrl: " + hostUrl);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(hostUrl).openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                os.write(bd.getBytes("UTF-8"));
                os.flush();
                os.close();
                int responseCode = conn.getResponseCode();
                // For error statuses HttpURLConnection.getInputStream usually throws, so those
                // tries tend to end with the errCode -4 message rather than the status one.
                String result = readStream(conn.getInputStream());
                if (200 == responseCode) {
                    onCheckResult(result);
                    return;
                }
                error = "errCode：" + responseCode + ", info: " + result;
            } catch (Exception e) {
                e.printStackTrace();
                error = "errCode：-4, type: " + this.libType + ", info: " + e.getMessage();
            }
        }
        if (null != this.listener) {
            this.listener.initCallBack(CODE_ERROR, error);
        }
    }

    /**
     * Expects JSON with resultCode 0, resultInfo holding the server's MD5 and, when a download is
     * needed, zipAddress. A missing or non-zero resultCode gives errCode -12, and a parse failure
     * gives errCode -5.
     */
    private void onCheckResult(String result) {
        HandlerBaseLog.w(15, "handercheckLibResult contents: " + result);
        try {
            JSONObject responseObj = new JSONObject(result);
            if (!responseObj.has("resultCode") || responseObj.getInt("resultCode") != 0) {
                String error = "errCode：-12, type: " + this.libType + ", info: " + result;
                if (null != this.listener) {
                    this.listener.initCallBack(CODE_ERROR, error);
                    return;
                }
                return;
            }
            String resultInfo = responseObj.getString("resultInfo");
            // The same preferences file is written by checkAndLoad and loadSo; libMD5 and
            // libWebrtcMD5 hold the hash of the last zip that passed the check.
            SharedPreferences prefs = this.context.getSharedPreferences("com.nortetec.base.so.HandlerNetworkRequest.params", 0);
            String libMd5 = "";
            boolean exist = false;
            if (this.libType == TYPE_1) {
                libMd5 = prefs.getString("libMD5", "");
                File file = this.libDir;
                if (file.exists() && file.isFile()) {
                    exist = true;
                }
            } else if (this.libType == TYPE_2) {
                libMd5 = prefs.getString("libWebrtcMD5", "");
                File file2 = this.webrtcLibDir;
                if (file2.exists() && file2.isFile()) {
                    exist = true;
                }
            }
            HandlerBaseLog.w(15, "handlerCheckLibResult md5:" + resultInfo + ", libMd5: " + libMd5);
            // reuse the extracted lib only if its stored md5 matches the server's
            if (libMd5.equals(resultInfo) && exist) {
                loadSo();
            } else {
                // The expected MD5 is saved here, and checkAndLoad compares the downloaded zip
                // against it.
                this.downloadUrl = parseZipUrl(responseObj);
                this.expectedMd5 = resultInfo;
                HandlerUtils.sendEmpty(this.loadHandler, MSG_DOWNLOAD);
            }
        } catch (JSONException jse) {
            jse.printStackTrace();
            String error2 = "errCode：-5, type: " + this.libType + ", info: " + jse.getMessage();
            if (null != this.listener) {
                this.listener.initCallBack(CODE_ERROR, error2);
            }
        }
    }

    /**
     * Returns null when the key is missing or not readable as a string; the MSG_DOWNLOAD handler
     * turns null into errCode -10.
     */
    private String parseZipUrl(JSONObject responseObj) {
        if (responseObj.has("zipAddress")) {
            try {
                return responseObj.getString("zipAddress");
            } catch (JSONException jse) {
                jse.printStackTrace();
                HandlerBaseLog.w(15, "getZipUrl parse url failed!");
            }
        }
        return null;
    }

    /**
     * Builds and encrypts the request for the current libType, then starts the check on the loader
     * thread. It is called from init, from loadSo when it retries after a failed load, and from
     * loadSo when mode 3 moves on to webrtc. A libType other than 1 or 2 returns with no callback
     * and no request.
     */
    private void buildBody(boolean useOld, boolean supportY) {
        String apiVersion;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", "");
        params.put("nonce", "123");
        params.put("", "2");
        params.put("", "");
        JSONObject bodyParams = new JSONObject();
        try {
            // originType ends in 64 or 32 for the 64-bit or 32-bit lib
            if (this.libType == TYPE_1) {
                if (supportY) {
                    bodyParams.put("originType", useOld ? "264" : "232");
                } else {
                    bodyParams.put("originType", useOld ? "164" : "132");
                }
                // sdkVersion differs per library type and goes into the encrypted body next to
                // originType.
                apiVersion = "3.0.18";
            } else if (this.libType == TYPE_2) {
                bodyParams.put("originType", useOld ? "364" : "332");
                apiVersion = "3.0.12";
            } else {
                return;
            }
            bodyParams.put("sdkVersion", apiVersion);
        } catch (JSONException e) {
            e.printStackTrace();
            String error = "errCode：-1, type: " + this.libType + ", info: " + e.getMessage();
            if (null != this.listener) {
                this.listener.initCallBack(CODE_ERROR, error);
                return;
            }
            return;
        }
        // The JSON is encrypted with DesCipher and sent as the bodyParams value; a failure here
        // reports errCode -2 and sends no request.
        try {
            params.put("bodyParams", new DesCipher().encrypt(bodyParams.toString()));
        } catch (Exception e2) {
            e2.printStackTrace();
            String error2 = "errCode：-2, type: " + this.libType + ", info: " + e2.getMessage();
            if (null != this.listener) {
                this.listener.initCallBack(CODE_ERROR, error2);
                return;
            }
            return;
        }
        // requestBody must be set before MSG_CHECK is handled, because the handler reads the field
        // when the message runs.
        this.requestBody = joinParams(params);
        HandlerUtils.sendEmpty(this.loadHandler, MSG_CHECK);
    }

    /**
     * Runs on the loader thread right after a download. It accepts the zip only if its hash
     * matches expectedMd5, ignoring case, then extracts it next to the load path and calls loadSo.
     * Every other path ends in errCode -9.
     */
    private void checkAndLoad() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("com.nortetec.base.so.HandlerNetworkRequest.params", 0).edit();

        if (this.libType == TYPE_1) {
            String md5 = DesCipher.hashFile(this.libFile, "");
            // The hash is saved before extraction; the next onCheckResult still needs the
            // extracted file to exist before it skips a download.
            if (md5 != null && md5.equalsIgnoreCase(this.expectedMd5)) {
                editor.putString("libMD5", md5).apply();
                if (extractLib(this.libFile, this.libDir.getParent())) {
                    loadSo();
                    return;
                }
            } else {
                HandlerBaseLog.w(15, "lib md5 mismatch: " + md5 + ", expected: " + this.expectedMd5);
                // A zip that fails the check is deleted, so the next run downloads it again
                // instead of reusing it.
                this.libFile.delete();
            }
        }
        else {
            String md5 = DesCipher.hashFile(this.webrtcLibFile, "");
            if (md5 != null && md5.equalsIgnoreCase(this.expectedMd5)) {
                editor.putString("libWebrtcMD5", md5).apply();
                if (extractLib(this.webrtcLibFile, this.webrtcLibDir.getParent())) {
                    loadSo();
                    return;
                }
            } else {
                HandlerBaseLog.w(15, "lib md5 mismatch: " + md5 + ", expected: " + this.expectedMd5);
                this.webrtcLibFile.delete();
            }
        }

        String error = "errCode：-9, type: " + this.libType + "";
        if (null != this.listener) {
            this.listener.initCallBack(CODE_ERROR, error);
        }
    }

    /**
     * Loads the library for the current libType. If the load fails and allowRetry is still true,
     * it deletes both files and starts one more check with allowRetry false. Otherwise it records
     * a failed load, or marks the library loaded and either reports success or moves on to webrtc
     * in mode 3.
     */
    private void loadSo() {
        HandlerBaseLog.w(15, "");
        // Starts with the webrtc paths and switches to the play paths only when libType is 1.
        File LibDir = this.webrtcLibDir;
        File LibFile = this.webrtcLibFile;
        if (this.libType == 1) {
            LibDir = this.libDir;
            LibFile = this.libFile;
        }
        try {
            System.load(LibDir.getAbsolutePath());
        } catch (Throwable t) {
            t.printStackTrace();
            // Both the load target and the zip are deleted, so the next attempt cannot find a
            // cached copy and must download again.
            LibDir.delete();
            LibFile.delete();
            HandlerBaseLog.w(15, "" + this.allowRetry);
            // Only one retry happens, because allowRetry is set to false before buildBody runs
            // again.
            if (this.allowRetry.booleanValue()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.allowRetry = false;
                HandlerBaseLog.w(15, "reload 32bit so");
                buildBody(this.allowRetry.booleanValue(), this.preferNewAbi);
                return;
            }
            String error = "errCode：-11, type: " + this.libType + ", info: " + t.getMessage();
            // Writing a value that no server MD5 will equal makes the next onCheckResult download
            // again instead of reusing the file that failed to load.
            this.context.getSharedPreferences("com.nortetec.base.so.HandlerNetworkRequest.params", 0).edit().putString(this.libType == 1 ? "libMD5" : "libWebrtcMD5", "error md5").apply();
            if (null != this.listener) {
                this.listener.initCallBack(CODE_ERROR, error);
            }
            return;
        }
        HandlerBaseLog.w(15, "init play start");
        if (this.libType == 1) {
            playLoaded = true;
            // In mode 3 success is not reported yet; libType moves to the webrtc library and a new
            // check starts, so the listener hears once both libraries are done or one fails.
            if (LOAD_ALL_LIB == this.mode) {
                libType = TYPE_2;
                buildBody(this.allowRetry.booleanValue(), this.preferNewAbi);
                return;
            }
        }
        else {
            webrtcLoaded = true;
        }
        if (null != this.listener) {
            this.listener.initCallBack(0, "");
        }
    }

    /**
     * Downloads the zip for the current libType into libFile or webrtcLibFile and then calls
     * checkAndLoad on the same thread. A non-200 status reports errCode -6, a bad URL -7 and other
     * I/O failures -8; any other Throwable closes the streams and is rethrown.
     */
    private void downloadLib(String hostUrl) {
        String error;
        InputStream input = null;
        FileOutputStream os = null;
        try {
            try {
                // No request method is set, so HttpURLConnection's default GET is used.
                HttpURLConnection conn = (HttpURLConnection) new URL(hostUrl).openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                int responseCode = conn.getResponseCode();
                if (200 != responseCode) {
                    String error2 = "errCode：-6, type: " + this.libType + ", info: download error, responseCode: " + responseCode;
                    if (null != this.listener) {
                        this.listener.initCallBack(CODE_ERROR, error2);
                    }
                    if (null != input) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != os) {
                        try {
                            os.close();
                            return;
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    File LibFile;
                    if (this.libType == 1) {
                        LibFile = this.libFile;
                    } else {
                        LibFile = this.webrtcLibFile;
                    }
                    // Any earlier zip is removed and missing parent directories are created before
                    // the new file is opened.
                    if (LibFile.exists()) {
                        LibFile.delete();
                    }
                    File parent = LibFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    os = new FileOutputStream(LibFile);
                    input = conn.getInputStream();
                    // Copies in 20480-byte chunks until read returns -1.
                    byte[] data = new byte[20480];
                    while (true) {
                        int len = input.read(data, 0, 20480);
                        if (len == -1) {
                            break;
                        }
                        os.write(data, 0, len);
                    }
                    // Called while input and os are still open; the streams are closed only after
                    // checkAndLoad, and with it the load, returns.
                    checkAndLoad();
                    if (null != input) {
                        try {
                            input.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (null != os) {
                        try {
                            os.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                }
            } catch (MalformedURLException e5) {
                // Each catch closes whichever streams were opened before the failure, and only
                // then calls the listener.
                e5.printStackTrace();
                error = "errCode：-7, type: " + this.libType + ", info: " + e5.getMessage();
                if (null != input) {
                    try {
                        input.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                if (null != os) {
                    try {
                        os.close();
                    } catch (IOException e7) {
                        e7.printStackTrace();
                    }
                }
                if (null != this.listener) {
                    this.listener.initCallBack(CODE_ERROR, error);
                }
            } catch (IOException e8) {
                e8.printStackTrace();
                error = "errCode：-8, type: " + this.libType + ", info: " + e8.getMessage();
                if (null != input) {
                    try {
                        input.close();
                    } catch (IOException e9) {
                        e9.printStackTrace();
                    }
                }
                if (null != os) {
                    try {
                        os.close();
                    } catch (IOException e10) {
                        e10.printStackTrace();
                    }
                }
                if (null != this.listener) {
                    this.listener.initCallBack(CODE_ERROR, error);
                }
            }
        } catch (Throwable th) {
            // Runs only for Throwables the inner catches did not handle, including ones thrown
            // from checkAndLoad; it closes the streams before rethrowing.
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e11) {
                    e11.printStackTrace();
                }
            }
            if (null != os) {
                try {
                    os.close();
                } catch (IOException e12) {
                    e12.printStackTrace();
                }
            }
            throw th;
        }
    }
}
