/*
 * Tests the apps that keep moving on their own: fireworks, snow globe, space rocket and balloons.
 * Private fields are read by name with AppHarness.Get, and tilt is set through the harness
 * accelerometer inside h.run. Values are then sampled over a period or polled with WaitFor until a
 * condition holds. Several steps place objects by hand, such as a coin or an obstacle, to force a
 * collision instead of waiting for one.
 */
package com.dalnotec.funlabapp;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.dalnotec.funlabapp.AppsLogic.Balloons.Balloon;
import com.dalnotec.funlabapp.AppsLogic.Balloons.BalloonsApp;
import com.dalnotec.funlabapp.AppsLogic.Balloons.Obstacle;
import com.dalnotec.funlabapp.AppsLogic.CityFireworks.Firework;
import com.dalnotec.funlabapp.AppsLogic.SnowGlobe.SnowFlake;
import com.dalnotec.funlabapp.AppsLogic.SnowGlobe.SnowGlobeApp;
import com.dalnotec.funlabapp.AppsLogic.SpaceRocket.Coin;
import com.dalnotec.funlabapp.AppsLogic.SpaceRocket.SpaceRocketApp;
import com.badlogic.gdx.math.Vector2;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static com.dalnotec.funlabapp.AppHarness.Count;
import static com.dalnotec.funlabapp.AppHarness.Get;
import static org.junit.Assert.*;

