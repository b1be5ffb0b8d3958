/*
 * Lists the keys of the shared configuration map. Configurater and GK store each entry under the
 * constant's name() string, so renaming a constant changes the stored key.
 */
package com.dramevel.koo_main.config;

public enum ConfigType {
    API_HOST,
    APPLICATION_CONTEXT,
    CONFIG_READY,
    ICON,
    proxyurl,
    mgurl,
    assertsurl,
    playbackmcuurl,
    livevarproxyurl,
    roominfourl,
    streamurl,
    chatproxyurl,
    seturl,
    classmodeurl,
    logurl,
    advertisInfoUrl,
    vmsurl,
    voiceupload,
    providerurl,
    topmsgurl,
    playtypeurl,
    newseturl,
    miniproxyurl,
    minimediaurl;
}
