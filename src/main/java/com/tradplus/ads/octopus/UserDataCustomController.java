/*
 * Passes the user's consent and OAID to the Octopus SDK: phone-state access is allowed only if the
 * user agreed, the OAID is returned as given, and the IMEI is always empty.
 */
package com.tradplus.ads.octopus;

import com.octopus.ad.OctopusAdSdkController;

public class UserDataCustomController extends OctopusAdSdkController {

    private boolean userAgree;
    private String oaid;

    public UserDataCustomController(boolean userAgree, String oaid) {
        this.userAgree = userAgree;
        this.oaid = oaid;
    }

    @Override
    public boolean isCanUsePhoneState() {
        if (!userAgree) {
            return false;
        }
        return true;
    }

    @Override
    public String getOaid() {
        return oaid;
    }

    @Override
    public String getImei() {
        return "";
    }
}