public class ScrollingAppsTest
{
    /**
     * Polls the condition through h.call every 50 ms and fails with "timed out" once the deadline
     * passes. The condition is checked before the deadline, so one that is already true never
     * fails, even with zero millis.
     */
    private static void WaitFor(AppHarness h, Callable<Boolean> condition, long millis) throws Exception
    {
        final long end = System.currentTimeMillis() + millis;
        while (!h.call(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Test
    public void FireworksLaunchByThemselvesAndWherePressedThenBurst() throws Exception
    {
        try (AppHarness h = new AppHarness("FireworksApp")) {
            final Array<Firework> active = Get(h.app.currentApp, "activeFireworks");
            // The app's own skyline (assets/FireworksApp/), drawn 1024 wide from y 98, leaves the sky open.
            final Texture skyline = Get(h.app.currentApp, "skylineTexture");
            // The drawn height is the texture height scaled by 1024 / width. For example, a 2048
            // by 512 texture is drawn 256 high, so its top is at 354, and that must be below half
            // the viewport.
            assertTrue(98 + 1024f / skyline.getWidth() * skyline.getHeight() < h.app.camera.viewportHeight * 0.5f);
            // Within 2.5 s at least one firework must launch without any touch.
            assertTrue(h.sample(() -> active.size, 2500).stream().anyMatch(size -> size > 0));

            // The press and release run in one call, so peek, which returns the Array's last item,
            // gives the firework this press launched.
            final Firework firework = h.call(() -> {
                final int[] s = h.ToScreen(300, 700);
                h.input().touchDown(s[0], s[1], 0, 0);
                h.input().touchUp(s[0], s[1], 0, 0);
                return active.peek();
            });
            final Vector2 target = firework.targetPosition;
            assertEquals(300, target.x, 2);
            assertEquals(700, target.y, 2);
            // Pressed fireworks launch from y 100.
            assertEquals(100, firework.launchPosition.y, 0.01f);
            // The == check compares identity, so a firework handed out again with a new target
            // vector reads "reused" instead of its state.
            final List<String> states = h.sample(() -> firework.targetPosition == target ? firework.state + "" + firework.alive : "reused", 2500);
            // It bursts (state 1), then dies and goes back to the pool, which resets it.
            assertTrue(states.toString(), states.contains("1true") && !states.get(states.size() - 1).endsWith("true"));

            h.clickButton("Use as Wallpaper");
            // The wallpaper request is counted by its message text with the app name.
            assertEquals(1, h.count("Set as wallpaper: FireworksApp"));
        }
    }

    /**
     * An empty list gives 0 / 0 = NaN, which fails both speed comparisons below.
     */
    private static float MeanSpeedX(List<SnowFlake> flakes)
    {
        float sum = 0;
        for (final SnowFlake flake : flakes) sum += flake.speed.x;
        return sum / flakes.size();
    }

    @Test
    public void SnowGlobeFlakesDriftWithTheTiltInsideTheGlass() throws Exception
    {
        try (AppHarness h = new AppHarness("SnowGlobeApp")) {
            final SnowGlobeApp app = (SnowGlobeApp)h.app.currentApp;
            // The globe starts with exactly 100 flakes.
            assertEquals(100, app.snowFlakes.size());
            // Drawn at its own size and centred by 32 * 0.5: the app's own flake, not the shared gfx0.
            assertEquals(32, ((Texture)Get(app, "snowFlakeTexture")).getWidth());
            // The glass centre in world units. For viewport height 1600 it is at (1600 - 1024) *
            // 0.5 + 565 = 853.
            final Vector2 centre = new Vector2(512, (h.app.camera.viewportHeight - 1024) * 0.5f + 565);
            // Lowering the left edge sends the flakes left (their position falls by their speed).
            h.run(() -> h.accelerometer().tiltX = 60);
            Thread.sleep(1000);
            // After a second at tilt 60, the mean X speed must exceed 0.3; at tilt -60 it must
            // fall below -0.3.
            assertTrue(h.call(() -> MeanSpeedX(app.snowFlakes)) > 0.3f);
            h.run(() -> h.accelerometer().tiltX = -60);
            Thread.sleep(1000);
            assertTrue(h.call(() -> MeanSpeedX(app.snowFlakes)) < -0.3f);
            // Over 500 ms of samples, the farthest flake never lies more than 442.5 units from the
            // glass centre.
            for (final float distance : h.sample(() -> {
                float max = 0;
                for (final SnowFlake flake : app.snowFlakes) max = Math.max(max, flake.position.dst(centre));
                return max;
            }, 500)) {
                assertTrue(distance <= 442.5f);
            }

            h.clickButton("Use as Wallpaper");
            assertEquals(1, h.count("Set as wallpaper: SnowGlobeApp"));
        }
    }

    @Test
    public void SpaceRocketClimbsSteersAndCollectsCoins() throws Exception
    {
        try (AppHarness h = new AppHarness("SpaceRocketApp")) {
            final SpaceRocketApp app = (SpaceRocketApp)h.app.currentApp;
            final float startY = h.call(() -> app.rocket.pos.y);
            Thread.sleep(1000);
            // The rocket climbs more than 100 units in its first second.
            assertTrue(h.call(() -> app.rocket.pos.y) > startY + 100);
            // The camera stays half a viewport above the rocket less 100, so the rocket sits 100
            // units above the view's bottom edge, within 3 units.
            assertEquals(h.app.camera.viewportHeight * 0.5f - 100, h.call(() -> h.app.camera.position.y - app.rocket.pos.y), 3f);

            // Holding the left quarter of the view steers left.
            final float startX = h.call(() -> app.rocket.pos.x);
            // A point 412 units left of the rocket, at the camera's centre height.
            final float leftX = h.call(() -> app.rocket.pos.x - 512 + 100);
            h.touchDown(leftX, h.app.camera.position.y);
            Thread.sleep(500);
            // Holding there sets the target direction to -1, and within 500 ms the rocket has
            // moved more than 5 units left.
            assertEquals(-1f, h.call(() -> app.rocket.targetDir), 0.001f);
            assertTrue(h.call(() -> app.rocket.pos.x) < startX - 5);
            h.touchUp(leftX, h.app.camera.position.y);

            // Waits up to 8 s until at least one coin and one enemy are visible.
            WaitFor(h, () -> app.coins.stream().anyMatch(c -> c.image.isVisible()) && app.enemies.stream().anyMatch(e -> e.image.isVisible()), 8000);
            final Coin coin = h.call(() -> app.coins.stream().filter(c -> c.image.isVisible()).findFirst().get());
            // Coins appear above the rocket.
            assertTrue(h.call(() -> coin.image.getY() > app.rocket.pos.y));
            assertEquals(0, app.coinsCollected);
            // The rocket flies into the coin.
            h.run(() -> coin.image.setPosition(app.rocket.image.getX(), app.rocket.image.getY() + 20));
            // Collecting counts one coin and hides it.
            WaitFor(h, () -> app.coinsCollected == 1 && !coin.image.isVisible(), 1000);
        }
    }

    @Test
    public void BalloonRisesTiltSteersObstaclesPopItAndAPressRestarts() throws Exception
    {
        try (AppHarness h = new AppHarness("BalloonsApp")) {
            final BalloonsApp app = (BalloonsApp)h.app.currentApp;
            final List<String> sounds = h.RecordSounds();
            final Balloon balloon = Get(app, "playerBalloon");
            // The balloon is not there at once, so the test waits up to 2 s for it to spawn.
            WaitFor(h, () -> balloon.spawned, 2000);
            final float startY = h.call(() -> balloon.pos.y);
            Thread.sleep(1000);
            // It rises about 200 units a second, within 40.
            assertEquals(200, h.call(() -> balloon.pos.y) - startY, 40);
            assertTrue(h.call(() -> h.app.camera.position.y > balloon.pos.y));

            h.run(() -> h.accelerometer().tiltX = 30);
            Thread.sleep(500);
            // Positive tilt pushes the balloon left until it stops at x 48. Negative tilt pins it
            // at 1024 - 48 = 976.
            assertEquals(48, h.call(() -> balloon.pos.x), 0.01f);
            h.run(() -> h.accelerometer().tiltX = -30);
            Thread.sleep(1000);
            assertEquals(1024 - 48, h.call(() -> balloon.pos.x), 0.01f);
            // Levelling keeps the balloon still while the obstacle is moved onto it.
            h.run(() -> h.accelerometer().tiltX = 0);

            // An obstacle appears above the view and pops the balloon it meets.
            final List<Obstacle> obstacles = Get(app, "obstacles");
            WaitFor(h, () -> !obstacles.isEmpty() && obstacles.get(0).spawned, 3000);
            final Obstacle obstacle = obstacles.get(0);
            // Obstacles spawn above the top edge of the view, which is camera y plus half the
            // viewport height.
            assertTrue(h.call(() -> obstacle.pos.y > h.app.camera.position.y + h.app.camera.viewportHeight * 0.5f));
            assertTrue(balloon.alive);
            // Setting the obstacle 20 units above the balloon forces the hit.
            h.run(() -> obstacle.pos.set(balloon.pos.x, balloon.pos.y + 20));
            WaitFor(h, () -> !balloon.alive, 1000);
            // The pop plays sound 0 exactly once.
            assertEquals(1, Count(sounds, "0:play"));

            // A tap after the pop restarts the game.
            h.tap(512, h.app.camera.position.y);
            // The field is read again because the restart puts a new balloon in it, and the
            // obstacle list starts empty.
            final Balloon next = Get(app, "playerBalloon");
            assertNotSame(balloon, next);
            assertTrue(next.alive);
            assertTrue(((List<?>)Get(app, "obstacles")).isEmpty());
        }
    }
}
