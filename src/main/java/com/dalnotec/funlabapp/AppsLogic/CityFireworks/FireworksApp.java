/*
 * Runs a fireworks show. After the first load a repeating timer launches fireworks at random
 * targets, and each press end launches one at the touch point. Fireworks come from fireworkPool
 * and live in activeFireworks, while their arrow effects come from arrow1Pool and live in
 * arrow1Effects. Update draws the scene each frame and returns dead fireworks and complete effects
 * to their pools. The world is 1024 units wide with the camera pinned at x 512, and landscape
 * widens the background to 2048 units around that centre.
 */
package com.dalnotec.funlabapp.AppsLogic.CityFireworks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.FunLabApp;
import com.dalnotec.funlabapp.Util.Timer;

import java.util.Arrays;
import java.util.List;

public class FireworksApp extends BaseApp {

    boolean isPortrait = true;
    Texture skyBgTexture;
    Texture skylineTexture;
    Texture skylineBottomPaddingTexture;

    Array<Firework> activeFireworks = new Array<Firework>();

    public TextureAtlas fireworksAtlas;

    ParticleEffectPool arrow1Pool;
    /**
     * Arrow effects added by Firework.init; Update draws them and frees each one once it is
     * complete.
     */
    Array<ParticleEffectPool.PooledEffect> arrow1Effects = new Array<ParticleEffectPool.PooledEffect>();

    public Animation<TextureRegion> fw0Animation;
    public Animation<TextureRegion> fw1Animation;
    public Animation<TextureRegion> fw2Animation;
    public Animation<TextureRegion> fw3Animation;
    public Animation<TextureRegion> fw4Animation;
    public Animation<TextureRegion> fw5Animation;
    public Animation<TextureRegion> fw6Animation;
    public Animation<TextureRegion> fw7Animation;
    public Animation<TextureRegion> fw8Animation;
    public Animation<TextureRegion> fw9Animation;

    public Pool<Firework> fireworkPool;

    private SpriteBatch fireworksBatch;

    private Sound popSound;

    private Timer timer;

    public FireworksApp(FunLabApp _funLabApp) {
        super(_funLabApp);
    }

    @Override
    public void LoadAssets() {
        fireworksBatch = new SpriteBatch();

        TextureAtlas fw0Atlas = new TextureAtlas(Gdx.files.internal("fw0.atlas"));
        // Each explosion runs at 0.066 s per frame, about 15 frames per second, using the regions
        // named anim in its atlas.
        fw0Animation = new Animation<TextureRegion>(0.066f, fw0Atlas.findRegions("anim"), Animation.PlayMode.LOOP);

        TextureAtlas fw1Atlas = new TextureAtlas(Gdx.files.internal("fw1.atlas"));
        fw1Animation = new Animation<TextureRegion>(0.066f, fw1Atlas.findRegions("anim"), Animation.PlayMode.LOOP);

        TextureAtlas fw2Atlas = new TextureAtlas(Gdx.files.internal("fw2.atlas"));
        fw2Animation = new Animation<TextureRegion>(0.066f, fw2Atlas.findRegions("anim"), Animation.PlayMode.LOOP);

        TextureAtlas fw3Atlas = new TextureAtlas(Gdx.files.internal("fw3.atlas"));
        fw3Animation = new Animation<TextureRegion>(0.066f, fw3Atlas.findRegions("anim"), Animation.PlayMode.LOOP);

        TextureAtlas fw4Atlas = new TextureAtlas(Gdx.files.internal("fw4.atlas"));
        fw4Animation = new Animation<TextureRegion>(0.066f, fw4Atlas.findRegions("anim"), Animation.PlayMode.LOOP);

        TextureAtlas fw5Atlas = new TextureAtlas(Gdx.files.internal("fw5.atlas"));
        fw5Animation = new Animation<TextureRegion>(0.066f, fw5Atlas.findRegions("anim"), Animation.PlayMode.LOOP);

        TextureAtlas fw6Atlas = new TextureAtlas(Gdx.files.internal("fw6.atlas"));
        fw6Animation = new Animation<TextureRegion>(0.066f, fw6Atlas.findRegions("anim"), Animation.PlayMode.LOOP);

        TextureAtlas fw7Atlas = new TextureAtlas(Gdx.files.internal("fw7.atlas"));
        fw7Animation = new Animation<TextureRegion>(0.066f, fw7Atlas.findRegions("anim"), Animation.PlayMode.LOOP);

        TextureAtlas fw8Atlas = new TextureAtlas(Gdx.files.internal("fw8.atlas"));
        fw8Animation = new Animation<TextureRegion>(0.066f, fw8Atlas.findRegions("anim"), Animation.PlayMode.LOOP);

        TextureAtlas fw9Atlas = new TextureAtlas(Gdx.files.internal("fw9.atlas"));
        fw9Animation = new Animation<TextureRegion>(0.066f, fw9Atlas.findRegions("anim"), Animation.PlayMode.LOOP);

        // The pool creates fireworks bound to this app, and they are reused through init and
        // reset.
        fireworkPool = new Pool<Firework>() {
            @Override
            protected Firework newObject() {
                return new Firework(FireworksApp.this);
            }
        };

        fireworksAtlas = new TextureAtlas(Gdx.files.internal("fireworks.atlas"));

        ParticleEffect arrow1Effect = new ParticleEffect();
        arrow1Effect.load(Gdx.files.internal("arrow1.p"), fireworksAtlas);
        // The loaded arrow effect is the template the pool copies, with an initial capacity of 50
        // and at most 100 idle effects kept.
        arrow1Pool = new ParticleEffectPool(arrow1Effect, 50, 100);

        skyBgTexture = new Texture("bg2.png");
        skylineTexture = new Texture("bg0.png");
        skylineBottomPaddingTexture = new Texture("bg1.png");

        // If the pop sound fails to load, it is not added and the show runs without it.
        try {
            popSound = Gdx.audio.newSound(Gdx.files.internal("pop.wav"));
            soundEffects.add(popSound);
        }catch(Exception e) {
        }
    }

