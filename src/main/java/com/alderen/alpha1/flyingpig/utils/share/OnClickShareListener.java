/*
 * Callbacks for share targets, one per channel, each given the ShareUtility to share through.
 */
package com.alderen.alpha1.flyingpig.utils.share;

public interface OnClickShareListener {

    void onShareWx(ShareUtility shareUtility);

    void onShareWxTimeline(ShareUtility shareUtility);

    void onShareQQ(ShareUtility shareUtility);

    void onShareSMS(ShareUtility shareUtility);

    void onShareMMS(ShareUtility shareUtility);

    void onShareWXMiniProgram(ShareUtility shareUtility);
}
