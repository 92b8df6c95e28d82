/*
 * Tests the single-screen apps, each started by name in an AppHarness. Sound calls are logged
 * either through h.RecordSounds or by replacing sound fields with AppHarness.RecordingSound
 * objects, and they are counted by "name:method" text. Private fields are read and written by name
 * with Get and Set. State that changes over time is sampled and reduced to its changes or distinct
 * runs before it is compared. The bubble wrap test moves the real mouse with the xdotool program,
 * so that program must be on the path.
 */
package com.dalnotec.funlabapp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.AppsLogic.BubbleWrapApp;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static com.dalnotec.funlabapp.AppHarness.Count;
import static com.dalnotec.funlabapp.AppHarness.Get;
import static com.dalnotec.funlabapp.AppHarness.Set;
import static org.junit.Assert.*;

public class SingleScreenAppsTest
{
    /**
     * Counts adjacent pairs that differ. For example, [false, true, true, false] gives 2, and an
     * empty or one-item list gives 0.
     */
    private static <T> int Changes(List<T> values)
    {
        int changes = 0;
        for (int i = 1; i < values.size(); ++i) if (!values.get(i).equals(values.get(i - 1))) ++changes;
        return changes;
    }

    @Test
    public void BabyAirhornLoopsTheMiddleWhileHeldAndEndsOnRelease() throws Exception
    {
        try (AppHarness h = new AppHarness("BabyAirhornApp")) {
            final BaseApp app = h.app.currentApp;
            final List<String> sounds = h.RecordSounds();
            h.touchDown(512, 500);
            // The opening sound 0 plays at once on the press.
            assertEquals(1, Count(sounds, "0:play"));
            Thread.sleep(600);
            // Holding past 0.4 s starts exactly one loop of the middle sound 1.
            assertEquals(1, Count(sounds, "1:loop"));
            // While held, background 1 replaces background 0.
            assertTrue(h.call(() -> app.GetBg(1).isVisible() && !app.GetBg(0).isVisible()));
            h.touchUp(512, 500);
            assertTrue(Count(sounds, "1:stop") >= 2);
            // Release plays the closing sound 2 once and brings background 0 back.
            assertEquals(1, Count(sounds, "2:play"));
            assertTrue(h.call(() -> app.GetBg(0).isVisible() && !app.GetBg(1).isVisible()));

            // Released before 0.4 s: the middle sound never starts.
            Thread.sleep(150);
            h.tap(512, 500);
            Thread.sleep(600);
            // The loop count is still 1 from the first press.
            assertEquals(1, Count(sounds, "1:loop"));
            assertTrue(h.call(() -> app.GetBg(0).isVisible()));
        }
    }

    @Test
    public void BombLightsBurnsExplodesAndReturnsToIdle() throws Exception
    {
        try (AppHarness h = new AppHarness("BombApp")) {
            final BaseApp app = h.app.currentApp;
            final List<String> sounds = h.RecordSounds();
            h.tap(512, 500);
            // Each sample joins the state with "faded" while background 1's alpha is below 1.
            final List<String> states = h.sample(() -> Get(app, "state") + (app.GetBg(1).getColor().a < 1 ? "faded" : ""), 4000);
            final List<String> distinct = new ArrayList<String>();
            // Collapses runs of equal samples so that only the transitions remain.
            for (final String state : states) if (distinct.isEmpty() || !distinct.get(distinct.size() - 1).equals(state)) distinct.add(state);
            // The expected order is states 1, 2 and 3, then 3 while fading, and back to idle 0.
            assertEquals("[1, 2, 3, 3faded, 0]", distinct.toString());
            // Sound 1 loops once and sound 0 plays once over the whole cycle.
            assertEquals(1, Count(sounds, "1:loop"));
            assertEquals(1, Count(sounds, "0:play"));
            assertTrue(h.call(() -> app.GetBg(0).isVisible() && !app.GetBg(1).isVisible()));
        }
    }

