package com.dalnotec.funlabapp;

/**
 * What the platform host does for the core: notifications, wallpaper, screen size, ads and
 * billing. Results of ads and purchases come back through the current app's hooks, on the render
 * thread.
 */
public interface FunLabAppListener
{
    void ScheduleLocalPushNotification(int id, String channelId, String channelName, String text, int delaySeconds);

    void CancelLocalPushNotification(int id);

    void OnSetAsWallpaperPressed();

    /**
     * The screen's diagonal in inches.
     */
    float GetScreenSize();

    void ShowInterstitial();

    void ShowRewardedVideo();

    void PurchaseIAP(String skuId);
}
