/*
 * Starts each gun app by name in an AppHarness, drives presses and the Reload button, and reads
 * the round count from a label whose text has the form "<n>x". Two shared routines cover the two
 * firing styles. In one, holding fires at the gun's own delay until a magazine of 30 is empty. In
 * the other, each release fires one of 8 rounds. The one-line tests only pick the app name and the
 * delay. The first test also runs the desktop launcher in a child JVM with no name and with an
 * unknown name, and expects it to fail and list the app names.
 */
package com.dalnotec.funlabapp;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.dalnotec.funlabapp.desktop.DesktopLauncher;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import static org.junit.Assert.*;

public class GunAppsTest
{
    @Test
    public void StartByNameShowsTheGunAndAWrongNameListsTheNames() throws Exception
    {
        // Try-with-resources closes the harness at the end of the block, also when an assertion
        // throws.
        try (AppHarness h = new AppHarness("Ak47App")) {
            // A viewport taller than it is wide means the app starts in portrait.
            assertTrue(h.call(() -> h.app.camera.viewportHeight > h.app.camera.viewportWidth));
            // A freshly started gun shows a full magazine of 30.
            assertEquals("30x", h.labelText());
            assertNotNull(h.call(() -> AppHarness.Find(h.buttonStage().getRoot().getChildren(), TextButton.class, "Reload")));
        }
        // There are two launches, one with no argument and one with an unknown name. Both must
        // exit non-zero and print at least two app names.
        for (String[] args : new String[][] {{}, {"NoSuchApp"}}) {
            // Uses the test's own java.home and class path so the launcher's main class resolves
            // exactly as it does here.
            final ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"), DesktopLauncher.class.getName());
            builder.command().addAll(java.util.Arrays.asList(args));
            // Merging stderr into stdout catches the name list whichever stream the launcher
            // writes it to.
            final Process process = builder.redirectErrorStream(true).start();
            // readAllBytes returns only at end of stream, so the child's output is read in full
            // before waitFor collects the exit code.
            final String output = new String(process.getInputStream().readAllBytes());
            assertNotEquals(0, process.waitFor());
            assertTrue(output, output.contains("Ak47App") && output.contains("ThompsonApp"));
        }
    }

    /** Holding fires one round per press delay until empty; dry fire keeps 0x; Reload refills. */
    private void HoldToEmptyAndReload(String appName, int delayMS) throws Exception
    {
        try (AppHarness h = new AppHarness(appName)) {
            // The first round fires at the press itself, so the label reads 29x at once.
            h.touchDown(512, 500);
            assertEquals("29x", h.labelText());
            // After 8 press delays, 3 to 9 more rounds must have fired, which leaves slack for
            // frame timing. For the AK-47 at 100 ms this sleeps 800 ms and expects 20 to 26 rounds
            // left.
            Thread.sleep(delayMS * 8);
            final int left = Integer.parseInt(h.labelText().replace("x", ""));
            assertTrue("fired " + (29 - left), left <= 29 - 3 && left >= 29 - 9);
            // Forty more delays outlast the 26 rounds that can still be left, so the magazine is
            // surely empty.
            Thread.sleep(delayMS * 40);
            assertEquals("0x", h.labelText());
            // The count label is looked up on the main stage, not the button stage, and an empty
            // magazine turns it red.
            assertEquals(Color.RED, h.call(() -> AppHarness.Find(h.app.stage.getRoot().getChildren(), Label.class, null).getStyle().fontColor));
            h.touchUp(512, 500);
            // Waiting past the press delay makes the next tap a new press, and this dry tap must
            // leave 0x.
            Thread.sleep(600);
            h.tap(512, 500);
            assertEquals("0x", h.labelText());
            h.clickButton("Reload");
            assertEquals("30x", h.labelText());
            assertEquals(Color.BLACK, h.call(() -> AppHarness.Find(h.app.stage.getRoot().getChildren(), Label.class, null).getStyle().fontColor));
        }
    }

    @Test
    public void Ak47HoldsFireAndReloads() throws Exception
    {
        // At 100 ms the routine sleeps 800 ms and then 4 s.
        HoldToEmptyAndReload("Ak47App", 100);
    }

    @Test
    public void M4A1HoldsFireAndReloads() throws Exception
    {
        // At 50 ms the routine sleeps 400 ms and then 2 s.
        HoldToEmptyAndReload("M4A1App", 50);
    }

    @Test
    public void ThompsonHoldsFireAndReloads() throws Exception
    {
        HoldToEmptyAndReload("ThompsonApp", 50);
    }

    /** Each release fires one of 8 rounds; a click on Reload refills and is no press. */
    private void ReleaseFiresEightRounds(String appName) throws Exception
    {
        try (AppHarness h = new AppHarness(appName)) {
            // i is the count left after each release, so touch down shows i + 1 and release shows
            // i, from 8x down to 0x.
            for (int i = 7; i >= 0; --i) {
                h.touchDown(512, 500);
                assertEquals((i + 1) + "x", h.labelText());
                h.touchUp(512, 500);
                assertEquals(i + "x", h.labelText());
                // Keeps presses further apart than the press delay so that each one is accepted.
                Thread.sleep(120);
            }
            Thread.sleep(400);
            // A tap on an empty magazine fires nothing.
            h.tap(512, 500);
            assertEquals("0x", h.labelText());
            h.clickButton("Reload");
            Thread.sleep(150);
            assertEquals("8x", h.labelText());
        }
    }

    @Test
    public void ShotgunFiresOnReleaseAndReloads() throws Exception
    {
        ReleaseFiresEightRounds("ShotgunApp");
    }

    @Test
    public void DesertEagleFiresOnReleaseAndReloads() throws Exception
    {
        ReleaseFiresEightRounds("DesertEagleApp");
    }

    @Test
    public void BlasterBoltFliesWhileHeldAndHidesOnRelease() throws Exception
    {
        try (AppHarness h = new AppHarness("StormtrooperBlasterApp")) {
            final Image bolt = h.find(Image.class, null);
            final java.util.List<String> sounds = h.RecordSounds();
            // The press and the read of X run in one call, so the start position is taken right
            // after the press.
            final float startX = h.call(() -> {
                final int[] s = h.ToScreen(512, 500);
                h.input().touchDown(s[0], s[1], 0, 0);
                return bolt.getX();
            });
            assertEquals(750f, startX, 0.01f);
            assertTrue(h.call(bolt::isVisible));
            Thread.sleep(50);
            // After 50 ms of holding, the bolt has moved right of its start.
            assertTrue(h.call(() -> bolt.getX() > 750f));
            h.touchUp(512, 500);
            assertFalse(h.call(bolt::isVisible));
            Thread.sleep(200);
            h.clickButton("Reload");
            // Reload after release must not bring the bolt back.
            assertFalse(h.call(bolt::isVisible));
            // Sound 1 plays exactly once for the one press, and sound 0 plays at least once.
            assertEquals(1, AppHarness.Count(sounds, "1:play"));
            assertTrue(AppHarness.Count(sounds, "0:play") >= 1);
        }
    }
}