    @Test
    public void BubbleLevelBubblesFollowTheTiltAndCentreWhenLevel() throws Exception
    {
        try (AppHarness h = new AppHarness("BubbleLevelApp")) {
            final BaseApp app = h.app.currentApp;
            final Image horizontal = Get(app, "bubbleImageH");
            final Image vertical = Get(app, "bubbleImageV");
            final Image round = Get(app, "bubbleImage");
            // Half the bubble width turns a centre X into the image's left edge.
            final float half = horizontal.getWidth() * 0.5f;
            final float bgY = app.GetBg(0).getY();
            // With tilt 0 and 90, the bubbles rest at the centre marks: horizontal at 418,
            // vertical at bgY + 615, round at 417.
            h.run(() -> { h.accelerometer().tiltX = 0; h.accelerometer().tiltY = 90; });
            Thread.sleep(100);
            assertEquals(418 - half, h.call(horizontal::getX), 0.5f);
            assertEquals(bgY + 615 - half, h.call(vertical::getY), 0.5f);
            assertEquals(417 - round.getWidth() * 0.5f, h.call(round::getX), 0.5f);

            h.run(() -> { h.accelerometer().tiltX = 30; h.accelerometer().tiltY = 0; });
            Thread.sleep(100);
            // At tilt 30 the horizontal bubble moves 0.5 * 149 = 74.5 and the vertical one 0.866 *
            // 149 ≈ 129. These factors match sin 30° and cos 30°.
            assertEquals(418 + 0.5f * 149 - half, h.call(horizontal::getX), 0.5f);
            assertEquals(bgY + 615 + 0.866f * 149 - half, h.call(vertical::getY), 0.5f);
            // The round bubble moves 0.5 * 117 = 58.5.
            assertEquals(417 + 0.5f * 117 - round.getWidth() * 0.5f, h.call(round::getX), 0.5f);
        }
    }

    @Test
    public void BubbleWrapPopsEachTouchedBubbleOnceAndResets() throws Exception
    {
        try (AppHarness h = new AppHarness("BubbleWrapApp")) {
            final BubbleWrapApp app = (BubbleWrapApp)h.app.currentApp;
            final List<String> sounds = h.RecordSounds();
            final Array<BubbleWrapApp.BubbleWrapItem> items = Get(app, "spawnedItems");
            // A real mouse drag along the bottom row, from the second bubble into the third.
            final int[] from = h.call(() -> ScreenOf(h, 192, 64));
            final int[] to = h.call(() -> ScreenOf(h, 320, 64));
            // Presses on the second bubble, drags through a midpoint onto the third and releases.
            // The sleeps give the app frames to see each step.
            Xdotool("mousemove", from[0], from[1], "mousedown", 1, "sleep", 0.3, "mousemove", (from[0] + to[0]) / 2, to[1], "sleep", 0.3,
                    "mousemove", to[0], to[1], "sleep", 0.3, "mouseup", 1, "sleep", 0.2);
            // Only indices 1 and 2 of spawnedItems are popped.
            assertEquals("[1, 2]", h.call(() -> Popped(items)));
            // A count on ":play" matches a play of any sound, so two pops give two plays.
            assertEquals(2, Count(sounds, ":play"));

            // The same bubble again: no second pop.
            Xdotool("mousemove", from[0], from[1], "mousedown", 1, "sleep", 0.3, "mouseup", 1, "sleep", 0.2);
            // Pressing an already popped bubble plays nothing more.
            assertEquals(2, Count(sounds, ":play"));

            h.clickButton("Reset");
            // Reset unpops every bubble.
            assertEquals("[]", h.call(() -> Popped(items)));
        }
    }

    /**
     * Returns the indices of popped items as list text, for example "[1, 2]".
     */
    private static String Popped(Array<BubbleWrapApp.BubbleWrapItem> items)
    {
        final List<Integer> popped = new ArrayList<Integer>();
        for (int i = 0; i < items.size; ++i) if (items.get(i).popped) popped.add(i);
        return popped.toString();
    }

    /** Absolute screen pixels of a point in camera units. */
    private static int[] ScreenOf(AppHarness h, float x, float y)
    {
        // The cast only holds on the LWJGL3 backend. The window position is added because xdotool
        // takes absolute screen pixels.
        final Lwjgl3Window window = ((Lwjgl3Graphics)Gdx.graphics).getWindow();
        final int[] inWindow = h.ToScreen(x, y);
        return new int[] {window.getPositionX() + inWindow[0], window.getPositionY() + inWindow[1]};
    }

