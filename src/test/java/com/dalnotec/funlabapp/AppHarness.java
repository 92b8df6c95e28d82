package com.dalnotec.funlabapp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.SnapshotArray;
import com.dalnotec.funlabapp.desktop.DesktopLauncher;
import com.dalnotec.funlabapp.desktop.DesktopPlatform;
import com.dalnotec.funlabapp.desktop.KeyAccelerometerInput;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the real FunLabApp with one mini app as the launcher does, feeds input through its
 * InputMultiplexer and runs checks on the render thread. Log lines (the platform stand-in's
 * among them) are kept in {@link #log}.
 */
public class AppHarness implements AutoCloseable
{
    public final DesktopPlatform platform = new DesktopPlatform();
    public final FunLabApp app;
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Thread thread;

    public AppHarness(final String appName) throws Exception
    {
        app = new FunLabApp(appName, platform);
        thread = new Thread(() -> DesktopLauncher.Launch(app, platform, appName));
        thread.start();
        final long deadline = System.currentTimeMillis() + 30000;
        while (Gdx.app == null || app.currentApp == null) {
            if (System.currentTimeMillis() > deadline || !thread.isAlive()) throw new IllegalStateException("app did not start");
            Thread.sleep(20);
        }
        run(() -> Gdx.app.setApplicationLogger(new Lwjgl3ApplicationLogger() {
            @Override
            public void log(String tag, String message) {
                log.add(tag + ": " + message);
                super.log(tag, message);
            }
        }));
    }

    public <T> T call(Callable<T> callable) throws Exception
    {
        final FutureTask<T> task = new FutureTask<T>(callable);
        Gdx.app.postRunnable(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    public void run(Runnable runnable) throws Exception
    {
        call(() -> { runnable.run(); return null; });
    }

    public InputMultiplexer input()
    {
        return (InputMultiplexer)Gdx.input.getInputProcessor();
    }

    public KeyAccelerometerInput accelerometer()
    {
        return (KeyAccelerometerInput)Gdx.input;
    }

    /** Camera units to screen pixels; call on the render thread. */
    public int[] ToScreen(float x, float y)
    {
        final Vector3 screen = app.camera.project(new Vector3(x, y, 0));
        return new int[] {Math.round(screen.x), Math.round(Gdx.graphics.getHeight() - screen.y)};
    }

    /** Positions are in camera units. */
    public void touchDown(float x, float y) throws Exception
    {
        run(() -> { int[] s = ToScreen(x, y); input().touchDown(s[0], s[1], 0, 0); });
    }

    public void touchDragged(float x, float y) throws Exception
    {
        run(() -> { int[] s = ToScreen(x, y); input().touchDragged(s[0], s[1], 0); });
    }

    public void touchUp(float x, float y) throws Exception
    {
        run(() -> { int[] s = ToScreen(x, y); input().touchUp(s[0], s[1], 0, 0); });
    }

    public void tap(float x, float y) throws Exception
    {
        touchDown(x, y);
        touchUp(x, y);
    }

    public Stage buttonStage()
    {
        return (Stage)input().getProcessors().get(0);
    }

    /** Clicks the special button with this text where it stands on the screen. */
    public void clickButton(String text) throws Exception
    {
        click(call(() -> Find(buttonStage().getRoot().getChildren(), TextButton.class, text)));
    }

    /** Clicks the middle of an actor, through the input as a user would. */
    public void click(Actor actor) throws Exception
    {
        run(() -> {
            final Vector2 pos = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() * 0.5f, actor.getHeight() * 0.5f)));
            input().touchDown(Math.round(pos.x), Math.round(pos.y), 0, 0);
            input().touchUp(Math.round(pos.x), Math.round(pos.y), 0, 0);
        });
    }

    /** The first actor of this type on the app's stage whose text (for labels and buttons) starts with the prefix, or null. */
    public <T extends Actor> T find(Class<T> type, String prefix) throws Exception
    {
        return call(() -> Find(app.stage.getRoot().getChildren(), type, prefix));
    }

    /** The text of the first label on the app's stage (the gun apps' bullet counter). */
    public String labelText() throws Exception
    {
        return call(() -> Find(app.stage.getRoot().getChildren(), Label.class, null).getText().toString());
    }

    public static <T extends Actor> T Find(SnapshotArray<Actor> actors, Class<T> type, String prefix)
    {
        for (final Actor actor : actors) {
            if (type.isInstance(actor) && (prefix == null || TextOf(actor).startsWith(prefix))) return type.cast(actor);
            if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
                final T found = Find(((com.badlogic.gdx.scenes.scene2d.Group)actor).getChildren(), type, prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String TextOf(Actor actor)
    {
        if (actor instanceof Label) return ((Label)actor).getText().toString();
        if (actor instanceof TextButton) return ((TextButton)actor).getText().toString();
        return "";
    }

    /** Reads a field of the app's own objects, private ones included. */
    @SuppressWarnings("unchecked")
    public static <T> T Get(Object target, String name) throws Exception
    {
        return (T)Field(target, name).get(target);
    }

    public static void Set(Object target, String name, Object value) throws Exception
    {
        Field(target, name).set(target, value);
    }

    private static java.lang.reflect.Field Field(Object target, String name) throws Exception
    {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                final java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** A Sound that records its calls as "name:method(args)" into the list, and does nothing else. */
    public static Sound RecordingSound(String name, List<String> calls)
    {
        return Recording(Sound.class, name, calls);
    }

    /** A libGDX audio object (Sound, Music) that records its calls and does nothing else. */
    public static <T> T Recording(Class<T> type, String name, List<String> calls)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(name + ":" + method.getName() + (args == null ? "()" : java.util.Arrays.toString(args)));
            return method.getReturnType() == long.class ? 1L : method.getReturnType() == boolean.class ? false : null;
        }));
    }

    /** Replaces each of the app's sound effects by a recording one named by its index. */
    public List<String> RecordSounds() throws Exception
    {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        run(() -> {
            final List<Sound> sounds = app.currentApp.soundEffects;
            for (int i = 0; i < sounds.size(); ++i) sounds.set(i, RecordingSound(Integer.toString(i), calls));
        });
        return calls;
    }

    public static long Count(List<String> lines, String part)
    {
        synchronized (lines) {
            return lines.stream().filter(line -> line.contains(part)).count();
        }
    }

    /** The value once a frame, for about this long. */
    public <T> List<T> sample(Callable<T> value, long millis) throws Exception
    {
        final List<T> values = Collections.synchronizedList(new ArrayList<T>());
        final long end = System.currentTimeMillis() + millis;
        final FutureTask<Void> done = new FutureTask<Void>(() -> null);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    values.add(value.call());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                if (System.currentTimeMillis() < end) Gdx.app.postRunnable(this); else done.run();
            }
        });
        done.get(millis + 20000, TimeUnit.MILLISECONDS);
        return values;
    }

    public long count(String logPart)
    {
        return Count(log, logPart);
    }

    @Override
    public void close() throws Exception
    {
        Gdx.app.exit();
        thread.join(20000);
        Gdx.app = null;
    }
}
