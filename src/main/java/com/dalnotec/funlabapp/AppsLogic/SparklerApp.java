/*
 * Runs a sparkler toy that burns down over ten seconds after each release. A release restarts the
 * particle effect with continuous emitters, shows a tinted halo, starts the sound and records the
 * start time. Update then moves the flame and halo down from startY to endY based on wall-clock
 * time since that start. Past ten seconds the emitters stop being continuous so the remaining
 * particles finish, the halo is hidden and the sound stops.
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
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Date;

public class SparklerApp extends BaseApp {
    private ParticleEffect effect;
    private SpriteBatch parBatch;
    private boolean effectActive;
    private Image haloImage;
    /**
     * Wall-clock start of the current burn. It is also set in LoadAssets, so Update never reads it
     * as null.
     */
    private Date startTime;

    public SparklerApp(FunLabApp app){
        super(app);
    }

    @Override
    public void LoadAssets() {

        parBatch = new SpriteBatch();
        AddBg("bg0.png");

        Texture haloTex = new Texture("gfx0.png");
        haloImage = new Image(haloTex);
        // The halo is scaled to twice its size about a point one tenth in from its lower-left
        // corner, and tinted orange-yellow.
        haloImage.setOrigin(haloImage.getWidth() * 0.1f, haloImage.getHeight() * 0.1f);
        haloImage.setScale(2.0f);
        haloImage.setVisible(false);
        haloImage.setColor(1.0f, 0.8f, 0.2f, 1.0f);
        funLabApp.stage.addActor(haloImage);

        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("sparkler.atlas"));

        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("par0.p"), atlas);
        effectActive = false;
        startTime = new Date();

        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(sfx);
    }

    @Override
    public void Resize(float w, float h) {
        super.Resize(w, h);
    }

    @Override
    public String GetInfoText() {
        return "";
    }

    @Override
    public void OnPressStart(Vector2 pressPos) {

    }

    @Override
    public void OnPressEnd(Vector2 pressPos) {
        // Continuous emitters keep spawning particles until Update switches them off after ten
        // seconds. The flag is set again here because a previous burn cleared it.
        for (ParticleEmitter em : effect.getEmitters())
            em.setContinuous(true);

        haloImage.setVisible(true);
        effect.reset();
        effect.start();
        startTime = new Date();
        effectActive = true;
        StopAndPlaySfx(0, 0.1f, 0.25f, true);
    }

    @Override
    public Color GetBackgroundColor() {
        return new Color(0.1f, 0.1f, 0.1f, 1.0f);
    }

    @Override
    public void Update(float dt) {
        parBatch.setProjectionMatrix(funLabApp.camera.combined);
        parBatch.begin();

        if (effectActive) {

            // The spark burns down from startY to endY over 10 seconds
            Date now = new Date();
            long diff = now.getTime() - startTime.getTime();
            // Elapsed time comes from the clock, not from summing dt.
            float seconds = diff * 0.001f;
            float startY = 950.0f + (funLabApp.camera.viewportHeight - 1024.f) * 0.5f;
            float endY = 400.0f + (funLabApp.camera.viewportHeight - 1024.f) * 0.5f;
            // Linear interpolation by elapsed fraction. With a viewport height of 1024, startY is
            // 950 and endY is 400, so after 5 s y = 950 + (−550 × 0.5) = 675.
            float y = startY + (endY - startY) * (seconds / 10.f);
            effect.setPosition(512.0f, y);

            float scale = 1.0f;
            // With scale fixed at 1, the halo is placed one image size left of and below the
            // flame, then nudged by +20 x and +32 y.
            haloImage.setPosition(512.0f - haloImage.getImageWidth() * scale + 20.f, y - haloImage.getImageHeight() * scale + 32.f);

            effect.draw(parBatch, dt);

            if (seconds > 10.f){
                StopSfx(0);
                for (ParticleEmitter em : effect.getEmitters())
                    em.setContinuous(false);

                haloImage.setVisible(false);
            }
        }

        parBatch.end();
    }
}
