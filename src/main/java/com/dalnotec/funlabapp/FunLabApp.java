/*
 * Hosts one mini app chosen by name. create builds a world stage, a button stage in screen pixels
 * and the input chain, then creates the app and its special buttons. Each frame, render clears to
 * the app's colour, turns the accelerometer into shake events and repeats press updates while a
 * press is held. It then draws the world stage, runs the app's update, and draws the info label
 * and buttons on top. Input goes first to the button stage, then to the gesture forwarder, then to
 * the press handler; press and shake state are fields shared by render and the handlers.
 */
package com.dalnotec.funlabapp;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dalnotec.funlabapp.AppsLogic.Ak47App;
import com.dalnotec.funlabapp.AppsLogic.BabyAirhornApp;
import com.dalnotec.funlabapp.AppsLogic.Balloons.BalloonsApp;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.AppsLogic.BombApp;
import com.dalnotec.funlabapp.AppsLogic.BubbleLevelApp;
import com.dalnotec.funlabapp.AppsLogic.BubbleWrapApp;
import com.dalnotec.funlabapp.AppsLogic.CannonApp;
import com.dalnotec.funlabapp.AppsLogic.ChampagneApp;
import com.dalnotec.funlabapp.AppsLogic.CityFireworks.FireworksApp;
import com.dalnotec.funlabapp.AppsLogic.DesertEagleApp;
import com.dalnotec.funlabapp.AppsLogic.DrumRollApp;
import com.dalnotec.funlabapp.AppsLogic.FartGunApp;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.AppsLogic.M4A1App;
import com.dalnotec.funlabapp.AppsLogic.MouthWhistleApp;
import com.dalnotec.funlabapp.AppsLogic.PullFingerApp;
import com.dalnotec.funlabapp.AppsLogic.ShotgunApp;
import com.dalnotec.funlabapp.AppsLogic.SnowGlobe.SnowGlobeApp;
import com.dalnotec.funlabapp.AppsLogic.SolarPanelApp;
import com.dalnotec.funlabapp.AppsLogic.SpaceRocket.SpaceRocketApp;
import com.dalnotec.funlabapp.AppsLogic.SparklerApp;
import com.dalnotec.funlabapp.AppsLogic.StormtrooperBlasterApp;
import com.dalnotec.funlabapp.AppsLogic.ThompsonApp;

import java.util.Arrays;
import java.util.List;

/**
 * The host: runs one mini app, gives it a camera 1024 units wide and a stage in those units, and
 * turns presses, gestures, the accelerometer and the special buttons into the app's hooks.
 */
public class FunLabApp extends ApplicationAdapter
{
    /**
     * Each name here has a case in CreateApp; any other name makes CreateApp return null.
     */
    public static final List<String> APP_NAMES = Arrays.asList("Ak47App", "BabyAirhornApp", "BalloonsApp", "BombApp", "BubbleLevelApp",
            "BubbleWrapApp", "CannonApp", "ChampagneApp", "DesertEagleApp", "DrumRollApp", "FartGunApp", "FireworksApp",
            "GasStationApp", "M4A1App", "MouthWhistleApp", "PullFingerApp", "ShotgunApp", "SnowGlobeApp", "SolarPanelApp",
            "SpaceRocketApp", "SparklerApp", "StormtrooperBlasterApp", "ThompsonApp");
    /**
     * World width in units on every screen; the height follows the screen's aspect ratio.
     */
    private static final float VIEW_WIDTH = 1024.0f;
    /**
     * Earth's gravity in m/s², the length an accelerometer reading has when the device is at rest.
     */
    private static final float GRAVITY = 9.81f;
    /**
     * How far the reading's length may stray from gravity before it counts as shaking.
     */
    private static final float SHAKE_THRESHOLD = 5.0f;

    public OrthographicCamera camera;
    public Stage stage;
    public BaseApp currentApp;
    public FunLabAppListener listener;

    private final String appName;
    private ScreenViewport viewport;
    private Stage buttonStage;
    private Table buttonBar;
    private Label infoLabel;

    private boolean pressing;
    /**
     * -1 means no press has been accepted yet, so the first touch skips the delay check.
     */
    private long lastPressMS = -1;
    /**
     * Time of the last OnPressUpdate; render sends another once the app's press delay has passed.
     */
    private long lastPressUpdateMS;
    private final Vector2 pressPos = new Vector2();
    /**
     * Accepted presses since the last interstitial.
     */
    private int numPresses;

    private boolean shaking;
    private long lastShakeUpdateMS;

    public FunLabApp(String appName, FunLabAppListener listener)
    {
        this.appName = appName;
        this.listener = listener;
    }

