/*
 * Plays a fart on each press release or device shake: the RingEffect set up once in LoadAssets is
 * started with 10, and one of three sounds is played. Resize passes the new size on to the effect
 * as well as to the base class.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class FartGunApp extends BaseApp
{
    private RingEffect effect;

    public FartGunApp(FunLabApp app)
    {
        super(app);
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");

        effect = new RingEffect(funLabApp, new Vector2(0.78f, 0.55f), new Vector2(0.2f, 0.2f));
        effect.deltaMovement = new Vector2(10.0f, 0.0f);
        effect.delayBetweenSpawns = 0.02f;
        effect.deltaScale = new Vector2(0.02f, 0.02f);

        Sound fartSfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound fartSfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        Sound fartSfx2 = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));
        soundEffects.add(fartSfx0);
        soundEffects.add(fartSfx1);
        soundEffects.add(fartSfx2);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
        effect.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 PressPos)
    {

    }

    @Override
    public void OnShakeUpdate()
    {
        // A shake takes the same path as a release; the position argument is not read there.
        OnPressEnd(Vector2.Zero);
    }

    @Override
    public void OnPressEnd(Vector2 PressPos)
    {
        effect.Start(10);
        // GetRandomInt(0, 2) picks an index into the three sounds added in LoadAssets, so each
        // fart may sound different.
        StopAndPlaySfx(GetRandomInt(0, 2), 0.1f, 0.25f, false);
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen or shake your device to Fart!";
    }
}
