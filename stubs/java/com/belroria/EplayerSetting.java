// Stand-in for the EPlayer plugin library's settings (the vendor player SDK is not served).
package com.belroria;

public class EplayerSetting {
    public static boolean isTest;

    /** Points the player at the vendor's test environment. */
    public static void useTest() {
        isTest = true;
    }
}
