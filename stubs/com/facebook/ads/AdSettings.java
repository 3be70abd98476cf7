// Stand-in for the Audience Network ad SDK (not served): no network, ads answer as loaded.
package com.facebook.ads;

public class AdSettings {

    /**
     * Ignores the hash, while the SDK registers the device for test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
