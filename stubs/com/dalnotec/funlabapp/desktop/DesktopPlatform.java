/*
 * Implements the platform listener for desktop runs: it logs notifications, wallpaper presses and
 * interstitials, posts a completed rewarded video or a failed purchase to the current app on the
 * render thread, and computes the screen diagonal from pixel size and PPI, using 160 when the PPI
 * is not a positive finite number.
 */
package com.dalnotec.funlabapp.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.FunLabApp;
import com.dalnotec.funlabapp.FunLabAppListener;

/**
 * Stand-in for the phone platform (notifications, wallpaper, ads, billing) on the desktop.
 * Notifications and the wallpaper are only logged, a rewarded video counts as watched at once, and
 * billing always answers unpaid.
 */
public class DesktopPlatform implements FunLabAppListener
{
    private static final String TAG = "Platform";
    /** Used where the monitor reports no physical size. */
    private static final float DEFAULT_PPI = 160.0f;

    public FunLabApp funLabApp;

    @Override
    public void ScheduleLocalPushNotification(int id, String channelId, String channelName, String text, int delaySeconds)
    {
        Gdx.app.log(TAG, "Notification " + id + " on channel " + channelId + " (" + channelName + ") in " + delaySeconds + " s: " + text);
    }

    @Override
    public void CancelLocalPushNotification(int id)
    {
        Gdx.app.log(TAG, "Notification " + id + " cancelled");
    }

    @Override
    public void OnSetAsWallpaperPressed()
    {
        Gdx.app.log(TAG, "Set as wallpaper: " + funLabApp.currentApp.getClass().getSimpleName());
    }

    @Override
    public float GetScreenSize()
    {
        final Graphics graphics = Gdx.graphics;
        float ppi = graphics.getPpiX();
        if (Float.isNaN(ppi) || Float.isInfinite(ppi) || ppi <= 0) {
            ppi = DEFAULT_PPI;
        }
        final float width = graphics.getWidth();
        final float height = graphics.getHeight();
        return (float)Math.sqrt(width * width + height * height) / ppi;
    }

    @Override
    public void ShowInterstitial()
    {
        Gdx.app.log(TAG, "Interstitial shown");
    }

    @Override
    public void ShowRewardedVideo()
    {
        Gdx.app.log(TAG, "Rewarded video watched");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                funLabApp.currentApp.rewardedVideoCompleted();
            }
        });
    }

    @Override
    public void PurchaseIAP(String skuId)
    {
        Gdx.app.log(TAG, "Purchase of " + skuId + " refused: no billing on the desktop");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                funLabApp.currentApp.OnIAPFailed();
            }
        });
    }

    /**
     * Logs what an ad host would show for the current app.
     */
    public void LogAdFlags()
    {
        final BaseApp app = funLabApp.currentApp;
        Gdx.app.log(TAG, "Ads: banner " + app.HasBanner() + ", launch interstitial " + app.HasLaunchInterstitial()
                + ", rewarded videos " + app.HasRewardedVideos() + ", more apps " + app.HasMoreApps()
                + ", main more apps button " + app.HasMainMoreAppsButton() + ", main rewarded video button " + app.HasMainRewardedVideoButton()
                + ", remove ads button " + app.HasRemoveAdsButton() + ", child directed " + app.IsChildDirected()
                + ", presses till ad " + app.GetNumPressesTillAd());
    }
}
