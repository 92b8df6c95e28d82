/*
 * A pooled firework first flies a particle arrow in a straight line from its launch point to its
 * target, then plays one of ten explosion animations centred on the target. It clears alive once
 * that animation has run out. FireworksApp obtains it from a pool, calls init once and then draw
 * each frame. init also registers the arrow in the app's arrow1Effects list, where the app draws
 * it and frees it once complete.
 */
package com.dalnotec.funlabapp.AppsLogic.CityFireworks;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

import java.util.Date;

public class Firework implements Pool.Poolable {
    public Vector2 launchPosition;
    public Vector2 targetPosition;
    public Date spawnTime;
    ParticleEffectPool.PooledEffect arrow;
    /**
     * 0 while the arrow is in flight, 1 while the explosion animation plays.
     */
    public int state;
    public boolean alive;
    public int type = 0;
    public float scale;
    public float stateTime = 0.0f;

    private FireworksApp fireworksApp;

    public Firework(FireworksApp _fireworksApp) {
        fireworksApp = _fireworksApp;
    }

    /**
     * The vectors are stored by reference, so the caller must not change them afterwards; the app
     * passes fresh copies.
     */
    public void init(Vector2 launchPos, Vector2 targetPos) {
        launchPosition = launchPos;
        targetPosition = targetPos;
        alive = true;
        state = 0;

        spawnTime = new Date();

        arrow = fireworksApp.arrow1Pool.obtain();
        ParticleEmitter emitter = arrow.getEmitters().first();

        // Each arrow gets a random particle size and keeps a single continuous particle attached
        // to the effect, so the particle follows setPosition in draw.
        emitter.getXScale().setHigh(fireworksApp.GetRandomInt(5, 8));
        emitter.getYScale().setHigh(fireworksApp.GetRandomInt(5, 8));

        emitter.setContinuous(true);
        emitter.setAdditive(false);
        emitter.setAttached(true);
        emitter.setMinParticleCount(1);
        emitter.setMaxParticleCount(1);

        fireworksApp.arrow1Effects.add(arrow);
    }

    /**
     * Called by the pool when the firework is freed.
     */
    @Override
    public void reset () {
        alive = false;
        arrow = null;
        state = 0;
    }

    public void draw(SpriteBatch sb, float delta) {
        switch (state) {
            case 0:
                // Flight speed is fixed at 500 units per second and is measured by wall-clock
                // time, not delta. From (400, 100) to (400, 600) is 500 units, so totalTime is 1
                // s, and after 0.25 s the arrow is at (400, 225).
                float distance = targetPosition.cpy().sub(launchPosition).len();
                float totalTime = distance / 500;

                Date now = new Date();
                float timeElapsed = (now.getTime() - spawnTime.getTime()) * 0.001f;

                float percent = timeElapsed / totalTime;

                Vector2 currentPosition = new Vector2();
                currentPosition.x = launchPosition.x + (targetPosition.x - launchPosition.x) * percent;
                currentPosition.y = launchPosition.y + (targetPosition.y - launchPosition.y) * percent;

                arrow.setPosition(currentPosition.x, currentPosition.y);

                // On the frame where time runs out, percent is above 1, so the arrow may sit just
                // past the target for that frame.
                if (timeElapsed > totalTime) {
                    state = 1;
                    stateTime = 0.0f;

                    type = fireworksApp.GetRandomInt(0, 9);

                    if (type == 8) {
                        scale = fireworksApp.GetRandomFloat(1, 1.5f);
                    } else {
                        scale = fireworksApp.GetRandomFloat(1, 3);
                    }

                    // Stopping continuous emission and marking the emitter's duration as used up
                    // lets the arrow effect finish, so the app's isComplete check can free it.
                    arrow.getEmitters().first().setContinuous(false);
                    arrow.getEmitters().first().durationTimer = arrow.getEmitters().first().duration;

                    try {
                        fireworksApp.StopAndPlaySfx(0, 0.4f, 0.5f, false);
                    } catch (Exception e) {
                    }
                }
                break;
            case 1:
                stateTime += delta;

                Animation<TextureRegion> anim = null;

                switch (type) {
                    case 0:
                        anim = fireworksApp.fw0Animation;
                        break;
                    case 1:
                        anim = fireworksApp.fw1Animation;
                        break;
                    case 2:
                        anim = fireworksApp.fw2Animation;
                        break;
                    case 3:
                        anim = fireworksApp.fw3Animation;
                        break;
                    case 4:
                        anim = fireworksApp.fw4Animation;
                        break;
                    case 5:
                        anim = fireworksApp.fw5Animation;
                        break;
                    case 6:
                        anim = fireworksApp.fw6Animation;
                        break;
                    case 7:
                        anim = fireworksApp.fw7Animation;
                        break;
                    case 8:
                        anim = fireworksApp.fw8Animation;
                        break;
                    case 9:
                        anim = fireworksApp.fw9Animation;
                        break;
                }

                // Once the animation has played through, alive is cleared, so the app removes and
                // frees this firework right after this draw.
                if (stateTime > anim.getAnimationDuration()) {
                    alive = false;
                    stateTime = anim.getAnimationDuration();
                }

                TextureRegion currentFrame = anim.getKeyFrame(stateTime, true);

                // The frame is scaled and centred on the target; type 8 uses the smaller scale
                // range of 1 to 1.5.
                float animationWidth = currentFrame.getRegionWidth() * scale;
                float animationHeight = currentFrame.getRegionHeight() * scale;

                sb.draw(currentFrame, targetPosition.x - animationWidth * 0.5f, targetPosition.y - animationHeight * 0.5f, animationWidth, animationHeight);

                break;
        }
    }
}
