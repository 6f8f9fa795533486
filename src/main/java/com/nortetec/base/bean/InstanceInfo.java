/*
 * Turns a JSON instance response into an InstanceInfo and picks how to connect to it.
 * parseInstance checks the result code, takes the first successList entry or else the data object
 * itself, reads the ids and stream modes, and hands the connData arrays to parseControlGroups,
 * which calls parseControlGroup per entry, and to parseRemoteList. resolveConnType then walks the
 * stream modes in order and returns the first connection type whose endpoints are complete, and
 * that type is stored on the result. JSON errors and error responses yield null rather than an
 * exception.
 */
package com.nortetec.base.bean;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实例信息
 */
public class InstanceInfo {

    /*
        实例编码
    */
    private String instanceCode;
    /*
        应用包名
    */
    private String appPackageName;
    /*
        会话ID
    */
    private String sessionId;

    public String getAppPackageName() {
        return appPackageName;
    }

    /*
        适用的流模式列表
    */
    private String[] streamModes = {"1", "2", "4"};

    /*
       tcp连接信息
   */
    private List<ControlGroup> controlList = new ArrayList<>();
    /*
        gw连接信息
    */
    private List<ControlGroup> webRtcControlList = new ArrayList<>();

    /*
        p2p连接信息
    */
    private List<RemoteInfo> remoteList = new ArrayList<>();


    /**
     * One of p2p, tcpP2P, gw or tcp as chosen by resolveConnType; parseInstance returns an
     * instance only after setting it.
     */
    private String connType;

