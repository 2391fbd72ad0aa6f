/*
 * Plain stand-in for the Google Mobile Ads SDK class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. Loads succeed at once; shows put up
 * a visible placeholder (com.standin.ads.AdPlaceholder) and report to the listener.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<>(testDevices));
        }
    }
}
