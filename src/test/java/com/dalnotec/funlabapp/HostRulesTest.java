/*
 * Checks host rules through ShotgunApp and Ak47App. A press sooner than the press delay is
 * dropped, and the third accepted press asks for an interstitial. A Reload click refills without
 * firing. The info label takes its text and colour from the current app. Backgrounds scale to the
 * window: they fill the height in landscape and sit centred at full size in portrait.
 */
package com.dalnotec.funlabapp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.Test;

import static org.junit.Assert.*;

public class HostRulesTest
{
    @Test
    public void PressesButtonsInfoTextAndAds() throws Exception
    {
        try (AppHarness h = new AppHarness("ShotgunApp")) {
            // A press sooner than the 100 ms press delay is ignored with its release.
            h.tap(512, 500);
            // This second tap comes at once, so it is ignored and the count drops only to 7x.
            h.tap(512, 500);
            assertEquals("7x", h.labelText());
            assertEquals(0, h.count("Interstitial"));
            Thread.sleep(150);
            h.tap(512, 500);
            assertEquals("6x", h.labelText());
            assertEquals(0, h.count("Interstitial"));
            // The third accepted press asks for an interstitial.
            Thread.sleep(150);
            h.tap(512, 500);
            // Three accepted presses have happened by now: 8x to 7x, then 6x, then this one.
            assertEquals(1, h.count("Interstitial shown"));

            // A click on Reload is no press: the count is refilled and not fired.
            Thread.sleep(150);
            h.clickButton("Reload");
            Thread.sleep(150);
            assertEquals("8x", h.labelText());

            // The info label is found on the button stage by the text Press.
            final Label info = h.call(() -> AppHarness.Find(h.buttonStage().getRoot().getChildren(), Label.class, "Press"));
            assertTrue(h.call(info::isVisible));
            assertEquals("Press the screen to shoot the Shotgun!", h.call(() -> info.getText().toString()));
            // The label's colour must equal the colour the current app reports.
            assertEquals(h.call(() -> h.app.currentApp.GetInfoTextColor()), h.call(info::getColor));
        }
    }

    @Test
    public void BackgroundsFitALandscapeWindowAndReturnToFullSizeInPortrait() throws Exception
    {
        try (AppHarness h = new AppHarness("Ak47App")) {
            final Image bg = h.app.currentApp.GetBg(0);
            // Resizing goes through h.run like other Gdx calls. The new window is 1000 by 540,
            // which is landscape.
            h.run(() -> Gdx.graphics.setWindowedMode(1000, 540));
            Thread.sleep(500);
            // In landscape the background scales to the viewport height, so the scale equals
            // viewportHeight divided by the image height.
            assertEquals(h.app.camera.viewportHeight / bg.getHeight(), h.call(bg::getScaleX), 0.001f);
            h.run(() -> Gdx.graphics.setWindowedMode(540, 840));
            Thread.sleep(500);
            assertEquals(1f, h.call(bg::getScaleX), 0.001f);
            // In portrait the image is centred in the 1024-wide world. For example, an image 1200
            // wide sits at x = (1024 - 1200) * 0.5 = -88.
            assertEquals((1024 - bg.getWidth()) * 0.5f, h.call(bg::getX), 0.5f);
        }
    }
}
