/*
 * Keys read from the mediation's local and service maps by the Octopus adapters, plus the fallback
 * network name "Octopus".
 */
package com.tradplus.ads.octopus;

public class OctopusConstant {
    public static final String NAME = "name";

    public static final String PRIVACY_USERAGREE = "privacy_useragree";
    public static final String OAID ="oaid";
    public static final String OCTOPUS = "Octopus";
    public static final String ECPM = "ecpm";
    /**
     *  eg:
     * bool open_personalized = true
     */
    public static final String OPEN_PERSIONALIZEDAD = "open_personalized";

}
