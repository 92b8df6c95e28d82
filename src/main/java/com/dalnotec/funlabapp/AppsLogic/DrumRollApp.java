/*
 * Plays a drum roll whose behaviour depends on the press height. Below 80% of the camera viewport
 * height, it alternates two stick images and replays a drum sound, striking faster the higher the
 * press. Above that line, it strikes a cymbal sound at most once per 2 seconds. The press
 * callbacks only record isDown and pressPos, and release also resets the sticks; Update reads both
 * each frame to time strikes, then draws a HUD side bar whose fill tracks the press height.
 * LoadAssets must run before Resize, because Resize sets the projection on the hudBatch that
 * LoadAssets creates.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Date;

public class DrumRollApp extends BaseApp
{
    private OrthographicCamera hudCam;
    private SpriteBatch hudBatch;
    private BitmapFont font;
    /**
     * Wall-clock times of the last drum and cymbal strikes; Update subtracts them from the current
     * time in milliseconds to space the strikes.
     */
    private Date lastHitTime;
    private Date lastCymbalStrike;
    private boolean isDown;
    /**
     * Flipped on every drum strike so successive strikes alternate between the two sticks.
     */
    private boolean leftStickDown;
    private Texture sidebarTexture;
    private Texture fillbarTexture;
    private Texture drumIconTexture;
    private Texture cymbalIconTexture;
    /**
     * Last press position in camera coordinates; it keeps its value after release, so the fill bar
     * relies on isDown to drop back to empty.
     */
    private Vector2 pressPos;
    private Image leftStickImage;
    private Image rightStickImage;
    private Image cymbalStickImage;

    public DrumRollApp(FunLabApp app)
    {
        super(app);
    }

    @Override
    public int GetPressDelayMS()
    {
        return 0;
    }

    @Override
    public void LoadAssets()
    {
        lastHitTime = new Date();
        isDown = false;
        leftStickDown = false;
        pressPos = Vector2.Zero;
        lastCymbalStrike = new Date();

        AddBg("bg0.png");

        Texture leftStickTexture = new Texture("gfx0.png");
        leftStickImage = new Image(leftStickTexture);
        // The origin is the right edge at mid height, so rotations pivot there; the -1,-1 scale
        // mirrors this copy of the stick for the left side.
        leftStickImage.setOrigin(1.0f * leftStickImage.getWidth(), 0.5f * leftStickImage.getHeight());
        // Y gets half of any viewport height above 1024 to keep the sticks vertically centred; a
        // 1280-high viewport adds 128, giving y = 878.
        leftStickImage.setPosition(-537.0f, 750.0f + (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f);
        leftStickImage.setScale(-1.0f, -1.0f);
        leftStickImage.setRotation(-5.0f);
        funLabApp.stage.addActor(leftStickImage);

        Texture rightStickTexture = new Texture("gfx0.png");
        rightStickImage = new Image(rightStickTexture);
        rightStickImage.setOrigin(rightStickImage.getWidth(), 0.5f * rightStickImage.getHeight());
        rightStickImage.setPosition(527.0f, 750.0f + (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f);
        rightStickImage.setScale(1.0f, -1.0f);
        rightStickImage.setRotation(5.0f);
        funLabApp.stage.addActor(rightStickImage);

        Sound drumSfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound cymbalSfx = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        // Index 0 is the drum and index 1 the cymbal in the StopAndPlaySfx calls in Update.
        soundEffects.add(drumSfx);
        soundEffects.add(cymbalSfx);


        font = new BitmapFont();
        hudBatch = new SpriteBatch();
        hudCam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // A 4x4 solid pixmap is enough because the batch stretches it to any rectangle; it is
        // disposed once the texture holds its pixels.
        Pixmap pix = new Pixmap(4,4, Pixmap.Format.RGBA8888);
        pix.setColor(Color.LIGHT_GRAY);
        pix.fillRectangle(0,0,4,4);
        sidebarTexture = new Texture(pix);
        pix.dispose();

        Pixmap pix2 = new Pixmap(4,4, Pixmap.Format.RGBA8888);
        pix2.setColor(Color.RED);
        pix2.fillRectangle(0,0,4,4);
        fillbarTexture = new Texture(pix2);
        pix2.dispose();

        drumIconTexture = new Texture("gfx1.png");
        cymbalIconTexture = new Texture("gfx2.png");

        Texture nameTexture = new Texture("gfx3.png");
        Image nameImage = new Image(nameTexture);
        // This is the height of the band above the 80% line, which is 20% of the viewport. The
        // title is centred on x = 512 and vertically inside that band: a 1000-high viewport and a
        // 100-high texture give y = 800 + (200 - 100) / 2 = 850.
        float amountForObjectTop = funLabApp.camera.viewportHeight - (0.8f * funLabApp.camera.viewportHeight);
        nameImage.setPosition(512.0f - (nameTexture.getWidth() * 0.5f), 0.8f * (funLabApp.camera.viewportHeight) + (amountForObjectTop - nameTexture.getHeight()) * 0.5f);
        funLabApp.stage.addActor(nameImage);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);

        hudCam = new OrthographicCamera(width, height);
        // Shifting the camera by half its size puts (0,0) at the bottom-left corner, so the HUD
        // draws in plain screen pixels.
        hudCam.translate(width / 2.0f, height / 2.0f);
        hudCam.update();
        hudBatch.setProjectionMatrix(hudCam.combined);
    }

    @Override
    public void OnPressStart(Vector2 PressPos)
    {
        isDown = true;
        pressPos = PressPos;
    }

    @Override
    public void OnPressEnd(Vector2 PressPos)
    {
        // Release returns the sticks to their rest angles of 5 and -5 degrees: the right one at
        // once, the left easing back over 0.1 s.
        isDown = false;

        rightStickImage.clearActions();
        RotateToAction newAct = new RotateToAction();
        newAct.setRotation(5.0f);
        newAct.setDuration(0.1f);
        rightStickImage.setRotation(5.0f);

        leftStickImage.clearActions();
        RotateToAction newAct2 = new RotateToAction();
        newAct2.setRotation(-5.0f);
        newAct2.setDuration(0.1f);
        leftStickImage.addAction(newAct2);
    }

    @Override
    public void OnPressUpdate(Vector2 PressPos)
    {
        pressPos = PressPos;
    }

    @Override
    public void Update(float delta)
    {
        if(isDown)
        {
            // Presses above 80% of the viewport height are the cymbal zone, matching the divider
            // the HUD draws at 80% of the screen height.
            if(pressPos.y > (0.8f) * funLabApp.camera.viewportHeight)
            {
                //Cymbal strike, at most once every 2 seconds
                Date now = new Date();
                float tDiff = (now.getTime() - lastCymbalStrike.getTime()) * 0.001f;

                if(tDiff > 2.0f)
                {
                    lastCymbalStrike = new Date();
                    StopAndPlaySfx(1, 0.1f, 0.25f, false);

                    // A cymbal strike also puts both sticks back at rest, the same way a release
                    // does.
                    rightStickImage.clearActions();
                    RotateToAction newAct = new RotateToAction();
                    newAct.setRotation(5.0f);
                    newAct.setDuration(0.1f);
                    rightStickImage.setRotation(5.0f);

                    leftStickImage.clearActions();
                    RotateToAction newAct2 = new RotateToAction();
                    newAct2.setRotation(-5.0f);
                    newAct2.setDuration(0.1f);
                    leftStickImage.addAction(newAct2);
                }
            }
            else
            {
                if(pressPos.y == 0.0f)
                {
                    pressPos.y = 1.0f;
                }

                //Higher press means shorter delay between strikes
                float strikeDelay = 1.0f - (pressPos.y / (0.8f * funLabApp.camera.viewportHeight));
                // Squaring makes the delay drop fastest near the bottom, and the result spans
                // about 0.03 to 0.5 s. In a 1024-high viewport, y = 409.6 gives 1 - 0.5 = 0.5,
                // squared 0.25, times 0.47 is 0.1175, plus 0.03 is 0.1475 s.
                strikeDelay *= strikeDelay;
                strikeDelay *= 0.47f;
                strikeDelay += 0.03f;

                Date now = new Date();

                float tDiff = (now.getTime() - lastHitTime.getTime()) * 0.001f;
                if(tDiff > strikeDelay)
                {
                    // The clock restarts only when a strike fires, so each interval is measured
                    // from the previous strike.
                    lastHitTime = new Date();

                    if(leftStickDown)
                    {
                        //Hit Right Stick
                        leftStickDown = false;

                        rightStickImage.clearActions();
                        rightStickImage.setRotation(15.0f);

                        leftStickImage.clearActions();
                        leftStickImage.setRotation(-15.0f);
                        RotateToAction newAct2 = new RotateToAction();
                        newAct2.setRotation(-5.0f);
                        // The animated stick returns to rest in a tenth of the strike delay, well
                        // before the next strike; the other stick stays at its 15-degree angle
                        // until the next strike changes it.
                        newAct2.setDuration(strikeDelay * 0.1f);
                        leftStickImage.addAction(newAct2);
                        StopAndPlaySfx(0, 0.1f, 0.25f, false);
                    }
                    else
                    {
                        //Hit Left Stick
                        leftStickDown = true;

                        leftStickImage.clearActions();
                        leftStickImage.setRotation(-15.0f);

                        rightStickImage.clearActions();
                        rightStickImage.setRotation(15.0f);
                        RotateToAction newAct = new RotateToAction();
                        newAct.setRotation(5.0f);
                        newAct.setDuration(strikeDelay * 0.1f);
                        rightStickImage.addAction(newAct);
                        StopAndPlaySfx(0, 0.1f, 0.25f, false);
                    }
                }
            }
        }

        hudBatch.begin();

        //Draw Side Bar
        hudBatch.draw(sidebarTexture, 8.0f, 8.0f, 34.0f, Gdx.graphics.getHeight() - 16);

        // Fraction of the viewport height below the press: y = 512 of 1024 fills half. Anything in
        // the cymbal zone fills the bar completely, and with no press the bar is empty.
        float fillPercentage = (pressPos.y / funLabApp.camera.viewportHeight);

        if(!isDown)fillPercentage = 0.0f;
        else
        if(fillPercentage >= 0.8f)
        {
            fillPercentage = 1.0f;
        }
        if(fillPercentage < 0.0f) fillPercentage = 0.0f;

        //Draw Side Bar Fillbar
        hudBatch.draw(fillbarTexture, 9.0f, 9.0f, 32.0f, (Gdx.graphics.getHeight() - 18) * fillPercentage);

        //Draw Borders
        hudBatch.draw(sidebarTexture, 8.0f, 8.0f, 1, Gdx.graphics.getHeight() - 16);
        hudBatch.draw(sidebarTexture, Gdx.graphics.getWidth() - 9, 8.0f, 1.0f, Gdx.graphics.getHeight() - 16);

        hudBatch.draw(sidebarTexture, 8.0f, 8.0f, Gdx.graphics.getWidth() - 17, 1.0f);
        // This 2-pixel line at 80% of the screen height marks the boundary between the drum and
        // cymbal zones.
        hudBatch.draw(sidebarTexture, 8.0f, Gdx.graphics.getHeight() * 0.8f, Gdx.graphics.getWidth() - 17, 2.0f);
        hudBatch.draw(sidebarTexture, 8.0f, Gdx.graphics.getHeight() - 9, Gdx.graphics.getWidth() - 17, 1.0f);

        // Both icons sit in the side bar column, the drum one inside the drum zone at 40% height
        // and the cymbal one at 90%.
        hudBatch.draw(drumIconTexture, 9, Gdx.graphics.getHeight() * 0.4f, 32, 32);
        hudBatch.draw(cymbalIconTexture, 9, Gdx.graphics.getHeight() * 0.9f, 32, 32);

        hudBatch.end();
    }

    @Override
    public String GetInfoText()
    {
        return "";
    }
}