    /**
     * Each argument is turned to text, so 0.3 becomes "0.3". inheritIO shows the program's output,
     * and a non-zero exit fails the test.
     */
    private static void Xdotool(Object... args) throws Exception
    {
        final List<String> command = new ArrayList<String>();
        command.add("xdotool");
        for (final Object arg : args) command.add(arg.toString());
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    private void CorkFliesAndResets(String appName, boolean corkHiddenAtRest) throws Exception
    {
        try (AppHarness h = new AppHarness(appName)) {
            final BaseApp app = h.app.currentApp;
            final List<String> sounds = h.RecordSounds();
            final Image cork = Get(app, "corkImage");
            final Image splash = Get(app, "splashImage");
            // The rest position is taken before the first tap so the return can be checked against
            // it.
            final float restX = cork.getX();
            final float restY = cork.getY();
            h.tap(512, 500);
            // A tap plays sound 0 once and shows both the cork and the splash.
            assertEquals(1, Count(sounds, "0:play"));
            assertTrue(h.call(() -> cork.isVisible() && splash.isVisible()));
            Thread.sleep(700);
            // After 700 ms the cork has reached x 1024 and the splash is gone.
            assertEquals(1024f, h.call(cork::getX), 0.01f);
            assertFalse(h.call(splash::isVisible));
            Thread.sleep(1000);
            // A second later the cork is back at rest. The cannon hides it there and the champagne
            // bottle shows it.
            assertEquals(restX, h.call(cork::getX), 0.01f);
            assertEquals(restY, h.call(cork::getY), 0.01f);
            assertEquals(!corkHiddenAtRest, h.call(cork::isVisible));

            h.tap(512, 500);
            Thread.sleep(700);
            // A second tap fires again, so the app has rearmed.
            assertEquals(1024f, h.call(cork::getX), 0.01f);
        }
    }

    @Test
    public void CannonFiresTheCorkAndResets() throws Exception
    {
        CorkFliesAndResets("CannonApp", true);
    }

    @Test
    public void ChampagneFiresTheCorkAndResets() throws Exception
    {
        CorkFliesAndResets("ChampagneApp", false);
    }

    @Test
    public void DrumRollHitsFasterHigherAndStrikesTheCymbalAtMostEveryTwoSeconds() throws Exception
    {
        try (AppHarness h = new AppHarness("DrumRollApp")) {
            final BaseApp app = h.app.currentApp;
            final float height = h.app.camera.viewportHeight;
            // Touching at 10% of the height plays the slowest roll.
            h.touchDown(512, height * 0.1f);
            // leftStickDown flips with each hit, so the number of changes over 1.5 s counts the
            // hits.
            final int lowHits = Changes(h.sample(() -> Get(app, "leftStickDown"), 1500));
            h.touchDragged(512, height * 0.7f);
            Thread.sleep(100);
            final int highHits = Changes(h.sample(() -> Get(app, "leftStickDown"), 1500));
            // At 70% of the height there must be more than three times as many hits, with at least
            // 2 at the low speed.
            assertTrue(lowHits + " low, " + highHits + " high", lowHits >= 2 && highHits > 3 * lowHits);

            // At 90% of the height the cymbal comes in.
            h.touchDragged(512, height * 0.9f);
            Thread.sleep(100);
            // Each sample joins the last strike time with the stick state. At most one change in
            // 2.5 s means the stick stays still up here.
            final List<String> cymbal = h.sample(() -> Get(app, "lastCymbalStrike").toString() + Get(app, "leftStickDown"), 2500);
            final List<Date> strikes = new ArrayList<Date>();
            // Keeps only distinct strike times, which Date.equals compares by milliseconds. There
            // must be at least two, each at least 2000 ms after the last.
            for (final Date strike : h.sample(() -> (Date)Get(app, "lastCymbalStrike"), 2500)) {
                if (strikes.isEmpty() || !strikes.get(strikes.size() - 1).equals(strike)) strikes.add(strike);
            }
            assertTrue(strikes.size() >= 2);
            for (int i = 1; i < strikes.size(); ++i) assertTrue(strikes.get(i).getTime() - strikes.get(i - 1).getTime() >= 2000);
            assertTrue(Changes(cymbal) <= 1);
            h.touchUp(512, height * 0.9f);
        }
    }

    @Test
    public void FartGunFiresRingsOnReleaseAndWhileShaking() throws Exception
    {
        try (AppHarness h = new AppHarness("FartGunApp")) {
            final List<String> sounds = h.RecordSounds();
            final int actors = h.call(() -> h.app.stage.getActors().size);
            h.tap(512, 500);
            assertEquals(1, Count(sounds, ":play"));
            // One shot adds 10 actors, and all of them are gone 1.6 s later.
            assertEquals(actors + 10, (int)h.call(() -> h.app.stage.getActors().size));
            Thread.sleep(1600);
            assertEquals(actors, (int)h.call(() -> h.app.stage.getActors().size));

            // A shake fires at once and then at most every 500 ms until it calms.
            h.run(() -> h.accelerometer().shaking = true);
            Thread.sleep(1200);
            h.run(() -> h.accelerometer().shaking = false);
            // The tap's earlier shot is subtracted. In 1.2 s, shots at 0, 500 and 1000 ms allow 2
            // or 3.
            final long shakeShots = Count(sounds, ":play") - 1;
            assertTrue(shakeShots + " shots", shakeShots >= 2 && shakeShots <= 3);
            Thread.sleep(700);
            // Once the shaking stops, no further shot comes in the next 700 ms.
            assertEquals(shakeShots + 1, Count(sounds, ":play"));
        }
    }

    @Test
    public void MouthWhistleLoopsSetsVolumeFromXAndSendsNotes() throws Exception
    {
        try (AppHarness h = new AppHarness("MouthWhistleApp")) {
            final BaseApp app = h.app.currentApp;
            final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
            // Set throws checked exceptions, so they are wrapped to fit the lambda given to h.run.
            h.run(() -> { try { Set(app, "whistleSound", AppHarness.RecordingSound("w", calls)); } catch (Exception e) { throw new RuntimeException(e); } });
            final int actors = h.call(() -> h.app.stage.getActors().size);
            // The managed texture count must be the same once the notes are gone.
            final int textures = h.call(Texture::getNumManagedTextures);
            h.touchDown(768, 500);
            assertEquals(1, Count(calls, "w:loop"));
            // Volume follows x / 1024, so x 768 gives 0.75 and x 256 gives 0.25.
            assertTrue(calls.toString(), Count(calls, "w:setVolume[1, 0.75]") >= 1);
            h.touchDragged(256, 500);
            Thread.sleep(1100);
            assertTrue(calls.toString(), Count(calls, "w:setVolume[1, 0.25]") >= 1);
            final int notes = h.call(() -> h.app.stage.getActors().size) - actors;
            // Holding for 1.1 s adds 3 to 5 note actors.
            assertTrue(notes + " notes", notes >= 3 && notes <= 5);
            h.touchUp(256, 500);
            Thread.sleep(1200);
            // 1.2 s after release, every note actor has been removed.
            assertEquals(actors, (int)h.call(() -> h.app.stage.getActors().size));
            assertEquals(textures, (int)h.call(Texture::getNumManagedTextures));

            // A new press stops the last loop before it starts its own.
            final int before = calls.size();
            h.touchDown(512, 500);
            // The two calls logged right after the new press are stop and then loop.
            assertEquals("[w:stop(), w:loop()]", calls.subList(before, before + 2).toString());
        }
    }

    @Test
    public void PullFingerFiresOneReactionPerPullAndRearms() throws Exception
    {
        try (AppHarness h = new AppHarness("PullFingerApp")) {
            final BaseApp app = h.app.currentApp;
            final List<String> sounds = Collections.synchronizedList(new ArrayList<String>());
            // Every sound in the seven lists is replaced so that any reaction is logged under its
            // list name.
            h.run(() -> {
                for (String name : new String[] {"burpSfxs", "coughSfxs", "fartSfxs", "laughSfxs", "painSfxs", "pukeSfxs", "sneezeSfxs"}) {
                    try {
                        final List<Sound> list = Get(app, name);
                        for (int i = 0; i < list.size(); ++i) list.set(i, AppHarness.RecordingSound(name, sounds));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            final Image hand = Get(app, "handImage");
            // Two pulls in a row show that the finger rearms after each.
            for (int pull = 1; pull <= 2; ++pull) {
                h.touchDown(100, 500);
                h.touchDragged(250, 500);
                Thread.sleep(150);
                assertEquals(pull - 1, Count(sounds, ":play"));
                // A 150-unit drag moves the hand from -304 to -154 without a sound.
                assertEquals(-304f + 150f, h.call(hand::getX), 2f);
                h.touchDragged(320, 500);
                Thread.sleep(150);
                h.touchDragged(420, 500);
                Thread.sleep(150);
                // Dragging on past the pull point plays exactly one reaction and snaps the hand to
                // -48.
                assertEquals(pull, Count(sounds, ":play"));
                assertEquals(-48f, h.call(hand::getX), 0.01f);
                assertTrue(h.call(() -> ActiveParticles(app)) > 0);
                h.touchUp(420, 500);
                Thread.sleep(800);
                // 800 ms after release the hand is back at -304.
                assertEquals(-304f, h.call(hand::getX), 0.01f);
            }
        }
    }

    /**
     * Sums the live particles of all five effects, so any running reaction gives more than 0.
     */
    private static int ActiveParticles(BaseApp app) throws Exception
    {
        int active = 0;
        for (String name : new String[] {"coughEffect", "fartEffect", "laughEffect", "pukeEffect", "sneezeEffect"}) {
            for (ParticleEmitter emitter : ((ParticleEffect)Get(app, name)).getEmitters()) active += emitter.getActiveCount();
        }
        return active;
    }

    @Test
    public void SolarPanelGeneratesWithTheScreenSize() throws Exception
    {
        try (AppHarness h = new AppHarness("SolarPanelApp")) {
            final BaseApp app = h.app.currentApp;
            // GetScreenSize comes from the harness platform and must be positive for the bounds
            // below.
            final float screenSize = h.call(h.platform::GetScreenSize);
            assertTrue(screenSize > 0);
            final double before = h.call(() -> (Double)Get(app, "charged"));
            Thread.sleep(1000);
            final double generated = h.call(() -> (Double)Get(app, "charged")) - before;
            // The random factor lies in [0, 3): about 0.15 W per inch a second on average.
            assertTrue(generated + " W", generated > 0.02 * screenSize && generated < 0.3 * screenSize * 1.5);

            // The text drawn last frame, read back from the font's glyph cache.
            final Callable<String> drawn = () -> {
                final StringBuilder text = new StringBuilder();
                // Each glyph id is cast back to a char to rebuild the text of the first cached
                // layout.
                for (GlyphLayout.GlyphRun run : ((BitmapFont)Get(app, "font")).getCache().getLayouts().first().runs) {
                    for (BitmapFont.Glyph glyph : run.glyphs) text.append((char)glyph.id);
                }
                return text.toString();
            };
            h.run(() -> { try { Set(app, "charged", 999.0); } catch (Exception e) { throw new RuntimeException(e); } });
            assertEquals("Generated: 999W", h.call(drawn));
            h.run(() -> { try { Set(app, "charged", 2500.7); } catch (Exception e) { throw new RuntimeException(e); } });
            // 2500.7 shows as 2kW, so the kilowatt figure drops its fraction instead of rounding
            // to 3.
            assertEquals("Generated: 2kW", h.call(drawn));
        }
    }

    @Test
    public void SparklerBurnsDownForTenSecondsThenStops() throws Exception
    {
        try (AppHarness h = new AppHarness("SparklerApp")) {
            final BaseApp app = h.app.currentApp;
            final List<String> sounds = h.RecordSounds();
            final Image halo = Get(app, "haloImage");
            h.tap(512, 500);
            // A tap starts sound 0 as a loop.
            assertEquals(1, Count(sounds, "0:loop"));
            Thread.sleep(100);
            assertTrue(h.call(halo::isVisible));
            final float startY = h.call(halo::getY);
            Thread.sleep(1000);
            // The halo sinks about 55 units in the second, within 12.
            assertEquals(55f, startY - h.call(halo::getY), 12f);

            final long stops = Count(sounds, "0:stop");
            // Backdating the start time by 10.1 s puts the sparkler past its ten seconds without
            // waiting for them.
            h.run(() -> { try { Set(app, "startTime", new Date(System.currentTimeMillis() - 10100)); } catch (Exception e) { throw new RuntimeException(e); } });
            Thread.sleep(100);
            assertFalse(h.call(halo::isVisible));
            assertTrue(Count(sounds, "0:stop") > stops);
            // Within 100 ms the halo hides, sound 0 stops and the first emitter is no longer
            // continuous.
            assertFalse(h.call(() -> ((ParticleEffect)Get(app, "effect")).getEmitters().first().isContinuous()));
        }
    }
}
