/*
 * A gun toy with a 30-round magazine. Each OnPressUpdate call fires one round: it plays a shot
 * sound, shows a muzzle-flash image at a random scale and decrements a counter label. With no
 * rounds left, a press only plays another sound, and the special button refills the magazine. The
 * flash and the counter are actors on the shared stage, and OnPressEnd hides the flash.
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

public class ThompsonApp extends BaseApp {

    private Image effectImage;
    private Image bulletImage;

    private BitmapFont numBulletsLeftFont;
    private Label numBulletsLeftLabel;

    private int numBulletsLeft;

    public ThompsonApp(FunLabApp _funLabApp) {
        super(_funLabApp);
    }

    @Override
    public void LoadAssets() {
        AddBg("bg0.png");

        final Sound snd0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        final Sound snd1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        final Sound snd2 = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));
        soundEffects.add(snd0);
        soundEffects.add(snd1);
        soundEffects.add(snd2);

        final Texture gfx0 = new Texture("gfx0.png");
        effectImage = new Image(gfx0);
        // With the origin at the left middle, scaling and flipping keep the flash attached at its
        // left edge around the same centre line.
        effectImage.setOrigin(0, effectImage.getHeight() * 0.5f);
        // The y is measured inside a 1024-tall band centred in the viewport: a 1824-high viewport
        // puts it at 400 + 511 = 911.
        effectImage.setPosition(832, ((funLabApp.camera.viewportHeight - 1024) * 0.5f) + 511);
        effectImage.setVisible(false);
        funLabApp.stage.addActor(effectImage);

        final Texture gfx1 = new Texture("gfx1.png");
        bulletImage = new Image(gfx1);
        bulletImage.setOrigin(0, 0);
        bulletImage.setPosition(16, funLabApp.camera.viewportHeight - 60);

        bulletImage.setScale(0.3f);
        bulletImage.setVisible(true);
        funLabApp.stage.addActor(bulletImage);

        numBulletsLeftFont = new BitmapFont(Gdx.files.internal("HelveticaNeueBold.fnt"), Gdx.files.internal("HelveticaNeueBold.png"), false);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = numBulletsLeftFont;
        labelStyle.fontColor = Color.BLACK;
        numBulletsLeft = 30;
        numBulletsLeftLabel = new Label(Integer.toString(numBulletsLeft)+"x", labelStyle);
        numBulletsLeftLabel.setPosition(bulletImage.getX() + 18,bulletImage.getY() - 4 );
        // Scaling the font by world units per screen pixel keeps the label's size fixed relative
        // to the world: a 1024-wide viewport on a 512-pixel-wide screen gives a scale of 2.
        numBulletsLeftLabel.setFontScale(funLabApp.camera.viewportWidth / Gdx.graphics.getWidth(), funLabApp.camera.viewportHeight / Gdx.graphics.getHeight());
        funLabApp.stage.addActor(numBulletsLeftLabel);
    }

    @Override
    public void Resize(float width, float height) {
        super.Resize(width, height);
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        effectImage.setVisible(false);
    }

    @Override
    public void OnPressUpdate(Vector2 pos) {
        if (numBulletsLeft <= 0) {
            StopAndPlaySfx(2, 0.2f, 0.3f, false);
            return;
        }

        StopAndPlaySfx(0, 0.2f, 0.3f, false);

        effectImage.setVisible(true);

        float effectScale = GetRandomFloat(0.8f, 1.5f);
        // A negative y scale mirrors the flash about its centre line whenever GetRandomInt returns
        // something other than 0.
        effectImage.setScale(effectScale, (GetRandomInt(0, 1) == 0) ? effectScale : -effectScale);

        numBulletsLeft--;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;

        // The shot that empties the magazine hides its own flash at once and turns the counter
        // red: with 1 round left, the press fires and the label shows 0x in red.
        if (numBulletsLeft <= 0) {
            effectImage.setVisible(false);
            numBulletsLeftLabel.getStyle().fontColor = Color.RED;
        }
    }

    @Override
    public void OnPressStart(Vector2 pos) {

    }

    @Override
    public int GetPressDelayMS() {
        // The press delay is 50 ms while rounds remain and grows to 500 ms once the magazine is
        // empty.
        if (numBulletsLeft > 0) return 50;
        return 500;
    }

    @Override
    public List<String> SpecialButtonTexts() {
        return Arrays.asList("Reload");
    }

    @Override
    public void OnSpecialButtonPressed(int buttonIndex) {
        // Reload restores the count and the black label colour whatever the index.
        StopAndPlaySfx(1, 0.2f, 0.3f, false);
        numBulletsLeft = 30;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;
    }

    @Override
    public String GetInfoText() {
        return "Press the screen to shoot the Thompson Gun!";
    }

    @Override
    public int NumSpecialButtons() {
        return 1;
    }
}
