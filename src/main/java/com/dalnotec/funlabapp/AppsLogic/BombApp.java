/*
 * Animates a bomb with a four-state machine advanced in Update. State 0 is idle on the first
 * background, and OnPressEnd enters state 1, where a match image slides in over 0.5 s. In state 2
 * the match slides back out over 1 s while a fuse particle effect follows a Catmull-Rom spline and
 * a whoosh loops. State 3 plays the explosion sound and particles while the second background
 * fades, then returns to state 0 once the particles finish. Phase timing uses wall-clock Date
 * differences while particles advance by deltaTime, and Resize must run before a press reaches
 * state 2 because it builds the spline.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Date;

public class BombApp extends BaseApp
{

    /**
     * The states are 0 idle, 1 match arriving, 2 fuse burning and 3 exploding.
     */
    private int state;
    /**
     * Marks the start of the current timed phase and is reset on entering states 1 and 2.
     */
    private Date startTime;
    private ParticleEffect fuseEffect;
    private ParticleEffect explodeEffect;
    private SpriteBatch parBatch;
    private Image luciferImage;
    private CatmullRomSpline<Vector2> myCatmull;

    public BombApp(final FunLabApp app)
    {
        super(app);
    }

    @Override
    public void LoadAssets()
    {
        parBatch = new SpriteBatch();

        state = 0;
        startTime = new Date();
        this.AddBg("bg0.png");
        this.AddBg("bg1.png");

        ShowBg(0);

        Texture textureLucifer = new Texture("gfx0.png");
        luciferImage = new Image(textureLucifer);
        luciferImage.setOrigin(0, luciferImage.getHeight() * 0.5f);
        luciferImage.setVisible(false);
        funLabApp.stage.addActor(luciferImage);

        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("bomb.atlas"));

        fuseEffect = new ParticleEffect();
        fuseEffect.load(Gdx.files.internal("fuse.p"), atlas);
        ParticleEmitter emitter = fuseEffect.getEmitters().get(0);
        // Two RGB entries, red then yellow, set the tint of the first emitter.
        emitter.getTint().setColors(new float[]{1, 0, 0, 1, 1, 0});
        fuseEffect.scaleEffect(2.0f);

        explodeEffect = new ParticleEffect();
        explodeEffect.load(Gdx.files.internal("explode.p"), atlas);
        explodeEffect.scaleEffect(2.5f);

        Sound SFXExplode = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(SFXExplode);

        Sound SFXWhoosh = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        soundEffects.add(SFXWhoosh);

    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);

        // The match starts at x 1024; Update changes only x and keeps this y.
        luciferImage.setPosition(1024, 500 + (funLabApp.camera.viewportHeight - 1024) * 0.5f);

        // The first and last points repeat because a non-continuous Catmull-Rom spline runs only
        // between its second and second-to-last points. So the fuse goes from (678, 706) at t 0 to
        // (514, 618) at t 1, with y shifted by half the viewport height beyond 1024.
        final Vector2[] posPoints = new Vector2[]{
                new Vector2(678.0f, 706.0f + (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f),
                new Vector2(678.0f, 706.0f + (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f),
                new Vector2(628.0f, 655.0f + (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f),
                new Vector2(558.0f, 646.0f + (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f),
                new Vector2(514.0f, 618.0f + (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f),
                new Vector2(514.0f, 618.0f + (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f),
        };
        myCatmull = new CatmullRomSpline<Vector2>(posPoints, false);

    }

    @Override
    public void OnPressStart(Vector2 touchPos)
    {
    }

    @Override
    public void OnPressEnd(Vector2 touchPos)
    {
        // Making the emitters continuous and restarting them lets the fuse emit for all of state
        // 2. A release in any state restarts the sequence from state 1.
        for (ParticleEmitter emitter : fuseEffect.getEmitters()) {
            emitter.setContinuous(true);
        }
        fuseEffect.reset();
        fuseEffect.start();
        StopSfx(1);
        // Clears any fade left by an earlier explosion and restores full alpha, since state 3
        // fades this background out.
        backgrounds.get(1).clearActions();
        backgrounds.get(1).setColor(Color.WHITE);
        startTime = new Date();

        state = 1;
    }

    @Override
    public Color GetBackgroundColor()
    {
        return new Color(0.48235294117647f, 0.61176470588235f, 0.65882352941176f, 1.0f);
    }

    @Override
    public void Update(float deltaTime)
    {
        // The batch is begun and ended every frame, even in state 0 when nothing is drawn, so
        // begin and end always stay paired.
        parBatch.setProjectionMatrix(funLabApp.camera.combined);
        parBatch.begin();
        if (state == 1) {
            Date curTime = new Date();
            long diff = curTime.getTime() - startTime.getTime();
            // Elapsed seconds divided by 0.5 s, clamped to 1. For example, 250 ms gives t 0.5 and
            // x = 1024 - 197 = 827.
            float t = (diff * 0.001f) / 0.5f;
            if (t > 1.0f) {
                t = 1.0f;
            }
            // Shows the second background in place of the idle one for the rest of the sequence.
            ShowBg(1);

            luciferImage.setVisible(true);
            luciferImage.setPosition(1024 + (-394 * t), luciferImage.getY());

            if (t >= 1.0f) {
                state = 2;
                startTime = new Date();
                StopAndPlaySfx(1, 0.1f, 0.25f, true);
            }

        } else if (state == 2) {
            Date curTime = new Date();
            long diff = curTime.getTime() - startTime.getTime();
            // The same t moves the match from 630 back to 1024 and the fuse along the spline.
            float t = (diff * 0.001f) / 1.0f;
            if (t > 1.0f) {
                t = 1.0f;
            }

            luciferImage.setPosition(630.0f + (394 * t), luciferImage.getY());
            Vector2 pos = new Vector2();
            myCatmull.valueAt(pos, t);
            fuseEffect.setPosition(pos.x, pos.y);

            fuseEffect.draw(parBatch, deltaTime);

            // Uses the unclamped time, so the explosion begins on the first frame after a full
            // second.
            if (diff * 0.001f > 1.0f) {
                StopSfx(1);
                for (ParticleEmitter emitter : fuseEffect.getEmitters()) {
                    // Non-continuous emitters stop spawning; the fuse is drawn only in state 2 in
                    // any case.
                    emitter.setContinuous(false);
                }
                state = 3;
                StopAndPlaySfx(0, 0.1f, 0.25f, false);
                AlphaAction fadeOut = new AlphaAction();
                fadeOut.setAlpha(0.0f);
                fadeOut.setDuration(0.3f);
                // Fades the second background to transparent over 0.3 s as the blast starts.
                backgrounds.get(1).addAction(fadeOut);
                float extraOffset = (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f;
                explodeEffect.setPosition(412, 390 + extraOffset);
                explodeEffect.start();
            }

        } else if (state == 3) {
            explodeEffect.draw(parBatch, deltaTime);
            // On returning to state 0, the faded background's alpha is reset to 1 before the idle
            // background is shown.
            if (explodeEffect.isComplete()) {
                state = 0;
                backgrounds.get(1).setColor(Color.WHITE);
                ShowBg(0);
            }
        }
        parBatch.end();
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to lit the bomb";
    }
}
