/*
 * Reads one of two bundled raw JSON resources, parses it with fastjson into a RawConfig, and
 * copies each URL field into the shared configuration through the chained Configurater setters. It
 * does not call configure(), so getConfiguration stays blocked until something else does.
 */
package com.dramevel.koo_main.config;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;

import com.alibaba.fastjson.JSON;
import unnamed.StorageUtils;

public class LoadConfig {
    public static void loadRawConfig() {
        int rawConfig;
        // isNeibu selects config_lan; otherwise the default config resource is used.
        if (AppManager.getParamModule().isNeibu())
            rawConfig = R.raw.config_lan;
        else
            rawConfig = R.raw.config;
        String result = StorageUtils.readRawResource(AppManager.getContext(), rawConfig);
        // A key missing from the JSON leaves its field null, and that null is then stored in the
        // map. A null parse result makes the chain below throw NullPointerException.
        RawConfig rawConfigEntity = JSON.parseObject(result, RawConfig.class);
        // Each of the twenty RawConfig fields goes to one with* setter, so a new URL needs a field
        // here, a ConfigType constant and a setter.
        GK.getConfigurater()
                .withProxyUrl(rawConfigEntity.getProxyurl())
                .withLiveVarProxyUrl(rawConfigEntity.getLivevarproxyurl())
                .witChatProxyUrl(rawConfigEntity.getChatproxyurl())
                .witchClassModeUrl(rawConfigEntity.getClassmodeurl())
                .withAssetsUrl(rawConfigEntity.getAssertsurl())
                .withMGUrl(rawConfigEntity.getMgurl())
                .withPlayBackMcuUrl(rawConfigEntity.getPlaybackmcuurl())
                .withSetUrl(rawConfigEntity.getSeturl())
                .withRoomInfoUrl(rawConfigEntity.getRoominfourl())
                .withLogUrl(rawConfigEntity.getLogurl())
                .withStreamUrl(rawConfigEntity.getStreamurl())
                .withAdvertUrl(rawConfigEntity.getAdvertisInfoUrl())
                .withVmsUrl(rawConfigEntity.getVmsurl())
                .withVoiceupload(rawConfigEntity.getVoiceupload())
                .withProviderUrl(rawConfigEntity.getProviderurl())
                .withTopMsgUrl(rawConfigEntity.getTopmsgurl())
                .withPlayTypeUrl(rawConfigEntity.getPlaytypeurl())
                .withNewSetUrl(rawConfigEntity.getNewseturl())
                .withMiniProxyUrl(rawConfigEntity.getMiniproxyurl())
                .withMiniMediaUrl(rawConfigEntity.getMinimediaurl());

    }
}