    /**
     * create needs a non-null result, so appName must be one of APP_NAMES.
     */
    public static BaseApp CreateApp(String name, FunLabApp app)
    {
        switch (name) {
            case "Ak47App": return new Ak47App(app);
            case "BabyAirhornApp": return new BabyAirhornApp(app);
            case "BalloonsApp": return new BalloonsApp(app);
            case "BombApp": return new BombApp(app);
            case "BubbleLevelApp": return new BubbleLevelApp(app);
            case "BubbleWrapApp": return new BubbleWrapApp(app);
            case "CannonApp": return new CannonApp(app);
            case "ChampagneApp": return new ChampagneApp(app);
            case "DesertEagleApp": return new DesertEagleApp(app);
            case "DrumRollApp": return new DrumRollApp(app);
            case "FartGunApp": return new FartGunApp(app);
            case "FireworksApp": return new FireworksApp(app);
            case "GasStationApp": return new GasStationApp(app);
            case "M4A1App": return new M4A1App(app);
            case "MouthWhistleApp": return new MouthWhistleApp(app);
            case "PullFingerApp": return new PullFingerApp(app);
            case "ShotgunApp": return new ShotgunApp(app);
            case "SnowGlobeApp": return new SnowGlobeApp(app);
            case "SolarPanelApp": return new SolarPanelApp(app);
            case "SpaceRocketApp": return new SpaceRocketApp(app);
            case "SparklerApp": return new SparklerApp(app);
            case "StormtrooperBlasterApp": return new StormtrooperBlasterApp(app);
            case "ThompsonApp": return new ThompsonApp(app);
            default: return null;
        }
    }

    @Override
    public void create()
    {
        camera = new OrthographicCamera();
        viewport = new ScreenViewport(camera);
        stage = new Stage(viewport);
        buttonStage = new Stage(new ScreenViewport());
        // Viewports are set before the app exists, so its asset loading sees the real camera size.
        UpdateViewports(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // The button stage comes first so a button tap is consumed there. The gesture forwarder
        // always returns false, so the press handler still sees the touches it passes on.
        final InputMultiplexer multiplexer = new InputMultiplexer(buttonStage, new GestureDetector(new GestureForwarder()), new PressHandler());
        Gdx.input.setInputProcessor(multiplexer);

        currentApp = CreateApp(appName, this);
        // Assets load before the button bar is made, and the bar reads the app's button texts.
        currentApp.LoadAssets();
        CreateButtonBar();

        // Runs resize now that the bar and the app exist, since the earlier UpdateViewports call
        // could not size them.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        currentApp.OnLoadingScreenHidden(true);
    }

    private void CreateButtonBar()
    {
        // All buttons share one default font and a 1 by 1 dark texture at 80% opacity, stretched
        // as their background.
        final BitmapFont font = new BitmapFont();
        final Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0.2f, 0.2f, 0.2f, 0.8f));
        pixmap.fill();
        final TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = font;
        buttonStyle.up = new TextureRegionDrawable(new Texture(pixmap));
        pixmap.dispose();

