/*
 * Simulates a pistol with an eight-round magazine. Each release fires if rounds remain: it plays a
 * shot sound, flashes a randomly sized muzzle effect for 0.1 s and lowers the count shown in an
 * "Nx" label beside a bullet icon. With no rounds left it plays a separate empty sound and changes
 * nothing. The Reload button refills the magazine to eight. OnPressEnd, the reload handler and
 * GetPressDelayMS share the count, and GetPressDelayMS returns a longer delay once it is empty.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Arrays;
import java.util.List;

public class DesertEagleApp extends BaseApp {
    public DesertEagleApp(final FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    private Image effectImage;

    /**
     * Rounds remaining, from 8 down to 0; it never goes below 0 because firing returns early at 0.
     */
    private int numBulletsLeft;

    private BitmapFont numBulletsLeftFont;
    private Label numBulletsLeftLabel;

    private Image bulletImage;

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");

        // Index 0 is the shot, 1 the reload and 2 the empty-magazine sound, as used below.
        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        Sound sfx2 = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));

        soundEffects.add(sfx0);
        soundEffects.add(sfx1);
        soundEffects.add(sfx2);

        Texture effectImageTexture = new Texture("gfx0.png");

        effectImage = new Image(effectImageTexture);
        // The pivot is at the left edge, vertically centred, so scaling grows the flash rightward
        // and a flip mirrors it about its centre line.
        effectImage.setOrigin(0.0f, effectImage.getHeight() * 0.5f);
        effectImage.setPosition(806.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 615.0f);

        effectImage.setVisible(false);

        funLabApp.stage.addActor(effectImage);

        Texture bulletImageTexture = new Texture("gfx1.png");

        bulletImage = new Image(bulletImageTexture);
        bulletImage.setOrigin(0.0f, 0.0f);

        // Top-left corner, 60 units below the top of the viewport, shown at 30% size.
        bulletImage.setPosition(16.0f, funLabApp.camera.viewportHeight - 60.0f);
        bulletImage.setScale(0.3f);

        bulletImage.setVisible(true);

        funLabApp.stage.addActor(bulletImage);

        numBulletsLeftFont = new BitmapFont(Gdx.files.internal("HelveticaNeueBold.fnt"), Gdx.files.internal("HelveticaNeueBold.png"), false);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = numBulletsLeftFont;
        labelStyle.fontColor = Color.BLACK;

        numBulletsLeft = 8;

        numBulletsLeftLabel = new Label(Integer.toString(numBulletsLeft) + "x", labelStyle);

        numBulletsLeftLabel.setPosition(bulletImage.getX() + 18.0f, bulletImage.getY() - 4.0f);

        // Scales the text by world units per screen pixel, e.g. a 1024-wide viewport on a
        // 2048-pixel-wide screen gives 0.5.
        numBulletsLeftLabel.setFontScale(funLabApp.camera.viewportWidth / Gdx.graphics.getWidth(), funLabApp.camera.viewportHeight / Gdx.graphics.getHeight());

        funLabApp.stage.addActor(numBulletsLeftLabel);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public void OnPressUpdate(Vector2 pos)
    {

    }

    @Override
    public void OnPressEnd(Vector2 pos)
    {
        // When empty, only the empty sound plays; the count, label and flash stay as they are.
        if(numBulletsLeft <= 0)
        {
            StopAndPlaySfx(2, 0.2f, 0.3f, false);
            return;
        }

        StopAndPlaySfx(0, 0.2f, 0.3f, false);

        effectImage.setVisible(true);

        float scale = GetRandomFloat(1.2f, 2.0f);

        // Random size between 1.2 and 2.0; a negative y scale flips the flash vertically on some
        // shots.
        effectImage.setScale(scale, GetRandomInt(0, 1) == 0 ? scale : -scale);

        effectImage.clearActions();

        SequenceAction effectImageAction = new SequenceAction();

        effectImageAction.addAction(Actions.delay(0.1f));

        RunnableAction effectImageResetAction = new RunnableAction();

        effectImageResetAction.setRunnable(new Runnable(){
            public void run(){ effectImage.setVisible(false); }
        });

        effectImageAction.addAction(effectImageResetAction);

        effectImage.addAction(effectImageAction);

        --numBulletsLeft;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");

        // Black is set on every shot, then replaced by red once this shot empties the magazine.
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;

        if(numBulletsLeft <= 0)
            numBulletsLeftLabel.getStyle().fontColor = Color.RED;
    }

    @Override
    public int GetPressDelayMS()
    {
        // 100 while rounds remain, 500 once empty.
        return numBulletsLeft > 0 ? 100 : 500;
    }

    @Override
    public int NumSpecialButtons()
    {
        return 1;
    }

    @Override
    public List<String> SpecialButtonTexts()
    {
        String[] buttonTexts = { "Reload" };
        return Arrays.asList(buttonTexts);
    }

    @Override
    public void OnSpecialButtonPressed(int index)
    {
        StopAndPlaySfx(1, 0.2f, 0.3f, false);

        // Refills no matter how many rounds were left, and restores black text after red.
        numBulletsLeft = 8;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;
    }

    @Override
    public void OnPressStart(Vector2 pos)
    {

    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to shoot the Desert Eagle!";
    }
}
