/*
 * Starts one named mini app in a desktop window. main accepts exactly one argument that must be in
 * FunLabApp.APP_NAMES, builds a DesktopPlatform and the FunLabApp, and passes both to Launch.
 * Launch links the platform to the app, sets up a fixed 540 by 840 window at 60 frames per second,
 * and starts an Lwjgl3Application subclass that swaps in its own input and file objects. Once the
 * window exists, the platform's ad flags are logged on the render thread.
 */
package com.dalnotec.funlabapp.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.dalnotec.funlabapp.FunLabApp;

/**
 * Starts one mini app by its class name in a portrait window.
 */
public class DesktopLauncher
{
    public static void main(String[] args)
    {
        // Anything but a single known name, such as no argument or two, prints the name list and
        // exits with status 1 before a window opens.
        if (args.length != 1 || !FunLabApp.APP_NAMES.contains(args[0])) {
            System.err.println("Usage: DesktopLauncher <app name>, where the name is one of:");
            for (final String name : FunLabApp.APP_NAMES) {
                System.err.println("  " + name);
            }
            System.exit(1);
        }
        final DesktopPlatform platform = new DesktopPlatform();
        Launch(new FunLabApp(args[0], platform), platform, args[0]);
    }

    /**
     * Runs the app until its window is closed. The accelerometer is the key-driven stand-in, and
     * internal files come from the app's own asset folder first.
     */
    public static void Launch(final FunLabApp app, final DesktopPlatform platform, final String appName)
    {
        // Set before the application is built, so the platform already holds the app when the
        // backend runs it.
        platform.funLabApp = app;
        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(appName);
        config.setWindowedMode(540, 840);
        config.setForegroundFPS(60);
        config.setWindowListener(new Lwjgl3WindowAdapter() {
            @Override
            public void created(Lwjgl3Window window) {
                // Posting the call makes it run later on the render thread rather than inside the
                // window callback.
                window.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        platform.LogAdFlags();
                    }
                });
            }
        });
        // The backend calls these factories while it sets up, so Gdx.input becomes the key-driven
        // accelerometer, which AppHarness casts to, and Gdx.files becomes AppFiles for this app.
        new Lwjgl3Application(app, config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new KeyAccelerometerInput(window);
            }

            @Override
            protected Files createFiles() {
                return new AppFiles(appName);
            }
        };
    }
}
