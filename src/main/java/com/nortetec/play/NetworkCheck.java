/*
 * Records one session's connection history, including identifiers, connect time and network type,
 * each reconnect attempt, and the last disconnect, and can post it as one JSON report to a trace
 * server. markConnected starts a fresh reconnect history, addReconnectRecord appends to it, and
 * recordDisconnect stores the latest error. The report is sent only from getErrorCode, only for
 * one error code and only when a trace URL is set; a failed post changes the code that is
 * returned.
 */
package com.nortetec.play;

import android.text.TextUtils;
import android.util.Log;

import com.nortetec.base.report.NetworkInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkCheck {

    /**
     * Every record is stored as a "time,code" string, with local time to the millisecond.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private String padCode = "";
    private String token = "";
    private String userId = "";
    private String controlAddr = "";
    private String connectedTime = "";
    private String connectedNetworkType = "";
    /**
     * These two lists run in parallel, with index i describing the same attempt; they are appended
     * and cleared together, so buildReportJson can read both by the same index.
     */
    private ArrayList<String> reconnectErrorCodes = new ArrayList<>();
    private ArrayList<String> reconnectNetworkTypes = new ArrayList<>();
    private int errorCode = 0;
    private String disconnectErrorCode = "";
    private String disconnectNetworkType = "";

    private String traceServerUrl = "";

    public NetworkCheck() {

    }

    /**
     * Builds one flat JSON object; reconnect keys are numbered from 1, so two attempts give
     * reconnectErrorCode_1, reconnectNetworkType_1, reconnectErrorCode_2 and
     * reconnectNetworkType_2. Returns null on JSONException.
     */
    private String buildReportJson() {
        String curTime = df.format(new Date());
        try {
            JSONObject itemObj = new JSONObject();
            itemObj.put("optype", "NetworkCheck");
            itemObj.put("padcode", padCode);
            itemObj.put("token", token);
            itemObj.put("userid", userId);
            itemObj.put("controlAddr", controlAddr);
            itemObj.put("connectedTime", connectedTime);
            itemObj.put("connectedNetworkType", connectedNetworkType);

            for(int i = 0; i < reconnectErrorCodes.size(); ++i) {
                String reconnectErrCodeTag = "reconnectErrorCode_" + (i+1);
                String reconnectNetworkTypeTag = "reconnectNetworkType_" + (i+1);
                itemObj.put(reconnectErrCodeTag, reconnectErrorCodes.get(i));
                itemObj.put(reconnectNetworkTypeTag, reconnectNetworkTypes.get(i));
            }

            itemObj.put("disconnectErrorCode", disconnectErrorCode);
            itemObj.put("disconnectNetworkType", disconnectNetworkType);

            itemObj.put("reportTime", curTime);
            return itemObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blocks the calling thread for up to 3 s to connect and 4 s to read, and sends the JSON
     * report as the request body. Returns true only for HTTP 200; any exception, such as a bad URL
     * or a timeout, is logged and gives false.
     */
    private boolean postNetworkTest() {
        HttpURLConnection conn = null;
        int code = 0;
        try {
            URL url = new URL(traceServerUrl);
            //打开和url之间的连接
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");//请求方式
            conn.setConnectTimeout(3000);//连接超时为3秒
            conn.setReadTimeout(4000);//读取超时为4秒
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);//禁止缓存

            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes(buildReportJson());
            out.flush();
            out.close();

            code = conn.getResponseCode();
            Log.d("result", "result_code=code:" + code);

            if(code == HttpURLConnection.HTTP_OK){
                SWLog.info("SWNetworkCheck", "net test success");
            }else {
                // For a non-200 reply the error stream is read only so that it can be logged.
                String str="";
                StringBuilder sb=new StringBuilder();
                BufferedReader reader=new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                while ((str=reader.readLine())!=null) {
                    sb.append(str);
                }
                reader.close();
                Log.d("result_err", "result_err=" + sb.toString());
                Log.d("result", "result=" + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            SWLog.info("SWNetworkCheck", "traceServer:" + traceServerUrl);
            SWLog.info("SWNetworkCheck", e.getMessage());
            return false;
        }finally {
            if(conn != null) {
                conn.disconnect();
            }
        }
        return code == HttpURLConnection.HTTP_OK;
    }

    /**
     * For code 262254 with a trace URL set, this call makes the HTTP post and returns 10008 if the
     * post fails. Otherwise it returns the last recorded code, which is 0 before any disconnect.
     */
    public int getErrorCode() {
        if(errorCode == 262254) {
            if(!TextUtils.isEmpty(traceServerUrl) && !postNetworkTest()) {
                return 10008;
            }
        }
        return errorCode;
    }

    /**
     * Overwrites the previous disconnect, so only the latest one is reported.
     */
    public void recordDisconnect(int errCode) {
        String curTime = df.format(new Date());
        errorCode = errCode;
        disconnectErrorCode = curTime + "," + errCode;
        disconnectNetworkType = NetworkInfo.getNetworkType();
    }

    public void addReconnectRecord(int step, int errCode) {
        String curTime = df.format(new Date());
        reconnectErrorCodes.add(curTime + "," + errCode);
        reconnectNetworkTypes.add(NetworkInfo.getNetworkType());
    }

    public void setControlAddr(String addr) {
        controlAddr = addr;
    }

    public void setPadCode(String padCode) {
        this.padCode = padCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Clears the reconnect history but leaves the disconnect fields as they are.
     */
    public void markConnected() {
        connectedTime = df.format(new Date());
        connectedNetworkType = NetworkInfo.getNetworkType();
        reconnectErrorCodes.clear();
        reconnectNetworkTypes.clear();
    }

    public void setTraceServerUrl(String traceServerUrl) {
        this.traceServerUrl = traceServerUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
