/*
 * Turns a session-start JSON response into connection addresses and video encoding settings for
 * one play session. parse accepts two formats: a response with a top-level "code" key is handed to
 * InstanceInfo through parseCodeResponse, and any other response is read field by field from the
 * top level or from a nested "resultInfo" object. A null result means the JSON was unreadable,
 * padCode was empty, or there was no usable control address. A non-null result whose resultCode is
 * -1 means a later required field failed partway through. parse can also build video quality tiers
 * and store the merchant app key in PlaySessionInfo.
 */
package com.nortetec.base;

import android.text.TextUtils;
import android.util.Log;

import com.nortetec.base.bean.InstanceInfo;
import com.nortetec.base.bean.RemoteInfo;
import com.nortetec.base.report.PlaySessionInfo;
import com.nortetec.base.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SWPlayInfo {
	/**
	 * parse sets this to 0 before reading fields and back to -1 if any later read throws, so
	 * callers must check it even when the result is not null.
	 */
	int resultCode=-1;
	String padCode="";
	String sessionId="";
	int userId=0;
	String traceServer="";
	String webRtcMode;
	/**
	 * Stays null unless the response has a non-empty remote list.
	 */
	RemoteNode remoteList[];

	/********************* codec info *****************/
	int width=720;
	/**
	 * These initial values hold only for results built by parseCodeResponse. The main parse path
	 * replaces maxFps, minFps, bitrate, encodeType and gop with its own defaults of 30, 15, 4096,
	 * 2 and 45 when the keys are missing.
	 */
	int height=1280;
	int maxFps=20;
	int minFps=15;
	int bitrate=1024;
	int encodeType=1;
	int gop=150;

	/**************** play help *********************/
	int isAudio=1;
	int gameVideoQuality =1; //1:high  2:medium  3: low
	/**
	 * parse always ends by copying gameVideoQuality into this field.
	 */
	int resolutionLevel =1;

	/**
	 * In the plain format, parse returns null unless controlIp is non-empty and controlPort is
	 * greater than 0. parseCodeResponse does not make this check.
	 */
	String controlIp="";
	int controlPort=0;
	String webRtcControlIp="";
	int webRtcControlPort=0;
	String gatewayIp="";
	int gatewayPort=0;
	private String extraInfo;
	private String controlTactics; //控制策略

	/**
	 * Index 0, 1 and 2 hold the high, medium and low tiers. The field stays null when default
	 * levels are not allowed or appConfigList is empty.
	 */
	VideoLevel[] videoLevels;

	public static class RemoteNode {
		public String wsIp;
		public String udpIp;
		public String tcpIp;
		public int tcpPort = 0;
		public int wsPort = 0;
		public int udpPort = 0;
		public boolean valid = false;

		/**
		 * 检查参数是否合法
		 */
		public boolean isValid() {
			// valid is recomputed on every call. It is true when both WebSocket and UDP addresses
			// are set with positive WebSocket and TCP ports, or when a TCP address is set with a
			// positive UDP port. For example, tcpIp set with udpPort 9000 passes even with no
			// WebSocket fields.
			valid = false;
			if ((!TextUtils.isEmpty(wsIp)
					&& !TextUtils.isEmpty(udpIp)
					&& wsPort > 0
					&& tcpPort > 0)
					|| (!TextUtils.isEmpty(tcpIp)
					&& udpPort > 0 )) {
				valid = true;
			}
			return valid;
		}
	}


	public static class VideoLevel {
        /**
         * 编解码类型
         */

        public int encodeType = 2;

	    public int width;

	    public int height;

	    public int maxFps;

	    public int minFps;

	    public int bitrate;

	    public int gop;

	    public int resolutionLevel;

	    public int videoQuality;

	    public int maxDelay;

	    public int minDelay;

		/**
		 * The defaults differ from the session-level ones: maxFps is 30 and bitrate is 2048,
		 * against 20 and 1024.
		 */
		public VideoLevel () {
			this.encodeType = 2;
			this.width = 720;
			this.height = 1280;
			this.maxFps = 30;
			this.minFps = 15;
			this.bitrate = 2048;
			this.gop = 150;
			this.resolutionLevel = 0;
			this.videoQuality = 0;
			this.maxDelay = 0;
			this.minDelay = 0;
		}

		public VideoLevel(int encodeType, int width, int height, int maxFps, int minFps, int bitrate, int gop,
						  int resolutionLevel, int videoQuality, int maxDelay, int minDelay) {
			this.encodeType = encodeType;
			this.width = width;
			this.height = height;
			this.maxFps = maxFps;
			this.minFps = minFps;
			this.bitrate = bitrate;
			this.gop = gop;
			this.resolutionLevel = resolutionLevel;
			this.videoQuality = videoQuality;
			this.maxDelay = maxDelay;
			this.minDelay = minDelay;

		}

		/**
		 * videoQuality is copied from resolutionLevel, and maxDelay and minDelay keep their
		 * initial value of 0.
		 */
		public VideoLevel(int encodeType, int width, int height, int maxFps, int minFps, int bitrate, int gop,
						  int resolutionLevel) {
			this.encodeType = encodeType;
			this.width = width;
			this.height = height;
			this.maxFps = maxFps;
			this.minFps = minFps;
			this.bitrate = bitrate;
			this.gop = gop;
			this.resolutionLevel = resolutionLevel;
			this.videoQuality = resolutionLevel;
		}

		@Override
		public String toString() {
			return String.format("encodetype: %d, width: %d, height: %d, maxfps: %d, minfps: %d, bitrate: %d, gop: %d, " +
							"resolutionLevel: %d, videoQuality: %d, maxDelay: %d, minDelay: %d",
					encodeType, width, height, maxFps, minFps, bitrate, gop, resolutionLevel, videoQuality, maxDelay, minDelay);
		}

		@Override
		public boolean equals(Object other) {
			// minFps, maxDelay and minDelay are not compared. Two levels that differ only in
			// minFps, such as 15 and 10, are therefore equal.
			if (other instanceof VideoLevel) {
				VideoLevel otherLevel = (VideoLevel) other;
				if (otherLevel.width == this.width && otherLevel.height == this.height &&
						otherLevel.maxFps == this.maxFps && otherLevel.bitrate == this.bitrate &&
						otherLevel.gop == this.gop && otherLevel.videoQuality == this.videoQuality &&
						otherLevel.resolutionLevel == this.resolutionLevel &&
						otherLevel.encodeType == this.encodeType)
					return true;
				else
					return false;
			}
			return false;
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}

		public int getEncodeType() {
			return encodeType;
		}

		public void setEncodeType(int encodeType) {
			this.encodeType = encodeType;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getMaxFps() {
			return maxFps;
		}

		public void setMaxFps(int maxFps) {
			this.maxFps = maxFps;
		}

		public int getMinFps() {
			return minFps;
		}

		public void setMinFps(int minFps) {
			this.minFps = minFps;
		}

		public int getBitrate() {
			return bitrate;
		}

		public void setBitrate(int bitrate) {
			this.bitrate = bitrate;
		}

		public int getGop() {
			return gop;
		}

		public void setGop(int gop) {
			this.gop = gop;
		}

		public int getResolutionLevel() {
			return resolutionLevel;
		}

		public void setResolutionLevel(int resolutionLevel) {
			this.resolutionLevel = resolutionLevel;
		}

		public int getVideoQuality() {
			return videoQuality;
		}

		public void setVideoQuality(int videoQuality) {
			this.videoQuality = videoQuality;
		}

		public int getMaxDelay() {
			return maxDelay;
		}

		public void setMaxDelay(int maxDelay) {
			this.maxDelay = maxDelay;
		}

		public int getMinDelay() {
			return minDelay;
		}

		public void setMinDelay(int minDelay) {
			this.minDelay = minDelay;
		}
	}

	/**
	 * Matching ignores case, so "480 x 864" gives 2. An empty string or any size other than the
	 * four listed gives 3, the same as "368 X 656".
	 */
	private static int parseResolutionLevel(String info) {
		int ret = 3;
		if (TextUtils.isEmpty(info)) {
			return ret;
		}

		if ("720 X 1280".equalsIgnoreCase(info)) {
			ret = 1;
		} else if ("480 X 864".equalsIgnoreCase(info)) {
			ret = 2;
		} else if ("368 X 656".equalsIgnoreCase(info)) {
			ret = 3;
		} else if ("288 X 512".equalsIgnoreCase(info)) {
			ret = 4;
		}

		return ret;
	}

	public static SWPlayInfo parse(String json) {
		JSONObject dataJson = null;
		try {
			// Unreadable JSON is only logged here; it then falls through to the null check and
			// returns null.
			dataJson = new JSONObject(json);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if(dataJson == null){
			return null;
		}

		// The "code" key alone decides the format, and nothing below is read for that format.
		if (dataJson.has("code")) {
			return parseCodeResponse(json);
		}

		SWPlayInfo info = new SWPlayInfo();
		info.resultCode = 0;
		String padCode = null;
		try {
			// A missing padCode throws, is caught, and leaves padCode null, so the method returns
			// null.
			padCode = dataJson.getString("padCode");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(TextUtils.isEmpty(padCode)){
			return null;
		}
		info.padCode = padCode;

		if(dataJson.has("resolutionRatio")){
			try {
				String resolutionRatio = dataJson.getString("resolutionRatio");
				if(!TextUtils.isEmpty(resolutionRatio)){
					// The separator must be exactly " X " with spaces. A non-numeric part is
					// caught here, and the size it would have set keeps its default.
					String[] resolutionRatios = resolutionRatio.split(" X ");
					// For example, "1080 X 1920" sets width 1080 and height 1920, while
					// "1080x1920" does not split and keeps 720 by 1280.
					if(resolutionRatios != null && resolutionRatios.length == 2){
						info.width = Integer.valueOf(resolutionRatios[0]);
						info.height = Integer.valueOf(resolutionRatios[1]);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
		}

		try {
			JSONObject dataObj;
			// Connection fields come from this object, but the video fields further down
			// (gameVideoQuality, maxFPS, bitrate and so on) are always read from the top-level
			// object.
			if(dataJson.has("resultInfo"))
				dataObj = dataJson.getJSONObject("resultInfo");
			else
				dataObj = dataJson;
			// A missing sessionId throws into the outer catch, so the result is returned with
			// resultCode -1 instead of null, and the control address check is never reached.
			info.sessionId = dataObj.getString("sessionId");

            if (dataObj.has("userId")) {
                info.userId = dataObj.getInt("userId");
            } else {
                // -1 marks a response that did not include a userId.
                info.userId = -1;
            }

			// controlList is required; getJSONArray throws when it is absent. Only the first
			// control entry and its first controlInfoList item are used.
			JSONArray controlListArray = dataObj.getJSONArray("controlList");
			if(controlListArray!=null && controlListArray.length()>0){
				JSONArray controlInfoListArray = controlListArray.getJSONObject(0).getJSONArray("controlInfoList");
				if(controlInfoListArray!=null && controlInfoListArray.length()>0){
					JSONObject controlInfoObj = controlInfoListArray.getJSONObject(0);
					info.controlIp = controlInfoObj.getString("controlIp");
					info.controlPort = controlInfoObj.getInt("controlPort");

					if (controlInfoObj.has("traceServer")) {
						info.traceServer = controlInfoObj.getString("traceServer");
					}

				}
			}

			if (dataObj.has("webRtcControlList")) {

				JSONArray webRtcControlListArray = dataObj.getJSONArray("webRtcControlList");
				if (webRtcControlListArray != null
						&& webRtcControlListArray.length()>0) {
					JSONArray webRtcControlInfoListArray = webRtcControlListArray
							.getJSONObject(0).getJSONArray(
									"webRtcControlInfoList");
					if(webRtcControlInfoListArray!=null
							&& webRtcControlInfoListArray.length()>0){
						JSONObject webRtcControlInfoObj = webRtcControlInfoListArray.getJSONObject(0);
						info.webRtcControlIp = webRtcControlInfoObj.getString("controlIp");
						info.webRtcControlPort = webRtcControlInfoObj.getInt("controlPort");

						if (webRtcControlInfoObj.has("traceServer")) {
							String traceServer = webRtcControlInfoObj.getString("traceServer");
						}

					}
					// getJSONObject throws when the first webRtcControlList entry has no gateway,
					// which sends the whole parse to the catch with resultCode -1.
					JSONObject gateway = webRtcControlListArray
							.getJSONObject(0).getJSONObject(
									"gateway");
					if (gateway != null) {

						info.gatewayIp = gateway.getString("gatewayIp");
						info.gatewayPort = gateway.getInt("gatewayPort");
					}
				}
			}


			// 控制策略
			if (dataObj.has("controlTactics")) {
				info.controlTactics = dataObj.getString("controlTactics");
			}

			/************ merchant info *************/
			if (dataObj.has("merchantInfo")) {
				JSONObject merchantInfoObj = dataObj.getJSONObject("merchantInfo");
				if (merchantInfoObj != null) {
					if(merchantInfoObj.has("appkey")) {
						// This writes to global session state as a side effect, even if the parse
						// later fails.
						PlaySessionInfo.setAppKey(merchantInfoObj.getString("appkey"));
					}
				}
			}

			if (dataObj.has("webRtcMode")) {
				info.webRtcMode = dataObj.getString("webRtcMode");
			}

			if (dataObj.has("remoteList")) {
				JSONArray remoteListArray = dataObj.getJSONArray("remoteList");
				if (remoteListArray != null && remoteListArray.length()>0) {
					int len = remoteListArray.length();
					// Each array element becomes one node, and isValid is run on it once here, so
					// valid matches the fields at parse time.
					RemoteNode remoteList[] = new RemoteNode[len];
					for (int i = 0; i < len; i++) {
						RemoteNode remoteNode = new RemoteNode();
						JSONObject remoteObj = remoteListArray.getJSONObject(i);
						if (remoteObj != null) {
							if (remoteObj.has("remoteWsIp")) {
								remoteNode.wsIp = remoteObj.getString("remoteWsIp");
							}
							if (remoteObj.has("remoteUdpIp")) {
								remoteNode.udpIp = remoteObj.getString("remoteUdpIp");
							}
							if (remoteObj.has("remoteTcpIp")) {
								remoteNode.tcpIp = remoteObj.getString("remoteTcpIp");
							}

							if (remoteObj.has("remoteTcpPort")) {
								remoteNode.tcpPort = remoteObj.getInt("remoteTcpPort");
							}

							if (remoteObj.has("remoteWsPort")) {
								remoteNode.wsPort = remoteObj.getInt("remoteWsPort");
							}
							if (remoteObj.has("remoteUdpPort")) {
								remoteNode.udpPort = remoteObj.getInt("remoteUdpPort");
							}

							remoteNode.isValid();

						}
						remoteList[i] = remoteNode;
					}
					info.remoteList = remoteList;
				}
			}

			// This null return happens only once every earlier read has succeeded. A failure above
			// this point gives a -1 result instead.
			if(TextUtils.isEmpty(info.controlIp) || info.controlPort <=0 ){
				return null;
			}
			// If the key is absent, the initial value of 1 stays, and it later becomes the
			// resolution level.
			if(dataJson.has("gameVideoQuality"))
				info.gameVideoQuality = dataJson.getInt("gameVideoQuality");


			// gameTrialTime is only checked to be a number, its value is not kept
			if (dataJson.has("gameTrialTime")) {
				try {
					String endTime = dataJson.getString("gameTrialTime");
					Integer.parseInt(endTime);
				}catch (Exception e) {

				}
			}

			if(dataJson.has("gameDownloadUrl")){
				String downUrl = dataJson.getString("gameDownloadUrl");
			}


			// The fallback of 30 replaces the initial value of 20.
			if(dataJson.has("maxFPS"))
				info.maxFps = dataJson.getInt("maxFPS");
			else
				info.maxFps = 30;
			if(dataJson.has("minFPS"))
				info.minFps = dataJson.getInt("minFPS");
			else
				info.minFps = 15;

			if(dataJson.has("bitrate"))
				info.bitrate = dataJson.getInt("bitrate");
			else
				info.bitrate = 4096;

			if(dataJson.has("resolutionRatio")){
				info.resolutionLevel = parseResolutionLevel(dataJson.getString("resolutionRatio"));
			}else {
				info.resolutionLevel = 1;
			}

			// the resolution level always follows the game video quality
			info.resolutionLevel = info.gameVideoQuality;

			Log.d("SWPlayInfo", "info.resolutionLevel : " + info.resolutionLevel);

			// encodeType falls back to 2 and GOP to 45 here, not to the initial 1 and 150.
			if(dataJson.has("encodeType")){
				info.encodeType = dataJson.getInt("encodeType");
			}else {
				info.encodeType = 2;
			}

			if(dataJson.has("GOP")){
				info.gop = dataJson.getInt("GOP");
			}else {
				info.gop = 45;
			}

			if(dataJson.has("isAudio")){
				info.isAudio = dataJson.getInt("isAudio");
			} else {
				info.isAudio = 1;
			}

			// With default levels disabled, videoLevels stays null and the result counts as a
			// success.
			if (!CommonUtils.isAllowDefaultVideoLevels()) {
				return info ;
			}

			if (dataJson.has("appConfigList")) {
				JSONArray level_config_array = dataJson.getJSONArray("appConfigList");
				if (level_config_array == null || level_config_array.length() <= 0) {
					return info;
				}
				int size = level_config_array.length();
				// Slots are filled by the "level" name, not by array position. The array has at
				// least 3 slots, or the length of appConfigList if larger, so missing tiers stay
				// null, and an entry with an unknown level is dropped.
				info.videoLevels = new VideoLevel[Math.max(size, 3)];
				for(int i = 0; i < info.videoLevels.length; i++) {
					info.videoLevels[0] = null;
				}

				for (int i = 0; i < size; i++) {
					// Every entry must have all seven numeric keys and a level. If one is missing,
					// the loop stops with resultCode -1 and only the slots filled so far set.
					JSONObject level_config_item = level_config_array.getJSONObject(i);
					VideoLevel item = new VideoLevel();
					item.encodeType =  level_config_item.getInt("encodeType");
					item.width = level_config_item.getInt("width");
					item.height = level_config_item.getInt("height");
					item.maxFps = level_config_item.getInt("maxFPS");
					item.minFps = level_config_item.getInt("minFPS");
					item.bitrate = level_config_item.getInt("bitrate");
					item.gop = level_config_item.getInt("GOP");
					String level = level_config_item.getString("level");
					if (level != null) {
						if ("high".equals(level.trim())) {
							item.resolutionLevel = 0;
							item.videoQuality = 1;
							// If two entries share a level name, the later entry takes the slot.
							info.videoLevels[0] = item;
						} else if ("medium".equals(level.trim())) {
							item.resolutionLevel = 1;
							item.videoQuality = 2;
							info.videoLevels[1] = item;
						} else if ("low".equals(level.trim())) {
							item.resolutionLevel = 2;
							item.videoQuality = 3;
							info.videoLevels[2] = item;
						}
					}

					// This runs after the branch above, so every parsed tier ends with
					// resolutionLevel 0 while videoQuality keeps 1, 2 or 3. For example, "medium"
					// goes into slot 1 with videoQuality 2 and resolutionLevel 0.
					item.resolutionLevel = 0;

				}
			} else {
				// Without appConfigList, three tiers copy the session's codec settings and differ
				// only in bitrate, resolutionLevel and videoQuality. For example, tier 1 gets
				// bitrate 2048, resolutionLevel 1 and videoQuality 2.
				for (int i = 0; i < 3; i++) {
					VideoLevel item = new VideoLevel();
					item.encodeType = info.encodeType;
					item.width = info.width;
					item.height = info.height;
					item.maxFps = info.maxFps;
					item.minFps = info.minFps;
					item.gop = info.gop;
					switch (i) {
						case 0:
							item.resolutionLevel = 0;
							item.bitrate = 4096;
							item.videoQuality = 1;
							break;
						case 1:
							item.resolutionLevel = 1;
							item.bitrate = 2048;
							item.videoQuality = 2;
							break;
						case 2:
							item.resolutionLevel = 2;
							item.bitrate = 1023;
							item.videoQuality = 3;
							break;
					}
					if (info.videoLevels == null) {
						// The array is created on the first pass of the loop, so all three tiers
						// share it.
						info.videoLevels = new VideoLevel[3];
					}
					info.videoLevels[i] = item;
				}
			}
		}catch (Exception e){
			// Every failure after padCode is accepted lands here. The partly filled object is
			// still returned, with whatever fields were set before the throw.
			e.printStackTrace();
			info.resultCode = -1;
			String errMsg = e.toString();
		}

		return info;
	}

	/**
	 * Builds the result from the parsed instance. It copies only the first control and the first
	 * WebRTC control along with its gateway, stores the app package name as extraInfo, and leaves
	 * every codec field at its initial value. It returns null only when InstanceInfo.parseInstance
	 * returns null; otherwise resultCode is 0 even without a control address.
	 */
	private static SWPlayInfo parseCodeResponse(String json) {
		InstanceInfo instance = InstanceInfo.parseInstance(json);
		if (instance != null) {
			SWPlayInfo info = new SWPlayInfo();
			info.setPadCode(instance.getInstanceCode());
			info.setSessionId(instance.getSessionId());
			info.setExtraInfo(instance.getAppPackageName());

			if (instance.getControlList().size()>0) {
				if (instance.getControlList().get(0).getControls().size()>0) {
					info.setControlIp(instance.getControlList().get(0).getControls().get(0).getIp());
					info.setControlPort(instance.getControlList().get(0).getControls().get(0).getPort());
				}
			}

			if (instance.getWebRtcControlList().size()>0) {
				if (instance.getWebRtcControlList().get(0).getControls().size()>0) {
					info.setWebRtcControlIp(instance.getWebRtcControlList().get(0).getControls().get(0).getIp());
					info.setWebRtcControlPort(instance.getWebRtcControlList().get(0).getControls().get(0).getPort());
				}
				if (instance.getWebRtcControlList().get(0).getGateway()!=null) {
					info.setGatewayIp(instance.getWebRtcControlList().get(0).getGateway().getIp());
					info.setGatewayPort(instance.getWebRtcControlList().get(0).getGateway().getPort());
				}
			}

			info.webRtcMode = instance.getConnType();

			// A null remote list counts as empty. A null element leaves its slot in the array
			// null.
			int size = instance.getRemoteList()!=null
					?instance.getRemoteList().size():0;
			if (size > 0) {
				RemoteNode remoteList[] = new RemoteNode[size];
				int i = 0;
				for (; i < size; i++) {
					RemoteInfo remote = instance.getRemoteList().get(i);
					if (remote != null) {
						RemoteNode node = new RemoteNode();
						node.wsIp = remote.getWsIp();
						node.wsPort = remote.getWsPort();
						node.udpIp = remote.getUdpIp();
						node.udpPort = remote.getUdpPort();
						node.tcpIp = remote.getTcpIp();
						node.tcpPort = remote.getTcpPort();
						node.isValid();
						remoteList[i] = node;
					}
				}
				info.remoteList = remoteList;
			}

			info.setResultCode(0);
			return info;
		}
		return null;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getControlIp() {
		return controlIp;
	}

	public void setControlIp(String controlIp) {
		this.controlIp = controlIp;
	}

	public int getControlPort() {
		return controlPort;
	}

	public void setControlPort(int controlPort) {
		this.controlPort = controlPort;
	}

	public String getWebRtcControlIp() {
		return webRtcControlIp;
	}

	public void setWebRtcControlIp(String webRtcControlIp) {
		this.webRtcControlIp = webRtcControlIp;
	}

	public int getWebRtcControlPort() {
		return webRtcControlPort;
	}

	public void setWebRtcControlPort(int webRtcControlPort) {
		this.webRtcControlPort = webRtcControlPort;
	}

	public String getGatewayIp() {
		return gatewayIp;
	}

	public void setGatewayIp(String gatewayIp) {
		this.gatewayIp = gatewayIp;
	}

	public int getGatewayPort() {
		return gatewayPort;
	}

	public void setGatewayPort(int gatewayPort) {
		this.gatewayPort = gatewayPort;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public int getGop2() {
		return gop;
	}

	public int getIsAudio() {
		return isAudio;
	}

	public int getEncodeType2() {
		return encodeType;
	}

	public void setEncodeType2(int encodeType) {
		this.encodeType = encodeType;
	}

	public int getBitrate2() {
		return bitrate;
	}

	public int getMaxFps2() {
		return maxFps;
	}

	public int getWidth2() {
		return width;
	}

	public int getHeight2() {
		return height;
	}

	public int getGameVideoQuality() {
		return gameVideoQuality;
	}

	public String getPadCode() {
		return padCode;
	}

	public void setPadCode(String padCode) {
		this.padCode = padCode;
	}

	public int getUserId() {
		return userId;
	}

	public String getTraceServer() {
		return traceServer;
	}

	public VideoLevel[] getVideoLevels() {
		return videoLevels;
	}

	public void setVideoLevels(VideoLevel[] videoLevels) {
		this.videoLevels = videoLevels;
	}

	public String getControlTactics() {
		return controlTactics;
	}

	public String getWebRtcMode() {
		return webRtcMode;
	}

	public RemoteNode[] getRemoteList() {
		return remoteList;
	}
}