        buttonBar = new Table();
        // Keeps the button row at the bottom of the table, which resize stretches over the whole
        // screen.
        buttonBar.bottom();
        final List<String> texts = currentApp.SpecialButtonTexts();
        for (int i = 0; i < currentApp.NumSpecialButtons(); ++i) {
            // The loop index is copied to a final local so each listener reports its own button.
            final int index = i;
            final TextButton button = new TextButton(texts.get(i), buttonStyle);
            button.pad(12, 24, 12, 24);
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    currentApp.OnSpecialButtonPressed(index);
                }
            });
            buttonBar.add(button).pad(8);
        }
        buttonStage.addActor(buttonBar);

        infoLabel = new Label("", new Label.LabelStyle(font, Color.WHITE));
        buttonStage.addActor(infoLabel);
    }

    private void UpdateViewports(int width, int height)
    {
        // Units per pixel keep the world VIEW_WIDTH wide; for example, a 2048 by 1536 screen gives
        // 0.5 units per pixel and a camera of 1024 by 768.
        viewport.setUnitsPerPixel(VIEW_WIDTH / width);
        viewport.update(width, height, false);
        // setToOrtho, after the viewport update, centres the camera at half its size, so world (0,
        // 0) is the bottom-left corner.
        camera.setToOrtho(false, VIEW_WIDTH, VIEW_WIDTH * height / width);
        // The button stage works in screen pixels with its camera centred, so its origin is the
        // screen's bottom-left.
        buttonStage.getViewport().update(width, height, true);
    }

    @Override
    public void resize(int width, int height)
    {
        // A zero or negative size is skipped; a width of 0 would make the units per pixel
        // infinite.
        if (width <= 0 || height <= 0) {
            return;
        }
        UpdateViewports(width, height);
        buttonBar.setBounds(0, 0, width, height);
        currentApp.Resize(width, height);
    }

    @Override
    public void render()
    {
        final float delta = Gdx.graphics.getDeltaTime();
        final Color bgColor = currentApp.GetBackgroundColor();
        Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        UpdateAccelerometer();

        final long now = TimeUtils.millis();
        // While a press is held, it is repeated at the app's press delay using the last dragged
        // position; for example, a 100 ms delay gives about ten updates a second.
        if (pressing && now - lastPressUpdateMS >= currentApp.GetPressDelayMS()) {
            lastPressUpdateMS = now;
            currentApp.OnPressUpdate(new Vector2(pressPos));
        }

        // The app moves the camera before camera.update, so the stage draws with this frame's
        // view.
        currentApp.UpdateCamera(camera);
        camera.update();
        stage.act(delta);
        stage.draw();
        // The app updates after the world stage is drawn, so what it changes on the stage shows in
        // the next frame.
        currentApp.Update(delta);

        final String infoText = currentApp.GetInfoText();
        // A null or empty text hides the label.
        infoLabel.setVisible(infoText != null && !infoText.isEmpty());
        if (infoLabel.isVisible()) {
            infoLabel.setText(infoText);
            infoLabel.setColor(currentApp.GetInfoTextColor());
            // Centred across the screen, 8 pixels below its top.
            infoLabel.setPosition((buttonStage.getWidth() - infoLabel.getPrefWidth()) * 0.5f, buttonStage.getHeight() - infoLabel.getPrefHeight() - 8);
        }
        buttonStage.act(delta);
        buttonStage.draw();
    }

    private void UpdateAccelerometer()
    {
        final Vector3 reading = new Vector3(Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY(), Gdx.input.getAccelerometerZ());
        currentApp.OnRawAccelerometerUpdate(reading);

        final long now = TimeUtils.millis();
        // Shaking means the reading's length differs from 9.81 by more than 5, that is, a length
        // above 14.81 or below 4.81.
        final boolean shakingNow = Math.abs(reading.len() - GRAVITY) > SHAKE_THRESHOLD;
        // Entering a shake sends the start and a first update at once; later updates wait for the
        // app's shake delay; the end comes with the first calm reading.
        if (shakingNow && !shaking) {
            shaking = true;
            lastShakeUpdateMS = now;
            currentApp.OnShakeStart();
            currentApp.OnShakeUpdate();
        } else if (shakingNow && now - lastShakeUpdateMS >= currentApp.GetShakeDelayMS()) {
            lastShakeUpdateMS = now;
            currentApp.OnShakeUpdate();
        } else if (!shakingNow && shaking) {
            shaking = false;
            currentApp.OnShakeEnd();
        }
    }

    @Override
    public void dispose()
    {
        currentApp.Dispose();
    }

    private Vector2 Unproject(int screenX, int screenY)
    {
        final Vector3 world = camera.unproject(new Vector3(screenX, screenY, 0));
        return new Vector2(world.x, world.y);
    }

    /**
     * Pointer 0 only. A touch down sooner than the press delay after the last accepted one is
     * ignored, together with its touch up.
     */
    private class PressHandler extends InputAdapter
    {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button)
        {
            final long now = TimeUtils.millis();
            // Other pointers, and touches within the press delay, are refused by returning false;
            // pressing stays false, so their touchUp is refused as well.
            if (pointer != 0 || (lastPressMS >= 0 && now - lastPressMS < currentApp.GetPressDelayMS())) {
                return false;
            }
            lastPressMS = now;
            lastPressUpdateMS = now;
            pressing = true;
            pressPos.set(Unproject(screenX, screenY));
            // Start and the first update get copies, so the app can keep them without seeing later
            // changes to pressPos.
            currentApp.OnPressStart(new Vector2(pressPos));
            currentApp.OnPressUpdate(new Vector2(pressPos));

            ++numPresses;
            // A value of 0 or less turns the interstitial off; for example, with 20, every 20th
            // accepted press shows one and restarts the count.
            if (currentApp.GetNumPressesTillAd() > 0 && numPresses >= currentApp.GetNumPressesTillAd()) {
                numPresses = 0;
                listener.ShowInterstitial();
            }
            return true;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer)
        {
            // Only stores the position; render passes it to the app with the next press update.
            if (pointer != 0 || !pressing) {
                return false;
            }
            pressPos.set(Unproject(screenX, screenY));
            return true;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button)
        {
            if (pointer != 0 || !pressing) {
                return false;
            }
            pressing = false;
            // The end position comes from this event, not from pressPos.
            currentApp.OnPressEnd(Unproject(screenX, screenY));
            return true;
        }

        @Override
        public boolean scrolled(float amountX, float amountY)
        {
            // On the desktop the mouse wheel stands in for the pinch: a notch is 1000 pixels.
            currentApp.Zoom(1000, 1000 - amountY * 1000);
            return true;
        }
    }

    private class GestureForwarder extends GestureDetector.GestureAdapter
    {
        @Override
        public boolean tap(float x, float y, int count, int button)
        {
            currentApp.Tap(x, y, count, button);
            // Every gesture returns false so the press handler further down still receives the
            // same touches.
            return false;
        }

        @Override
        public boolean pan(float x, float y, float deltaX, float deltaY)
        {
            currentApp.Pan(x, y, deltaX, deltaY);
            return false;
        }

        @Override
        public boolean zoom(float initialDistance, float distance)
        {
            currentApp.Zoom(initialDistance, distance);
            return false;
        }
    }
}