    /**
     * Builds one ControlGroup from a connData entry. Missing keys leave the defaults (null ip,
     * port 0, no gateway), so a group can come back with an empty control list. Any JSONException,
     * for example a controlPort that isn't a number, drops the whole group by returning null.
     */
    private static ControlGroup parseControlGroup(JSONObject controlJson) {
        ControlGroup controlGroup = null;
        try {
            controlGroup = new ControlGroup();

            if (controlJson.has("controlCode")) {
                controlGroup.setControlCode(controlJson.getString("controlCode"));
            }

            JSONArray controlInfoList = null;
            if (controlJson.has("controlInfoList")) {
                controlInfoList = controlJson.getJSONArray("controlInfoList");
            }
            //gw
            if (controlJson.has("webRtcControlInfoList")) {
                // If both list keys are present, this one replaces controlInfoList, so only the
                // webRtc entries are kept.
                controlInfoList = controlJson.getJSONArray("webRtcControlInfoList");
            }


            if (controlInfoList != null) {
                for (int i = 0; i < controlInfoList.length(); i++) {
                    ControlInfo controlInfo = new ControlInfo();

                    if (controlInfoList.getJSONObject(i).has("controlIp")) {
                        controlInfo.setIp(controlInfoList.getJSONObject(i).getString("controlIp"));
                    }
                    if (controlInfoList.getJSONObject(i).has("controlPort")) {
                        controlInfo.setPort(controlInfoList.getJSONObject(i).getInt("controlPort"));
                    }

                    if (controlInfoList.getJSONObject(i).has("traceServer")) {
                        controlInfo.setTraceServer(controlInfoList.getJSONObject(i).getString("traceServer"));
                    }

                    // Each entry is added even without an ip or port; resolveConnType later checks
                    // only the first one.
                    controlGroup.getControls().add(controlInfo);
                }
            }

            // The gateway is optional; a missing gatewayIp or gatewayPort leaves a GatewayInfo
            // that resolveConnType rejects.
            if (controlJson.has("gateway")) {
                GatewayInfo gatewayInfo = new GatewayInfo();

                JSONObject gatewayJson = controlJson.getJSONObject("gateway");

                if (gatewayJson.has("gatewayIp")) {
                    gatewayInfo.setIp(gatewayJson.getString("gatewayIp"));
                }

                if (gatewayJson.has("gatewayPort")) {
                    gatewayInfo.setPort(gatewayJson.getInt("gatewayPort"));
                }
                controlGroup.setGateway(gatewayInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return controlGroup;
    }

    /**
     * Returns null when the string isn't JSON, code is missing or not 0, data is missing, or data
     * has an errorList but no successList entries. Only the first successList entry is read.
     */
    public static InstanceInfo parseInstance(String instanceStr) {

        JSONObject object = null;

        try {
            object = new JSONObject(instanceStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Construction failed above, so there is nothing to read.
        if (object == null) {
            return null;
        }
        //code
        if (object.has("code")) {

            try {
                if (object.getInt("code") == 0) {

                    //info
                    if (object.has("data")) {
                        InstanceInfo instanceInfo = null;
                        String errorStr = null;
                        JSONObject infoObject = object.getJSONObject("data");

                        JSONArray successList = null;
                        if (infoObject.has("successList")) {
                            successList = infoObject.getJSONArray("successList");
                        }

                        // With neither successList entries nor an errorList, the data object
                        // itself is read as the instance.
                        if (successList != null && successList.length() > 0) {
                            infoObject = successList.getJSONObject(0);
                        } else if (infoObject.has("errorList")) {

                            // Only the first error is logged, and null is returned whether the
                            // errorList is empty or not, so a failed instance never yields a
                            // partial result.
                            JSONArray errorList = infoObject.getJSONArray("errorList");

                            if (errorList != null && errorList.length() > 0) {
                                JSONObject errorJson = errorList.getJSONObject(0);

                                if (errorJson.has("errorMsg")) {
                                    errorStr = "only errorList errorMsg: " + errorJson.getString("errorMsg");
                                }
                                if (errorJson.has("errorCode")) {
                                    errorStr += "， errorCode: " + errorJson.getString("errorCode");
                                }

                                String tag = "InstanceInfoBean";
                                if (!TextUtils.isEmpty(errorStr)) {
                                    Log.e(tag, errorStr);
                                }

                            }
                            return null;
                        }

                        try {
                            instanceInfo = new InstanceInfo();
                            if (infoObject.has("instanceCode")) {
                                instanceInfo.setInstanceCode(infoObject.getString("instanceCode"));
                            }

                            if (infoObject.has("sessionId")) {
                                instanceInfo.setSessionId(infoObject.getString("sessionId"));
                            }

                            if (infoObject.has("appPackageName")) {
                                instanceInfo.setAppPackageName(infoObject.getString("appPackageName"));
                            }

                            // A malformed or empty streamModeList leaves the default modes
                            // {"1","2","4"} in place; the JSONException is dropped so parsing
                            // continues.
                            if (infoObject.has("streamModeList")) {
                                try {
                                    JSONArray streamModeJsonArray = infoObject.getJSONArray("streamModeList");
                                    if (streamModeJsonArray != null && streamModeJsonArray.length() > 0) {
                                        // Entries are copied in order, and that order is the
                                        // priority resolveConnType follows.
                                        String[] strings = new String[streamModeJsonArray.length()];

                                        for (int i = 0; i < streamModeJsonArray.length(); i++) {
                                            strings[i] = streamModeJsonArray.getString(i);
                                        }
                                        instanceInfo.setStreamModes(strings);
                                    }
                                } catch (JSONException e) {
                                }
                            }

                            if (infoObject.has("connData")) {
                                JSONObject connJson = infoObject.getJSONObject("connData");

                                if (connJson != null) {
                                    List<ControlGroup> controlGroupList = null;

                                    //tcp client
                                    if (connJson.has("controlList")) {
                                        JSONArray controlJsonArray = connJson.getJSONArray("controlList");
                                        // parseControlGroups never returns null, so a controlList
                                        // whose entries all fail still replaces the default with
                                        // an empty list.
                                        controlGroupList = parseControlGroups(controlJsonArray);

                                        instanceInfo.setControlList(controlGroupList);

                                    }

                                    //webrtc
                                    if (connJson.has("webRtcControlList")) {
                                        JSONArray webRtcControlJsonArray = connJson.getJSONArray("webRtcControlList");
                                        controlGroupList = parseControlGroups(webRtcControlJsonArray);

                                        instanceInfo.setWebRtcControlList(controlGroupList);

                                    }

                                    //p2p
                                    if (connJson.has("remoteList")) {
                                        JSONArray remoteJsonArray = connJson.getJSONArray("remoteList");
                                        // parseRemoteList returns null for an empty array, and
                                        // that null replaces the default empty list;
                                        // resolveConnType guards against it.
                                        List<RemoteInfo> remoteList = parseRemoteList(remoteJsonArray);

                                        instanceInfo.setRemoteList(remoteList);

                                    }
                                }

                            }

                            // Runs after every list is filled, since the choice depends on them.
                            String connType = resolveConnType(instanceInfo);

                            if (!"none".equals(connType)) {

                                instanceInfo.setConnType(connType);

                                return instanceInfo;
                            }
                            return null;

                        } catch (JSONException e) {
                            // A JSONException from the connData section ends here, and the method
                            // falls through to return null.
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Walks streamModes in order and returns the first type whose endpoints check out; unknown
     * modes and empty strings are skipped. Example: modes {"1","4"} with a complete remote and a
     * valid control give p2p, because 1 is seen first. Falls back to tcp when no mode matches, and
     * also when the instance is null or its modes are null or empty.
     */
    private static String resolveConnType(InstanceInfo instanceInfo) {
        /*none p2p tcpP2P tcp gw*/
        String connType = "tcp";

        if (instanceInfo == null) {
            return connType;
        }
        //streamModes -> 1, 2, 3, 4
        if (instanceInfo.streamModes == null || instanceInfo.streamModes.length <= 0) {
            return connType;
        }

        // With the default modes {"1","2","4"} the order tried is p2p, then tcpP2P, then tcp; 3 is
        // tried only when the response lists it.
        for (String streamMode : instanceInfo.streamModes) {
            if (TextUtils.isEmpty(streamMode)) {
                continue;
            }


            switch (streamMode) {
                // Only the first remote is checked, and all four ws and udp fields must be set,
                // with both ports above 0.
                case "1"://remote: webSocketServer[ws], udpServer

                    if (instanceInfo.remoteList != null && instanceInfo.remoteList.size() > 0) {
                        RemoteInfo remoteInfo = instanceInfo.remoteList.get(0);
                        if (remoteInfo != null) {

                            if (!TextUtils.isEmpty(remoteInfo.getWsIp()) && remoteInfo.getWsPort() > 0 &&
                                    !TextUtils.isEmpty(remoteInfo.getUdpIp()) && remoteInfo.getUdpPort() > 0) {

                                connType = "p2p";

                                return connType;
                            }
                        }
                    }

                    break;
                // Needs only the tcp pair of the first remote.
                case "2"://remote: tcpServer
                    if (instanceInfo.remoteList != null && instanceInfo.remoteList.size() > 0) {
                        RemoteInfo remoteInfo = instanceInfo.remoteList.get(0);
                        if (remoteInfo != null) {

                            if (!TextUtils.isEmpty(remoteInfo.getTcpIp()) && remoteInfo.getTcpPort() > 0) {

                                connType = "tcpP2P";

                                return connType;
                            }
                        }
                    }
                    break;
                // gw needs both the first control of the first webRtc group and that group's
                // gateway to be complete.
                case "3":
                    if (instanceInfo.webRtcControlList != null && instanceInfo.webRtcControlList.size() > 0) {
                        ControlGroup controlGroup = instanceInfo.webRtcControlList.get(0);

                        if (controlGroup != null) {

                            if (controlGroup.getControls() != null && controlGroup.getControls().size() > 0) {

                                if (!TextUtils.isEmpty(controlGroup.getControls().get(0).getIp()) &&
                                        controlGroup.getControls().get(0).getPort() > 0) {

                                    if (controlGroup.getGateway() != null) {

                                        if (!TextUtils.isEmpty(controlGroup.getGateway().getIp()) &&
                                                controlGroup.getGateway().getPort() > 0) {

                                            connType = "gw";

                                            return connType;
                                        }
                                    }
                                }
                            }

                        }
                    }

                    break;
                // Gives tcp, the same as the fallback, but ends the loop so later modes are not
                // tried; e.g. {"4","3"} with valid tcp and gw data gives tcp.
                case "4"://tcp client
                    if (instanceInfo.controlList != null && instanceInfo.controlList.size() > 0) {
                        ControlGroup controlGroup = instanceInfo.controlList.get(0);

                        if (controlGroup != null) {

                            if (controlGroup.getControls() != null && controlGroup.getControls().size() > 0) {


                                if (!TextUtils.isEmpty(controlGroup.getControls().get(0).getIp()) &&
                                        controlGroup.getControls().get(0).getPort() > 0) {

                                    connType = "tcp";

                                    return connType;
                                }
                            }

                        }
                    }

                    break;
            }
        }

        return connType;
    }

    /**
     * Always returns a list, possibly empty; entries that throw or parse to null are skipped, so
     * indices need not match the JSON array.
     */
    private static List<ControlGroup> parseControlGroups(JSONArray controlJsonArray) {
        List<ControlGroup> controlGroupList;
        ControlGroup controlGroup;
        controlGroupList = new ArrayList<>();

        if (controlJsonArray != null && controlJsonArray.length() > 0) {
            for (int i = 0; i < controlJsonArray.length(); i++) {

                try {
                    controlGroup = parseControlGroup(controlJsonArray.getJSONObject(i));
                    if (controlGroup != null) {
                        controlGroupList.add(controlGroup);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return controlGroupList;
    }

    /**
     * Returns null, not an empty list, when the array is null or empty or every entry throws; the
     * list is created on the first good entry. Missing keys leave null ips and 0 ports.
     */
    private static List<RemoteInfo> parseRemoteList(JSONArray remoteJsonArray) {
        List<RemoteInfo> remoteList = null;

        if (remoteJsonArray != null && remoteJsonArray.length() > 0) {
            JSONObject remoteJson;
            RemoteInfo remoteInfo;
            for (int i = 0; i < remoteJsonArray.length(); i++) {
                try {
                    remoteJson = remoteJsonArray.getJSONObject(i);
                    if (remoteJson == null) {
                        continue;
                    }
                    remoteInfo = new RemoteInfo();

                    if (remoteJson.has("remoteWsIp")) {
                        remoteInfo.setWsIp(remoteJson.getString("remoteWsIp"));
                    }
                    if (remoteJson.has("remoteWsPort")) {
                        remoteInfo.setWsPort(remoteJson.getInt("remoteWsPort"));
                    }
                    if (remoteJson.has("remoteUdpIp")) {
                        remoteInfo.setUdpIp(remoteJson.getString("remoteUdpIp"));
                    }
                    if (remoteJson.has("remoteUdpPort")) {
                        remoteInfo.setUdpPort(remoteJson.getInt("remoteUdpPort"));
                    }

                    if (remoteJson.has("remoteTcpIp")) {
                        remoteInfo.setTcpIp(remoteJson.getString("remoteTcpIp"));
                    }

                    if (remoteJson.has("remoteTcpPort")) {
                        remoteInfo.setTcpPort(remoteJson.getInt("remoteTcpPort"));
                    }


                    if (remoteList == null) {
                        remoteList = new ArrayList<>();
                    }
                    remoteList.add(remoteInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return remoteList;
    }

    public void setRemoteList(List<RemoteInfo> remoteList) {
        this.remoteList = remoteList;
    }

    public void setStreamModes(String[] streamModes) {
        this.streamModes = streamModes;
    }

    public String getInstanceCode() {
        return instanceCode;
    }

    public void setControlList(List<ControlGroup> controlList) {
        this.controlList = controlList;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    public void setWebRtcControlList(List<ControlGroup> webRtcControlList) {
        this.webRtcControlList = webRtcControlList;
    }

    public List<RemoteInfo> getRemoteList() {
        return remoteList;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<ControlGroup> getControlList() {
        return controlList;
    }

    public void setConnType(String connType) {
        this.connType = connType;
    }

    public List<ControlGroup> getWebRtcControlList() {
        return webRtcControlList;
    }

    public String getConnType() {
        return connType;
    }
}
