/*
 * Holds one process-wide set of service addresses and flags, reached through getInstance, with
 * plain getters and setters that other code uses to read the defaults or overwrite them. Each
 * field starts from a fixed default, and each setter stores whatever it is given, so a later set
 * replaces the value for every caller sharing the instance. The list of addresses that support
 * audio-only playback is static, so it is shared regardless of instance, and setSuportAudioUrl
 * fills it from a semicolon-separated string.
 */
package com.renlania.BaseClass;

import com.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统配置（或者从web服务获取相关）的放在这里
 */
public class SystemConfig
{

    // ////////////////单例相关
    private static SystemConfig sysConfig = null;
    /**
     * Static and null by default, so readers must handle null until setSuportAudioUrl has run with
     * a non-empty string.
     */
    public static List<String> supportOnlyAudioData = null;
    // ////////////////单例相关

    private int nKey = 81;
    // 预加载请求IP都为这个
    private String assetsUrl = "http://203.0.113.42/lantest/student/";
    private String proxyProtocolType = "rtmp";
    private String proxyUrl = "http://203.0.113.47:10002/proxy";
    private String mgUrl = "http://203.0.113.47:10002/media";
    private String logServer = "http://203.0.113.66:16000/update";
    private String apiUrl = "http://203.0.113.47:10001";
    private String isCheck = "0";
    private String playBackMcuUrl = "http://203.0.113.42:8082/playback";
    
    private String liveVerProxyUrl = "";
    private String chatProxyUrl = "";
    /**
     * Unlike the other late-added address fields, which start as empty strings, this one starts as
     * null, so callers of getChatEnableUrl must check for null.
     */
    private String chatEnableUrl = null;
    private String chatTeamUrl = "";
    private String classModelUrl = "";
    private String roomInfoUrl = "";
    private String streamUrl = "";
    private String advertisInfoUrl = "";
    

    // //////////////////////////////////////单例管理 //////////////////////////
    public static synchronized SystemConfig getInstance()
    {
        // The method is synchronized, so concurrent first calls create just one instance, and
        // every later call returns that same object.
        if (sysConfig == null)
        {
            sysConfig = new SystemConfig();
        }
        return sysConfig;
    }

    private void setDefault(){
        supportOnlyAudioData= new ArrayList<String>();
        supportOnlyAudioData.add("stream.example");
    }
    // //////////////////////////////////////单例管理 //////////////////////////

    public int getnKey()
    {
        return nKey;
    }

    public void setnKey(int nKey)
    {
        this.nKey = nKey;
    }

    public String getAssetsUrl()
    {
        return assetsUrl;
    }

    public void setAssetsUrl(String assetsUrl)
    {
        this.assetsUrl = assetsUrl;
    }

    public String getProxyProtocolType()
    {
        return proxyProtocolType;
    }

    public void setProxyProtocolType(String proxyProtocolType)
    {
        this.proxyProtocolType = proxyProtocolType;
    }

    public String getProxyUrl()
    {
        return proxyUrl;
    }

    public void setProxyUrl(String proxyUrl)
    {
        this.proxyUrl = proxyUrl;
    }

    public String getMgUrl()
    {
        return mgUrl;
    }

    public void setMgUrl(String mgUrl)
    {
        this.mgUrl = mgUrl;
    }

    public String getAssetsUrlNoStudent(){
        // Removes every occurrence of "student/", so "h/lantest/student/" becomes "h/lantest/"; a
        // null address is returned as null.
        String result=assetsUrl;
        if(assetsUrl!=null){
            result=assetsUrl.replace("student/", "");
        }
        return result;
    }

    public String getLogServer() {
        return logServer;
    }

    public void setLogServer(String logServer) {
        this.logServer = logServer;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

	public String getPlayBackMcuUrl() {
		return playBackMcuUrl;
	}

	public void setPlayBackMcuUrl(String playBackMcuUrl) {
		this.playBackMcuUrl = playBackMcuUrl;
	}
	
    public String getLiveVerProxyUrl() {
		return liveVerProxyUrl;
	}

	public void setLiveVerProxyUrl(String liveVerProxyUrl) {
		this.liveVerProxyUrl = liveVerProxyUrl;
	}

	public String getChatProxyUrl() {
		return chatProxyUrl;
	}

	public void setChatProxyUrl(String chatProxyUrl) {
		this.chatProxyUrl = chatProxyUrl;
	}
	
    public void setChatTeamUrl(String chatTeamUrl) {
		this.chatTeamUrl = chatTeamUrl;
	}
    
	public String getChatTeamUrl() {
		return chatTeamUrl;
	}

	public String getClassModelUrl() {
		return classModelUrl;
	}

	public void setClassModelUrl(String value) {
		this.classModelUrl = value;
	}
	
    public void setRoomInfoUrl(String value) {
		this.roomInfoUrl = value;
	}
    
	public String getRoomInfoUrl() {
		return roomInfoUrl;
	}
	
    public String getStreamUrl() {
		return streamUrl;
	}

	public void setStreamUrl(String value) {
		this.streamUrl = value;
	}
	
	public void setChatEnableUrl(String val) {
		this.chatEnableUrl = val;
	}
	
	public String getChatEnableUrl() {
		return chatEnableUrl;
	}
	
	public String getAdvertisInfoUrl() {
		return advertisInfoUrl;
	}

	public void setAdvertisInfoUrl(String advertisInfoUrl) {
		this.advertisInfoUrl = advertisInfoUrl;
	}

	/**
	 * 支持纯音频的URL地址
	 */
	public void setSuportAudioUrl(String urls) {
		// A string that ToolsUtils.isStrEmpty reports as empty leaves the current list untouched.
		if (!ToolsUtils.isStrEmpty(urls)) {
			// An existing list is cleared and reused rather than replaced, so anyone already
			// holding it from getSupportOnlyAudioData sees the new contents.
			if (!ToolsUtils.isListEmpty(supportOnlyAudioData)) {
				supportOnlyAudioData.clear();
			}
			if(supportOnlyAudioData==null)
				supportOnlyAudioData=new ArrayList<String>();
            // Entries are split on ";" and blank ones are dropped, but kept entries are not
            // trimmed: "a; ;b " yields "a" and "b ".
            String[] urlArr = urls.split(";");
            for (String url : urlArr) {
                if(url!=null&&!"".equals(url.trim()))
                        supportOnlyAudioData.add(url);
            }
		}
	}
	
	/**
	 * Returns the shared static list itself, so changes made through it affect every reader.
	 */
	public List<String> getSupportOnlyAudioData(){
		return supportOnlyAudioData;
	}

}
