/*
 * Plain data holder that fastjson fills from the bundled JSON in LoadConfig, one String per URL.
 * LoadConfig then reads each getter once and hands the value to the matching Configurater setter.
 * toString prints every field in declaration order.
 */
package com.dramevel.koo_main.config;

public class RawConfig {

    /**
     * Each of the twenty field names equals a ConfigType constant name, so the JSON key, this
     * field and the map key share one spelling.
     */
    private String proxyurl;
    private String mgurl;
    private String logurl;
    /**
     * Spelled assertsurl, matching the ConfigType constant; LoadConfig passes it to withAssetsUrl.
     */
    private String assertsurl;
    private String playbackmcuurl;
    private String livevarproxyurl;
    private String classmodeurl;
    private String roominfourl;
    private String streamurl;
    private String chatproxyurl;
    private String seturl;
    /**
     * The only camel-case field; its accessors still map back to the JSON key advertisInfoUrl.
     */
    private String advertisInfoUrl;
    private String vmsurl;
    /**
     * Has no url suffix, unlike its neighbours, and feeds withVoiceupload.
     */
    private String voiceupload;
    private String providerurl;
    private String topmsgurl;
    private String playtypeurl;
    private String newseturl;
    private String miniproxyurl;
    private String minimediaurl;

    /**
     * Getters return the raw parsed text unchanged, with no trimming or validation, so an empty
     * string in the JSON is stored as an empty string.
     */
    public String getProxyurl() {
        return proxyurl;
    }

    /**
     * fastjson fills this object through its setters while parsing. A setter never called leaves
     * its field null.
     */
    public void setProxyurl(String proxyurl) {
        this.proxyurl = proxyurl;
    }

    public String getMgurl() {
        return mgurl;
    }

    public void setMgurl(String mgurl) {
        this.mgurl = mgurl;
    }

    public String getLogurl() {
        return logurl;
    }

    public void setLogurl(String logurl) {
        this.logurl = logurl;
    }

    public String getAssertsurl() {
        return assertsurl;
    }

    public void setAssertsurl(String assertsurl) {
        this.assertsurl = assertsurl;
    }

    public String getPlaybackmcuurl() {
        return playbackmcuurl;
    }

    public void setPlaybackmcuurl(String playbackmcuurl) {
        this.playbackmcuurl = playbackmcuurl;
    }

    public String getLivevarproxyurl() {
        return livevarproxyurl;
    }

    public void setLivevarproxyurl(String livevarproxyurl) {
        this.livevarproxyurl = livevarproxyurl;
    }

    public String getClassmodeurl() {
        return classmodeurl;
    }

    public void setClassmodeurl(String classmodeurl) {
        this.classmodeurl = classmodeurl;
    }

    public String getRoominfourl() {
        return roominfourl;
    }

    public void setRoominfourl(String roominfourl) {
        this.roominfourl = roominfourl;
    }

    public String getStreamurl() {
        return streamurl;
    }

    public void setStreamurl(String streamurl) {
        this.streamurl = streamurl;
    }

    public String getChatproxyurl() {
        return chatproxyurl;
    }

    /**
     * Feeds witChatProxyUrl in LoadConfig, whose name differs from the other with* setters.
     */
    public void setChatproxyurl(String chatproxyurl) {
        this.chatproxyurl = chatproxyurl;
    }

    public String getSeturl() {
        return seturl;
    }

    public void setSeturl(String seturl) {
        this.seturl = seturl;
    }

    public String getAdvertisInfoUrl() {
        return advertisInfoUrl;
    }

    public void setAdvertisInfoUrl(String advertisInfoUrl) {
        this.advertisInfoUrl = advertisInfoUrl;
    }

    public String getVmsurl() {
        return vmsurl;
    }

    public void setVmsurl(String vmsurl) {
        this.vmsurl = vmsurl;
    }

    public String getVoiceupload() {
        return voiceupload;
    }

    public void setVoiceupload(String voiceupload) {
        this.voiceupload = voiceupload;
    }

    public String getProviderurl() {
        return providerurl;
    }

    public void setProviderurl(String providerurl) {
        this.providerurl = providerurl;
    }

    public String getTopmsgurl() {
        return topmsgurl;
    }

    public void setTopmsgurl(String topmsgurl) {
        this.topmsgurl = topmsgurl;
    }

    public String getPlaytypeurl() {
        return playtypeurl;
    }

    public void setPlaytypeurl(String playtypeurl) {
        this.playtypeurl = playtypeurl;
    }

    public String getNewseturl() {
        return newseturl;
    }

    public void setNewseturl(String newseturl) {
        this.newseturl = newseturl;
    }

    public String getMiniproxyurl() {
        return miniproxyurl;
    }

    public void setMiniproxyurl(String miniproxyurl) {
        this.miniproxyurl = miniproxyurl;
    }

    /**
     * Last in both the field list and the LoadConfig chain; keeping the orders aligned makes a
     * skipped key easy to spot.
     */
    public String getMinimediaurl() {
        return minimediaurl;
    }

    public void setMinimediaurl(String minimediaurl) {
        this.minimediaurl = minimediaurl;
    }

    /**
     * Wraps each value in single quotes, so an unset field prints as 'null' and an empty one as
     * ''.
     */
    @Override
    public String toString() {
        return "RawConfig{" +
                "proxyurl='" + proxyurl + '\'' +
                ", mgurl='" + mgurl + '\'' +
                ", logurl='" + logurl + '\'' +
                ", assertsurl='" + assertsurl + '\'' +
                ", playbackmcuurl='" + playbackmcuurl + '\'' +
                ", livevarproxyurl='" + livevarproxyurl + '\'' +
                ", classmodeurl='" + classmodeurl + '\'' +
                ", roominfourl='" + roominfourl + '\'' +
                ", streamurl='" + streamurl + '\'' +
                ", chatproxyurl='" + chatproxyurl + '\'' +
                ", seturl='" + seturl + '\'' +
                ", advertisInfoUrl='" + advertisInfoUrl + '\'' +
                ", vmsurl='" + vmsurl + '\'' +
                ", voiceupload='" + voiceupload + '\'' +
                ", providerurl='" + providerurl + '\'' +
                ", topmsgurl='" + topmsgurl + '\'' +
                ", playtypeurl='" + playtypeurl + '\'' +
                ", newseturl='" + newseturl + '\'' +
                ", miniproxyurl='" + miniproxyurl + '\'' +
                ", minimediaurl='" + minimediaurl + '\'' +
                '}';
    }
}
