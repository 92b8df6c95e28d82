/*
 * Base class for each mini app. It owns the background images and sound list that subclasses fill
 * in LoadAssets, lays the backgrounds out on Resize, and provides helpers to show one background,
 * play sounds with random volume and pitch, draw random numbers and log. The other methods are
 * hooks and settings that do nothing or return fixed defaults until a subclass overrides them.
 * Sounds are addressed by their position in soundEffects, so a subclass's order of add calls fixes
 * the meaning of each index. Dispose frees what the lists hold and clears funLabApp.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class BaseApp
{
    /**
     * One generator is shared by the sound variance and the GetRandom helpers.
     */
    protected Random random;
    public FunLabApp funLabApp;
    public List<Image> backgrounds;
    /**
     * The Sfx helpers index this list and skip any index at or past its size.
     */
    public List<Sound> soundEffects;

    public BaseApp(final FunLabApp app)
    {
        funLabApp = app;
        backgrounds = new ArrayList<Image>();
        soundEffects = new ArrayList<Sound>();

        random = new Random();

    }

    /**
     * Disposes the sounds and the background textures that AddBg made. Afterwards funLabApp is
     * null, so this must be the last call on the app.
     */
    public void Dispose()
    {
        for (final Sound sound : soundEffects) {
            sound.dispose();
        }
        soundEffects.clear();

        // The cast holds for images built by AddBg, because Image(Texture) wraps the texture in a
        // TextureRegionDrawable; the texture disposed is the one AddBg created.
        for (final Image image : backgrounds) {
            ((TextureRegionDrawable)image.getDrawable()).getRegion().getTexture().dispose();
        }
        backgrounds.clear();

        funLabApp = null;
    }

    public void LoadAssets()
    {
    }

    public void Resize(float width, float height)
    {
        // A square viewport counts as portrait.
        final boolean inPortrait = (width <= height);
        for (final Image image : backgrounds) {
            if (inPortrait) {
                // Portrait centres each image at its own size, undoing a scale set by an earlier
                // landscape call.
                image.setScale(1);
                image.setPosition((funLabApp.camera.viewportWidth - image.getWidth()) * 0.5f, (funLabApp.camera.viewportHeight - image.getHeight()) * 0.5f);
            } else {
                // Landscape fits each image to the viewport height and centres it horizontally.
                // For example, a 1366x768 viewport with a 768-wide, 1024-high image gives scale
                // 0.75 and x = (1366 - 576) / 2 = 395.
                final float scale = funLabApp.camera.viewportHeight / image.getHeight();
                image.setPosition((funLabApp.camera.viewportWidth - image.getWidth() * scale) * 0.5f, 0);
                image.setScale(scale);
            }
        }
    }

    /**
     * Each image is added to the stage after earlier ones, so it draws over them, and it stays
     * visible until ShowBg is called. x is 0 and y centres it vertically until Resize lays it out
     * again.
     */
    public void AddBg(final String imageFile)
    {
        final Texture bgTexture = new Texture(imageFile);
        final Image bgImage = new Image(bgTexture);
        bgImage.setPosition(0, (funLabApp.camera.viewportHeight - bgImage.getHeight()) * 0.5f);
        funLabApp.stage.addActor(bgImage);
        backgrounds.add(bgImage);
    }

    public Image GetBg(int index)
    {
        return backgrounds.get(index);
    }

    public void ShowBg(int index)
    {
        // An index outside the list hides every background, for example -1.
        for (int i = 0; i < backgrounds.size(); ++i) {
            Image image = backgrounds.get(i);
            image.setVisible(index == i);
        }
    }

    public void StopAndPlaySfx(int index, float volumeVariance, float pitchVariance, boolean loop)
    {
        // Sound.stop() ends every playing instance of that sound, so repeated calls never stack
        // copies.
        StopSfx(index);
        if (soundEffects.size() > index) {
            // Volume falls in (1 - volumeVariance, 1] and pitch in [1 - pitchVariance/2, 1 +
            // pitchVariance/2). With 0.2 and 0.3 that is roughly 0.8 to 1.0 and 0.85 to 1.15, and
            // passing 0 for both plays at unchanged volume and pitch.
            float volume = 1 - (random.nextFloat() * volumeVariance);
            float pitch = 1 + ((random.nextFloat() * pitchVariance) - (pitchVariance * 0.5f));
            if (loop) {
                soundEffects.get(index).loop(volume, pitch, 0);
            } else {
                soundEffects.get(index).play(volume, pitch, 0);
            }
        }
    }

    /**
     * Works like StopAndPlaySfx without the stop, so instances already playing keep going
     * alongside the new one.
     */
    public void PlaySfx(int index, float volumeVariance, float pitchVariance, boolean loop)
    {
        if (soundEffects.size() > index) {
            float volume = 1 - (random.nextFloat() * volumeVariance);
            float pitch = 1 + ((random.nextFloat() * pitchVariance) - (pitchVariance * 0.5f));
            if (loop) {
                soundEffects.get(index).loop(volume, pitch, 0);
            } else {
                soundEffects.get(index).play(volume, pitch, 0);
            }
        }
    }

    public void StopSfx(int index)
    {
        // Only the upper bound is checked, so index must not be negative.
        if (soundEffects.size() > index) {
            soundEffects.get(index).stop();
        }
    }

    public void Update(float deltaTime)
    {
    }

    public int GetShakeDelayMS()
    {
        return 500;
    }

    public int GetPressDelayMS()
    {
        return 100;
    }

    public void OnPressStart(Vector2 mTouchPos)
    {
    }

    public void OnPressUpdate(Vector2 mTouchPos)
    {
    }

    public void OnPressEnd(Vector2 mTouchPos)
    {
    }

    public void OnShakeStart()
    {
    }

    public void OnShakeUpdate()
    {
    }

    public void OnShakeEnd()
    {
    }

    public void OnRawAccelerometerUpdate(Vector3 vec)
    {
    }

    public boolean IsChildDirected()
    {
        return false;
    }

    public void OnSpecialButtonPressed(int index)
    {
    }

    public int NumSpecialButtons()
    {
        return 0;
    }

    public Color GetInfoTextColor()
    {
        // A new Color is made each call, so changing the returned one does not affect later calls.
        return new Color(0.3f, 0.3f, 0.3f, 1);
    }

    public String GetInfoText()
    {
        return "";
    }

    public Color GetBackgroundColor()
    {
        return new Color(1, 1, 1, 1);
    }

    public List<String> SpecialButtonTexts()
    {
        return new ArrayList<String>();
    }

    public boolean HasBanner()
    {
        return true;
    }

    public boolean HasRewardedVideos()
    {
        return true;
    }

    public boolean HasLaunchInterstitial()
    {
        return true;
    }

    public boolean HasMoreApps()
    {
        return true;
    }

    public int GetNumPressesTillAd()
    {
        return 3;
    }

    public boolean HasMainMoreAppsButton()
    {
        return true;
    }

    public boolean HasMainRewardedVideoButton()
    {
        return true;
    }

    public boolean HasRemoveAdsButton()
    {
        return true;
    }

    public Set<String> GetIAPSkuIds()
    {
        // Returns null rather than an empty set.
        return null;
    }

    public void OnLoadingScreenHidden(final boolean shown)
    {
    }

    public void OnIAPSucceeded(final String skuId)
    {
    }

    public void OnIAPFailed()
    {
    }

    public void OnIAPCancelled()
    {
    }

    public void OnLocalPricesLoaded(HashMap<String, String> localPrices)
    {
    }

    public void rewardedVideoAvailable()
    {
    }

    public void rewardedVideoNotAvailable()
    {
    }

    public void rewardedVideoError(String details)
    {
    }

    public void rewardedVideoCancelled()
    {
    }

    public void rewardedVideoCompleted()
    {
    }

    public void UpdateCamera(OrthographicCamera camera)
    {
    }

    public void Tap(float x, float y, int count, int button)
    {
    }

    public void Pan(float x, float y, float deltaX, float deltaY)
    {
    }

    public void Zoom(float initialDistance, float distance)
    {
    }

    public int GetRandomInt(int min, int max)
    {
        // Both bounds are inclusive: (0, 1) calls nextInt(2) and gives 0 or 1. max must be at
        // least min, because nextInt rejects a bound below 1.
        return random.nextInt(1 + max - min) + min;
    }

    public float GetRandomFloat(float min, float max)
    {
        // The result lies in [min, max), since nextFloat never reaches 1.
        return (random.nextFloat() * (max - min)) + min;
    }

    public void Log(String text)
    {
        Gdx.app.log("[APP]", text);
    }

    public void Log(String text, int number)
    {
        Gdx.app.log("[APP]", text + ": " + Integer.toString(number));
    }

    public void Log(String text, float floatNumber)
    {
        Gdx.app.log("[APP]", text + ": " + Float.toString(floatNumber));
    }

    public void Log(String text, double floatNumber)
    {
        Gdx.app.log("[APP]", text + ": " + Double.toString(floatNumber));
    }

    public void Log(String text, Vector3 vector)
    {
        Gdx.app.log("[APP]", text + ": " + vector.toString());
    }
}
