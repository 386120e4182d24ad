package com.octopus.ad;

/**
 * Stand-in for the ad network SDK's privacy controller: the answers the SDK asks for at init.
 */
public class OctopusAdSdkController {

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getOaid() {
        return "";
    }

    public String getImei() {
        return "";
    }
}
