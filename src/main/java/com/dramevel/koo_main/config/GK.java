/*
 * Static entry points over Configurater's shared map. init stores the application Context under
 * APPLICATION_CONTEXT and returns the configurator for chaining. The getters read the map directly
 * and skip the CONFIG_READY check.
 */
package com.dramevel.koo_main.config;

import android.content.Context;

import java.util.WeakHashMap;

public class GK {
    public static Configurater init(Context context) {
        getConfiguration().put(ConfigType.APPLICATION_CONTEXT.name(), context);
        return Configurater.getInstance();
    }

    public static WeakHashMap<String, Object> getConfiguration() {
        return Configurater.getInstance().getGKConfigs();
    }

    /**
     * Casts to String, so a key holding another type, such as the context, throws
     * ClassCastException.
     */
    public static String getConfiguration(String key) {
        return (String) Configurater.getInstance().getGKConfigs().get(key);
    }

    public static Context getApplicationContext() {
        return (Context) getConfiguration().get(ConfigType.APPLICATION_CONTEXT.name());
    }

    public static Configurater getConfigurater(){
        return Configurater.getInstance();
    }

}
