// Stand-in for the Belroria EPlayer plugin SDK's settings (not served): it only keeps the
// test-environment switch the host turns on before opening a room.
package com.belroria;

public class EplayerSetting {

    private static boolean test;

    public static void useTest() {
        test = true;
    }

    public static boolean isTest() {
        return test;
    }
}