    @Override
    public void OnLoadingScreenHidden(boolean assetsJustLoaded) {
        // Only the load that has just brought the assets in starts the spawn timer, so later hides
        // do not create a second one.
        if (assetsJustLoaded) {
            ScheduleNextFireworkSpawn();
        }
    }

    private void ScheduleNextFireworkSpawn() {
        // The timer is advanced only from Update, so spawns stop whenever Update is not called.
        timer = new Timer(1, true, new Runnable() {
            @Override
            public void run() {
                if (isPortrait) {
                    // Portrait targets stay inside x 100 to 924 of the 1024-wide world, and
                    // between y 500 and 200 below the top.
                    final Vector2 target = new Vector2(GetRandomInt(100, 924), GetRandomInt(500, (int)funLabApp.camera.viewportHeight - 200));
                    SpawnFirework(target);
                } else {
                    // Landscape targets span x -412 to 1436, inside the 2048-wide background that
                    // runs from -512 to 1536.
                    final Vector2 target = new Vector2(GetRandomInt(-412, 1436), GetRandomInt(300, (int)funLabApp.camera.viewportHeight - 100));
                    SpawnFirework(target);
                }

                // Each run sets the timer's interval to a random 0.1 to 0.8 s in place of the
                // initial 1.
                timer.intervalSec = GetRandomFloat(0.1f, 0.8f);
            }
        });
    }

    @Override
    public void Resize(float width, float height) {
        // A square window counts as portrait.
        isPortrait = width <= height;
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        SpawnFirework(pos);
    }

    @Override
    public void OnPressStart(Vector2 pos) {

    }

    @Override
    public void OnPressUpdate(Vector2 pos) {

    }

    @Override
    public Color GetBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public void Update(float delta) {
        fireworksBatch.setProjectionMatrix(funLabApp.camera.combined);
        fireworksBatch.begin();

        // timer stays null until the loading screen has been hidden after loading.
        if (timer != null) timer.Update(delta);

        if (isPortrait) {
            fireworksBatch.draw(skyBgTexture, 0, 0, 1024, funLabApp.camera.viewportHeight);
        } else {
            fireworksBatch.draw(skyBgTexture, -512, 0, 2048 , funLabApp.camera.viewportHeight);
        }

        // Additive blending makes overlapping fireworks and arrows brighten each other against the
        // sky.
        fireworksBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

        // Both lists are walked from the end, so removing the current index does not skip the next
        // element.
        int i = activeFireworks.size;
        while (--i >= 0) {
            final Firework firework = activeFireworks.get(i);
            firework.draw(fireworksBatch, delta);
            if (!firework.alive) {
                activeFireworks.removeIndex(i);
                fireworkPool.free(firework);
            }

        }

        i = arrow1Effects.size - 1;
        while (i >= 0) {
            ParticleEffectPool.PooledEffect effect = arrow1Effects.get(i);
            effect.draw(fireworksBatch, delta);
            if (effect.isComplete()) {
                effect.free();
                arrow1Effects.removeIndex(i);
            }
            i--;
        }

        // Normal alpha blending is restored before the skyline, which is drawn last so it covers
        // fireworks low in the sky.
        fireworksBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        if (isPortrait) {
            // The skyline's height keeps its aspect ratio: a 512 by 256 texture is drawn 1024 by
            // 512, starting at y 98 above the bottom padding image.
            fireworksBatch.draw(skylineTexture, 0, 98, 1024, (1024f / skylineTexture.getWidth() ) * skylineTexture.getHeight() );
            fireworksBatch.draw(skylineBottomPaddingTexture, 0, 0);
        } else {
            fireworksBatch.draw(skylineTexture, -512, -64, 2048 , (2048f / skylineTexture.getWidth() ) * skylineTexture.getHeight() );
        }

        fireworksBatch.end();
    }

    @Override
    public void UpdateCamera(OrthographicCamera camera) {
        // The camera is pinned at the world's horizontal centre and placed vertically so the
        // bottom edge sits at y 0.
        camera.position.x = 512f;
        camera.position.y = camera.viewportHeight * 0.5f;
    }

    @Override
    public List<String> SpecialButtonTexts() {
        return Arrays.asList("Use as Wallpaper");
    }

    @Override
    public void OnSpecialButtonPressed(int buttonIndex) {
        // The button index is ignored because only one button exists, and nothing happens when no
        // listener is set.
        if (funLabApp.listener != null) {
            funLabApp.listener.OnSetAsWallpaperPressed();
        }
    }

    @Override
    public String GetInfoText() {
        return null;
    }

    @Override
    public int GetPressDelayMS() {
        return 0;
    }

    @Override
    public int NumSpecialButtons() {
        return 1;
    }

    private void SpawnFirework(Vector2 targetPosition) {
        final Firework fw = fireworkPool.obtain();
        Vector2 launchPoint = new Vector2(targetPosition);
        launchPoint.x += GetRandomInt(-150, 150);
        // Launches start at y 100, within 150 units sideways of the target. Both vectors are new
        // copies, so the caller's vector is never shared.
        launchPoint.y = 100;
        fw.init(launchPoint, new Vector2(targetPosition));
        activeFireworks.add(fw);
    }
}
