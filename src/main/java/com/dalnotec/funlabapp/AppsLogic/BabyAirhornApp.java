/*
 * Plays an airhorn in three parts. A press plays the start sound, creates a Timer whose callback
 * begins the middle sound looping, and starts the background animation. Releasing stops the start
 * and middle sounds, plays the end sound, invalidates the timer and stops the animation. The timer
 * only advances through Update, which ticks it only once a press has created one.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.FunLabApp;
import com.dalnotec.funlabapp.Util.Timer;

public class BabyAirhornApp extends BaseApp
{

    private Timer timer;
    private BgAnimationEffect effect;

    public BabyAirhornApp(final FunLabApp app)
    {
        super(app);
    }

    @Override
    public void LoadAssets()
    {
        this.AddBg("bg0.png");
        this.AddBg("bg1.png");
        ShowBg(0);

        effect = new BgAnimationEffect(funLabApp, 1, 1);
        effect.delayBetweenBgs = 1.01f;


        Sound SFXStart = Gdx.audio.newSound(Gdx.files.internal("start.wav"));
        Sound SFXMiddle = Gdx.audio.newSound(Gdx.files.internal("middle.wav"));
        Sound SFXEnd = Gdx.audio.newSound(Gdx.files.internal("end.wav"));
        soundEffects.add(SFXStart);
        soundEffects.add(SFXMiddle);
        soundEffects.add(SFXEnd);

    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 mTouchPos)
    {
        StopAndPlaySfx(0, 0, 0, false);
        timer = new Timer(0.4f, false, new Runnable() {
            @Override
            public void run() {
                // Runs from the Timer callback; looping keeps the horn sounding until OnPressEnd
                // stops index 1.
                StopAndPlaySfx(1, 0, 0, true);
            }
        });
        effect.Start(-1);
    }

    @Override
    public void OnPressEnd(Vector2 mTouchPos)
    {
        // Both earlier parts are stopped before the end sound plays, so the end sound does not
        // overlap them.
        StopSfx(0);
        StopSfx(1);
        StopAndPlaySfx(2, 0, 0, false);
        timer.Invalidate();
        effect.Stop();
    }

    @Override
    public void Update(float deltaTime)
    {
        if (timer != null) {
            timer.Update(deltaTime);
        }
    }

    @Override
    public String GetInfoText()
    {
        return "";
    }
}
