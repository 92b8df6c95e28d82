/*
 * Runs a finger-pull toy in which a hand image is dragged right, and a long enough drag fires one
 * random body-noise reaction. Each reaction is a sound plus a particle burst. The press callbacks
 * record where the pointer started and where it is now. OnPressUpdate fires the reaction, and
 * Update drags the hand with the pointer or slides it back. The shared pressComplete flag lets
 * only one reaction fire per pull. It is set again only once the hand is back at its resting x of
 * -304 and no press is held.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.ArrayList;
import java.util.List;

public class PullFingerApp extends BaseApp {
    /**
     * Starts true so the first pull can fire. OnPressUpdate clears it, and Update sets it again
     * once the hand is back at rest.
     */
    private boolean pressComplete = true;
    private Image handImage;
    /**
     * Anchor for the drag distance. OnPressStart sets it, and OnPressUpdate falls back to the
     * current position if it is still null.
     */
    private Vector2 pressStartPos;
    private Vector2 pressCurrentPos;
    private boolean pressDown;

    private ParticleEffect coughEffect;
    private ParticleEffect fartEffect;
    private ParticleEffect laughEffect;
    private ParticleEffect pukeEffect;
    private ParticleEffect sneezeEffect;
    private SpriteBatch parBatch;

    /**
     * Each list holds the clips for one reaction kind, and one clip is picked at random per
     * trigger. All of them are also added to the inherited soundEffects list.
     */
    private List<Sound> burpSfxs;
    private List<Sound> coughSfxs;
    private List<Sound> fartSfxs;
    private List<Sound> laughSfxs;
    private List<Sound> painSfxs;
    private List<Sound> pukeSfxs;
    private List<Sound> sneezeSfxs;


    public PullFingerApp(FunLabApp app){
        super(app);
    }

    @Override
    public void LoadAssets() {

        // Separate batch used only in Update to draw the particle effects in camera coordinates.
        parBatch = new SpriteBatch();

        Texture handTex = new Texture("bg0.png");
        handImage = new Image(handTex);
        // Centres the origin so any scaling or rotation of the hand pivots around its middle.
        handImage.setOrigin(handImage.getWidth() * 0.5f, handImage.getHeight() * 0.5f);
        funLabApp.stage.addActor(handImage);

        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("pullfinger.atlas"));

        coughEffect = new ParticleEffect();
        coughEffect.load(Gdx.files.internal("cough.p"), atlas);

        fartEffect = new ParticleEffect();
        fartEffect.load(Gdx.files.internal("fart.p"), atlas);

        laughEffect = new ParticleEffect();
        laughEffect.load(Gdx.files.internal("laugh.p"), atlas);

        pukeEffect = new ParticleEffect();
        pukeEffect.load(Gdx.files.internal("puke.p"), atlas);

        sneezeEffect = new ParticleEffect();
        sneezeEffect.load(Gdx.files.internal("sneeze.p"), atlas);

        burpSfxs = new ArrayList<Sound>();
        burpSfxs.add(Gdx.audio.newSound(Gdx.files.internal("burp0.wav")));
        burpSfxs.add(Gdx.audio.newSound(Gdx.files.internal("burp1.wav")));
        burpSfxs.add(Gdx.audio.newSound(Gdx.files.internal("burp2.wav")));
        soundEffects.addAll(burpSfxs);

        coughSfxs = new ArrayList<Sound>();
        coughSfxs.add(Gdx.audio.newSound(Gdx.files.internal("cough0.wav")));
        soundEffects.addAll(coughSfxs);

        fartSfxs = new ArrayList<Sound>();
        fartSfxs.add(Gdx.audio.newSound(Gdx.files.internal("fart0.wav")));
        fartSfxs.add(Gdx.audio.newSound(Gdx.files.internal("fart1.wav")));
        fartSfxs.add(Gdx.audio.newSound(Gdx.files.internal("fart2.wav")));
        soundEffects.addAll(fartSfxs);

        laughSfxs = new ArrayList<Sound>();
        laughSfxs.add(Gdx.audio.newSound(Gdx.files.internal("laugh0.wav")));
        laughSfxs.add(Gdx.audio.newSound(Gdx.files.internal("laugh1.wav")));
        soundEffects.addAll(laughSfxs);

        painSfxs = new ArrayList<Sound>();
        painSfxs.add(Gdx.audio.newSound(Gdx.files.internal("pain0.wav")));
        soundEffects.addAll(painSfxs);

        pukeSfxs = new ArrayList<Sound>();
        pukeSfxs.add(Gdx.audio.newSound(Gdx.files.internal("puke0.wav")));
        pukeSfxs.add(Gdx.audio.newSound(Gdx.files.internal("puke1.wav")));
        soundEffects.addAll(pukeSfxs);

        sneezeSfxs = new ArrayList<Sound>();
        sneezeSfxs.add(Gdx.audio.newSound(Gdx.files.internal("sneeze0.wav")));
        soundEffects.addAll(sneezeSfxs);

        // Resize must run after the hand and all five effects are created, because it positions
        // each of them. Calling it here sets their initial layout.
        Resize(funLabApp.camera.viewportWidth, funLabApp.camera.viewportHeight);
    }

    @Override
    public void Resize(float w, float h) {
        super.Resize(w, h);

        // Rest position: the hand starts 304 units left of the screen edge. Update uses the same
        // value as the left limit it returns to.
        float handImageOffsetX = -304.0f;

        handImage.setPosition(handImageOffsetX, funLabApp.camera.viewportHeight * 0.5f - handImage.getImageHeight() * 0.5f);

        // Cough, laugh and sneeze play at the viewport centre. Fart and puke are fixed at x =
        // 1024, and all five are vertically centred.
        coughEffect.setPosition(funLabApp.camera.viewportWidth * 0.5f, funLabApp.camera.viewportHeight * 0.5f);
        fartEffect.setPosition(1024.0f, funLabApp.camera.viewportHeight * 0.5f);
        laughEffect.setPosition(funLabApp.camera.viewportWidth * 0.5f, funLabApp.camera.viewportHeight * 0.5f);
        pukeEffect.setPosition(1024.0f, funLabApp.camera.viewportHeight * 0.5f);
        sneezeEffect.setPosition(funLabApp.camera.viewportWidth * 0.5f, funLabApp.camera.viewportHeight * 0.5f);
    }

    @Override
    public void OnPressStart(Vector2 pressPos) {
        pressDown = true;
        pressStartPos = pressPos;
    }

    @Override
    public void OnPressEnd(Vector2 pressPos) {
        pressDown = false;
    }

    @Override
    public void OnPressUpdate(Vector2 pressPos) {
        pressCurrentPos = pressPos;
        // Guards against an update arriving without a press start, so dx below starts at zero
        // instead of failing.
        if (pressStartPos == null)
            pressStartPos = pressCurrentPos;

        // Pulling far enough to the right triggers one random reaction per pull
        float dx = pressCurrentPos.x - pressStartPos.x;
        if (dx >= 200.f) {
            if (pressComplete) {
                pressComplete = false;
                // The returned index selects one of the switch cases 0 to 6. Each case picks a
                // random clip from its list, using size()-1 as the upper bound, and an effect to
                // pair with it.
                int idx = funLabApp.currentApp.GetRandomInt(0, 6);
                int randomIdx = 0;
                Sound projectileSfx = null;
                ParticleEffect projectile = null;
                switch (idx) {
                    case 0:
                        randomIdx = funLabApp.currentApp.GetRandomInt(0, burpSfxs.size()-1);
                        projectileSfx = burpSfxs.get(randomIdx);
                        // Burp sounds reuse the puke particles, and case 4 pairs pain sounds with
                        // the laugh particles. The five effects are shared by the seven cases.
                        projectile = pukeEffect;
                        break;
                    case 1:
                        randomIdx = funLabApp.currentApp.GetRandomInt(0, coughSfxs.size()-1);
                        projectileSfx = coughSfxs.get(randomIdx);
                        projectile = coughEffect;
                        break;
                    case 2:
                        randomIdx = funLabApp.currentApp.GetRandomInt(0, fartSfxs.size() - 1);
                        projectileSfx = fartSfxs.get(randomIdx);
                        projectile = fartEffect;
                        break;
                    case 3:
                        randomIdx = funLabApp.currentApp.GetRandomInt(0, laughSfxs.size() - 1);
                        projectileSfx = laughSfxs.get(randomIdx);
                        projectile = laughEffect;
                        break;
                    case 4:
                        randomIdx = funLabApp.currentApp.GetRandomInt(0, painSfxs.size() - 1);
                        projectileSfx = painSfxs.get(randomIdx);
                        projectile = laughEffect;
                        break;
                    case 5:
                        randomIdx = funLabApp.currentApp.GetRandomInt(0, pukeSfxs.size() - 1);
                        projectileSfx = pukeSfxs.get(randomIdx);
                        projectile = pukeEffect;
                        break;
                    case 6:
                        randomIdx = funLabApp.currentApp.GetRandomInt(0, sneezeSfxs.size() - 1);
                        projectileSfx = sneezeSfxs.get(randomIdx);
                        projectile = sneezeEffect;
                        break;
                }
                // Resetting before start restarts the effect from the beginning even if it is
                // still playing from an earlier pull.
                projectile.reset();
                projectile.start();

                // Volume falls in (0.9, 1.0] and pitch in [0.875, 1.125), so repeats of the same
                // clip sound slightly different. For example, nextFloat values of 0.5 and 0.5 give
                // volume 0.95 and pitch 1.0.
                float vol = 1.0f - random.nextFloat() * 0.1f;
                float pitch = 1.0f + random.nextFloat() * 0.25f - 0.125f;
                // Stopping first cuts off any earlier playback of the same clip before the new one
                // starts, with pan 0.
                projectileSfx.stop();
                projectileSfx.play(vol, pitch, 0.0f);
            }
        }
    }

    @Override
    public Color GetBackgroundColor() {
        return new Color(0.1f, 0.1f, 0.1f, 1.0f);
    }

    @Override
    public void Update(float dt) {
        // Each effect's draw call both advances it by dt and renders it, so all five are stepped
        // every frame even when idle.
        parBatch.setProjectionMatrix(funLabApp.camera.combined);
        parBatch.begin();

        coughEffect.draw(parBatch, dt);
        fartEffect.draw(parBatch, dt);
        laughEffect.draw(parBatch, dt);
        pukeEffect.draw(parBatch, dt);
        sneezeEffect.draw(parBatch, dt);

        if (pressDown) {
            // The hand follows the pull but is clamped to 0–256 units right of rest. For example,
            // a 300-unit drag puts it at -304 + 256 = -48.
            float dx = pressCurrentPos.x - pressStartPos.x;
            if (dx < 0.0f)
                dx = 0.0f;
            else if (dx > 256.f)
                dx = 256.f;
            handImage.setPosition(-304.0f + dx, funLabApp.camera.viewportHeight * 0.5f - handImage.getImageHeight() * 0.5f);
        }
        else if (handImage.getX() > -304.0f) {
            // After release the hand slides back 10 units per frame. From -48 it needs 26 frames
            // to pass -304, at which point it snaps to -304 and the next pull may fire.
            handImage.moveBy(-10.0f, 0.0f);
            if (handImage.getX() < -304.0f){
                pressComplete = true;
                handImage.setPosition(-304.0f, funLabApp.camera.viewportHeight * 0.5f - handImage.getImageHeight() * 0.5f);
            }
        }
        else{
            pressComplete = true;
            // At rest only the y is reapplied, which keeps the hand vertically centred after a
            // viewport height change.
            handImage.setPosition(handImage.getX(), funLabApp.camera.viewportHeight * 0.5f - handImage.getImageHeight() * 0.5f);
        }

        parBatch.end();
    }

    @Override
    public String GetInfoText() {
        return "";
    }
}
