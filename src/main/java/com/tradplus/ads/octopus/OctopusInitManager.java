/*
 * Singleton that initializes the Octopus SDK and tracks it per app id through the base class's
 * isInited, hasInit and sendResult. It reads the app id and name from the service map, and the
 * OAID, privacy-consent and personalization flags from the local map. Consent decides whether init
 * gets a custom controller. The personalization flag is reapplied on every call, even when the SDK
 * is already initialized.
 */
package com.tradplus.ads.octopus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.octopus.ad.Octopus;
import com.octopus.ad.OctopusAdSdkController;
import com.tradplus.ads.base.adapter.TPInitMediation;

import java.util.Map;

/**
 * Manages initialization of the Octopus SDK.
 */
public class OctopusInitManager extends TPInitMediation {
    private static final String TAG = "Octopus";
    private String mAppId;
    private String mName;

    private static OctopusInitManager sInstance;
    private OctopusAdSdkController mCustomController;

    /**
     * Return OctopusInitManager instance.  Create the instance if it hasn't been created already.
     *
     * @return OctopusInitManager instance
     */
    public synchronized static OctopusInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new OctopusInitManager();
        }
        return sInstance;
    }

    @Override
    public void suportGDPR(Context context, Map<String, Object> localMap) {
        // No GDPR handling for this network
    }


    /**
     *
     * @param context context
     * @param localMap 本地参数
     * @param serviceMap 配置参数
     * @param callback 初始化结果回调
     */
    @Override
    public void initSDK(
            final Context context,
            Map<String, Object> localMap,
            Map<String, String> serviceMap,
            InitCallback callback) {

        if (serviceMap != null && serviceMap.size() > 0) {
            mAppId = serviceMap.get("appId");
            if (serviceMap.containsKey(OctopusConstant.NAME)) {
                mName = serviceMap.get(OctopusConstant.NAME);
            }
        }
        String octoOaid = null;
        // The assignment runs inside the condition: an absent or empty OAID leaves octoOaid null.
        // localMap must not be null here, since containsKey is called on it.
        if (!localMap.containsKey(OctopusConstant.OAID) || TextUtils.isEmpty(octoOaid = (String) localMap.get(OctopusConstant.OAID))) {
            octoOaid = null;
        }

        Log.i(TAG, "octoOaid: "+octoOaid);

        // Already initialized for this app id: only the personalization setting is refreshed
        // before reporting success.
        if (isInited(mAppId)) {

            if (localMap.containsKey(OctopusConstant.OPEN_PERSIONALIZEDAD)) {
                // The value must be a Boolean, and it is inverted: true means personal ads are not
                // limited.
                boolean openPersonalizedAd = (boolean) localMap.get(OctopusConstant.OPEN_PERSIONALIZEDAD);

                Log.i(TAG, "openPersonalizedAd: "+openPersonalizedAd);

                Octopus.setLimitPersonalAds(!openPersonalizedAd);
            }
            callback.onSuccess();
            return;
        }

        // When hasInit returns true, this call returns without initializing again or calling the
        // callback itself.
        if (hasInit(mAppId, callback)) {
            return;
        }

        // A missing consent key counts as agreement, which leads to the plain two-argument init.
        boolean privacyUserAgree = true;//默认现在不需要展示隐私协议
        if (localMap.containsKey(OctopusConstant.PRIVACY_USERAGREE)){
            privacyUserAgree = (boolean)localMap.get(OctopusConstant.PRIVACY_USERAGREE);
        }


        Log.i(TAG, "customController == null ? "+(mCustomController == null) +"，privacyUserAgree :"+privacyUserAgree);
        // Without consent, a controller set through setTTCustomController is used if present;
        // otherwise a UserDataCustomController is built from the consent flag and the OAID.
        if ( privacyUserAgree){
            Octopus.init(context, mAppId);
        }else {
            // Without user consent, restrict data collection through a custom controller
            Octopus.init(context, mAppId,mCustomController == null?new UserDataCustomController(privacyUserAgree,octoOaid):getCustomController());
        }

        // Enable direct downloads
        Octopus.setIsDownloadDirect(true);

        if (localMap.containsKey(OctopusConstant.OPEN_PERSIONALIZEDAD)) {
            boolean openPersonalizedAd = (boolean) localMap.get(OctopusConstant.OPEN_PERSIONALIZEDAD);
            Log.i(TAG, "openPersonalizedAd: "+openPersonalizedAd);

            Octopus.setLimitPersonalAds(!openPersonalizedAd);
        }
        // Success is reported for this app id right after the init calls; this path has no failure
        // branch.
        sendResult(mAppId, true);
    }

    @Override
    public String getNetworkVersionCode() {
        return Octopus.getSdkVersion();
    }

    @Override
    public String getNetworkVersionName() {
        return TextUtils.isEmpty(mName) ? OctopusConstant.OCTOPUS : mName;
    }


    public OctopusAdSdkController getCustomController() {
        return mCustomController;
    }

    /**
     * Only affects a later initSDK call that actually initializes with consent set to false.
     */
    public void setTTCustomController(OctopusAdSdkController customController) {
        mCustomController = customController;
    }
}
