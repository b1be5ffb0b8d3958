/*
 * Holds app-wide settings in one static map keyed by ConfigType names, filled through chained
 * with* setters on a lazily created single instance. Creating the instance seeds CONFIG_READY as
 * false. configure() flips it to true, and getConfiguration refuses to read until then. Because
 * the map is static, GK and this class see and change the same entries, and cleanConfigurater
 * empties it entirely.
 */
package com.dramevel.koo_main.config;

import java.util.WeakHashMap;

public class Configurater {

    /**
     * WeakHashMap holds its keys weakly, so an entry stays only while its key string is strongly
     * reachable elsewhere.
     */
    private static final WeakHashMap<String, Object> GK_CONFIG = new WeakHashMap<>();

    /**
     * Runs once, when Holder is first initialized, and marks the configuration not ready.
     */
    private Configurater() {
        GK_CONFIG.put(ConfigType.CONFIG_READY.name(), false);
    }

    public static Configurater getInstance() {
        return Holder.INSTANCE;
    }

    final WeakHashMap<String, Object> getGKConfigs() {
        return GK_CONFIG;
    }

    /**
     * Removes every entry, CONFIG_READY and the application context included. checkConfiguration
     * then casts a null to boolean and throws NullPointerException until configure() runs again.
     */
    public static void cleanConfigurater(){
        GK_CONFIG.clear();

    }
    /**
     * Sets CONFIG_READY to true, which unlocks getConfiguration; the with* setters work whether or
     * not it has run.
     */
    public final void configure() {
        GK_CONFIG.put(ConfigType.CONFIG_READY.name(), true);
    }

    /**
     * Each with* setter stores its argument under one ConfigType name and returns this so that
     * calls chain. A second call for the same key replaces the earlier value.
     */
    public final Configurater withApiHost(String host) {
        GK_CONFIG.put(ConfigType.API_HOST.name(), host);
        return this;
    }

    public final Configurater withProxyUrl(String proxyurl) {
        GK_CONFIG.put(ConfigType.proxyurl.name(),proxyurl);
        return this;
    }

    public final Configurater withMGUrl(String mgurl) {
        GK_CONFIG.put(ConfigType.mgurl.name(),mgurl);
        return this;
    }

    public final Configurater withAssetsUrl(String assetsUrl){
        GK_CONFIG.put(ConfigType.assertsurl.name(),assetsUrl);
        return this;
    }

    public final Configurater withPlayBackMcuUrl(String playbackMcuUrl){
        GK_CONFIG.put(ConfigType.playbackmcuurl.name(),playbackMcuUrl);
        return this;
    }

    public final Configurater withLiveVarProxyUrl(String livevarproxyurl){
        GK_CONFIG.put(ConfigType.livevarproxyurl.name(),livevarproxyurl);
        return this;
    }

    public final Configurater witchClassModeUrl(String classmodeurl){
        GK_CONFIG.put(ConfigType.classmodeurl.name(),classmodeurl);
        return this;
    }

    public final Configurater withRoomInfoUrl(String roominfourl){
        GK_CONFIG.put(ConfigType.roominfourl.name(),roominfourl);
        return this;
    }

    public final Configurater withStreamUrl(String streamurl){
        GK_CONFIG.put(ConfigType.streamurl.name(),streamurl);
        return this;
    }

    public final Configurater witChatProxyUrl(String chatproxyurl){
        GK_CONFIG.put(ConfigType.chatproxyurl.name(),chatproxyurl);
        return this;
    }

    public final Configurater withSetUrl(String setUrl){
        GK_CONFIG.put(ConfigType.seturl.name(),setUrl);
        return this;
    }

    public final Configurater withAdvertUrl(String advertUrl){
        GK_CONFIG.put(ConfigType.advertisInfoUrl.name(),advertUrl);
        return this;
    }

    public final Configurater withVmsUrl(String vmsUrl){
        GK_CONFIG.put(ConfigType.vmsurl.name(),vmsUrl);
        return this;
    }

    public final Configurater withVoiceupload(String voiceUrl){
        GK_CONFIG.put(ConfigType.voiceupload.name(),voiceUrl);
        return this;
    }

    public final Configurater withLogUrl(String logUrl){
        GK_CONFIG.put(ConfigType.logurl.name(),logUrl);
        return this;
    }

    public final Configurater withProviderUrl(String providerUrl){
        GK_CONFIG.put(ConfigType.providerurl.name(),providerUrl);
        return this;
    }

    public final Configurater withTopMsgUrl(String topMsg){
        GK_CONFIG.put(ConfigType.topmsgurl.name(),topMsg);
        return this;
    }

    public final Configurater withPlayTypeUrl(String playTypeUrl){
        GK_CONFIG.put(ConfigType.playtypeurl.name(),playTypeUrl);
        return this;
    }

    public final Configurater withNewSetUrl(String newSerUrl){
        GK_CONFIG.put(ConfigType.newseturl.name(),newSerUrl);
        return this;
    }

    public final Configurater withMiniProxyUrl(String iniProxyUrl){
        GK_CONFIG.put(ConfigType.miniproxyurl.name(),iniProxyUrl);
        return this;
    }

    public final Configurater withMiniMediaUrl(String miniMediaUrl){
        GK_CONFIG.put(ConfigType.minimediaurl.name(),miniMediaUrl);
        return this;
    }

    /**
     * The cast unboxes the stored flag: false throws RuntimeException, and a missing entry throws
     * NullPointerException.
     */
    private void checkConfiguration() {
        final boolean isReady = (boolean) GK_CONFIG.get(ConfigType.CONFIG_READY.name());
        if (!isReady) {
            throw new RuntimeException("Configuration is not ready,cal configure");
        }
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a wrong type shows up as
     * ClassCastException at the call site, not here. A key with no value gives null.
     */
    @SuppressWarnings("unchecked")
    final <T> T getConfiguration(Enum<ConfigType> key) {
        checkConfiguration();
        return (T) GK_CONFIG.get(key.name());
    }

    /**
     * Holder idiom: the JVM initializes Holder, and so builds INSTANCE, on first use of
     * Holder.INSTANCE, and class-initialization locking makes that happen once.
     */
    static class Holder {
        private static final Configurater INSTANCE = new Configurater();

        private Holder() {
        }
    }
}
