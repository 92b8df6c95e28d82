/*
 * Simulates a rifle with a 30-round magazine. Each press update while rounds remain plays a shot,
 * shows a randomly scaled muzzle flash and decrements the counter beside a bullet icon. With the
 * magazine empty, press updates only play a click, and the counter turns red. The single special
 * button, labelled Reload, refills the magazine to 30 and restores black text; numBulletsLeft is
 * the state that the press, reload and delay methods all share.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Arrays;
import java.util.List;

public class M4A1App extends BaseApp
{
    private Image effectImage;
    private int numBulletsLeft;
    private Image bulletImage;
    private BitmapFont numBulletsLeftFont;
    private Label numBulletsLeftLabel;

    public M4A1App(FunLabApp app)
    {
        super(app);
    }

    @Override
    public int GetPressDelayMS()
    {
        // The delay is 50 ms while any rounds remain and 500 ms once the magazine is empty, read
        // from numBulletsLeft at call time.
        if(numBulletsLeft > 0) return 50;
        return 500;
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");

        Sound shotSfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound reloadSfx = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        Sound clickSfx = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));
        // Sound indices used below: 0 is the shot, 1 the reload and 2 the empty click.
        soundEffects.add(shotSfx);
        soundEffects.add(reloadSfx);
        soundEffects.add(clickSfx);

        Texture muzzleFlashTex = new Texture("gfx0.png");
        effectImage = new Image(muzzleFlashTex);
        // Origin at the left middle, so the random scale grows the flash away from that point, and
        // a negative Y scale mirrors it about its centre line.
        effectImage.setOrigin(0.0f, 0.5f * effectImage.getHeight());
        // Half of any viewport height above 1024 is added, keeping the flash vertically centred
        // like the background layout.
        effectImage.setPosition(868.0f, 500.0f + (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f);
        effectImage.setVisible(false);
        funLabApp.stage.addActor(effectImage);

        Texture bulletTexture = new Texture("gfx1.png");
        bulletImage = new Image(bulletTexture);
        bulletImage.setOrigin(0.0f, 0.0f);
        bulletImage.setPosition(8.0f * 2.0f, funLabApp.camera.viewportHeight - 30.0f * 2.0f);
        bulletImage.setScale(0.3f, 0.3f);
        bulletImage.setVisible(true);
        funLabApp.stage.addActor(bulletImage);

        numBulletsLeftFont = new BitmapFont(Gdx.files.internal("HelveticaNeueBold.fnt"), Gdx.files.internal("HelveticaNeueBold.png"), false);
        Label.LabelStyle numBulletsLabelStyle = new Label.LabelStyle();
        numBulletsLabelStyle.font = numBulletsLeftFont;
        numBulletsLabelStyle.fontColor = Color.BLACK;

        numBulletsLeft = 30;

        numBulletsLeftLabel = new Label(Integer.toString(numBulletsLeft) + "x", numBulletsLabelStyle);
        numBulletsLeftLabel.setPosition(bulletImage.getX() + 9.0f * 2.0f, bulletImage.getY() - 2.0f * 2.0f);
        // Scales text by camera units per screen pixel; a 1024-wide viewport on a 2048-pixel-wide
        // screen gives 0.5.
        numBulletsLeftLabel.setFontScale(funLabApp.camera.viewportWidth / Gdx.graphics.getWidth(), funLabApp.camera.viewportHeight / Gdx.graphics.getHeight());
        funLabApp.stage.addActor(numBulletsLeftLabel);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 PressPos)
    {

    }

    @Override
    public void OnPressEnd(Vector2 PressPos)
    {
        effectImage.setVisible(false);
    }

    @Override
    public void OnPressUpdate(Vector2 pressPos)
    {
        if(numBulletsLeft <= 0)
        {
            StopAndPlaySfx(2, 0.2f, 0.3f, false);
            return;
        }

        StopAndPlaySfx(0, 0.2f, 0.3f, false);

        effectImage.setVisible(true);

        // Flash scale is between 0.8 and 1.5, with the Y scale negated whenever GetRandomInt(0, 1)
        // is not 0 so the flash varies shot to shot.
        float s = GetRandomFloat(0.8f, 1.5f);
        effectImage.setScale(s, (GetRandomInt(0, 1) == 0) ? s : -s);

        --numBulletsLeft;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;

        // Firing the last round hides the flash at once and marks the empty counter red until a
        // reload.
        if(numBulletsLeft <= 0)
        {
            effectImage.setVisible(false);
            numBulletsLeftLabel.getStyle().fontColor = Color.RED;
        }
    }

    @Override
    public List<String> SpecialButtonTexts()
    {
        // One label, matching the count returned by NumSpecialButtons.
        return Arrays.asList("Reload");
    }

    @Override
    public void OnSpecialButtonPressed(int idx)
    {
        // idx is not checked because only one special button exists; reloading refills to 30
        // however many rounds were left.
        StopAndPlaySfx(1, 0.2f, 0.3f, false);
        numBulletsLeft = 30;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to shoot the M4A1!";
    }

    @Override //Return how many special buttons you want
    public int NumSpecialButtons()
    {
        return 1;
    }
}
