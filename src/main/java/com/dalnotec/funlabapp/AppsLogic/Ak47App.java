/*
 * Simulates a rifle with a 30-round magazine. Each OnPressUpdate with rounds left plays the shot
 * sound, shows a randomly scaled and flipped flash image, and lowers the count shown in a label
 * beside a bullet icon. With no rounds left, a press update plays the empty sound instead, and the
 * count stays red. The Reload special button refills to 30, plays the reload sound and turns the
 * text black again, and OnPressEnd hides the flash. Sound indices 0, 1 and 2 are shot, reload and
 * empty, in the order LoadAssets adds them.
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

public class Ak47App extends BaseApp
{
    private Image effectImage;
    private Image bulletImage;
    private int numBulletsLeft;
    private Label numBulletsLeftLabel;
    private BitmapFont numBulletsLeftFont;

    public Ak47App(final FunLabApp app)
    {
        super(app);
    }

    @Override
    public void LoadAssets()
    {
        this.AddBg("bg0.png");

        Sound SFXShot = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound SFXReload = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        Sound SFXEmpty = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));
        soundEffects.add(SFXShot);
        soundEffects.add(SFXReload);
        soundEffects.add(SFXEmpty);

        Texture textureEffect = new Texture("gfx0.png");
        effectImage = new Image(textureEffect);
        // The origin is the middle of the left edge, so the random scale and vertical flip in
        // OnPressUpdate grow and mirror the flash from that point.
        effectImage.setOrigin(0, effectImage.getHeight() * 0.5f);
        // The y value is laid out for a 1024-high viewport, and adding half the height difference
        // keeps it aligned with vertically centred content. For example, a viewport 1280 high
        // gives 518 + 128 = 646.
        effectImage.setPosition(830, 518 + (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f);
        effectImage.setVisible(false);
        funLabApp.stage.addActor(effectImage);

        Texture textureBullet = new Texture("gfx1.png");
        bulletImage = new Image(textureBullet);
        bulletImage.setOrigin(0, 0);
        bulletImage.setPosition(16, funLabApp.camera.viewportHeight - 60);
        bulletImage.setScale(0.3F);
        bulletImage.setVisible(true);
        funLabApp.stage.addActor(bulletImage);

        numBulletsLeftFont = new BitmapFont(Gdx.files.internal("HelveticaNeueBold.fnt"), Gdx.files.internal("HelveticaNeueBold.png"), false);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = numBulletsLeftFont;
        labelStyle.fontColor = Color.BLACK;

        numBulletsLeft = 30;
        numBulletsLeftLabel = new Label(Integer.toString(numBulletsLeft) + "x", labelStyle);
        numBulletsLeftLabel.setPosition(bulletImage.getX() + 18, bulletImage.getY() - 4);
        {
            // Scales the text by the ratio of viewport size to screen size on each axis. For
            // example, a 768-wide viewport on a 1536-pixel-wide screen gives an x scale of 0.5.
            numBulletsLeftLabel.setFontScale(funLabApp.camera.viewportWidth / Gdx.graphics.getWidth(), funLabApp.camera.viewportHeight / Gdx.graphics.getHeight());
            funLabApp.stage.addActor(numBulletsLeftLabel);
        }
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 mTouchPos)
    {

    }

    @Override
    public void OnPressEnd(Vector2 mTouchPos)
    {
        effectImage.setVisible(false);
    }

    @Override
    public void OnPressUpdate(Vector2 mTouchPos)
    {
        if (numBulletsLeft <= 0) {
            StopAndPlaySfx(2, 0.2f, 0.3f, false);
            return;
        }

        StopAndPlaySfx(0, 0.2f, 0.3f, false);
        effectImage.setVisible(true);
        float randomScale = GetRandomFloat(0.8f, 1.5f);
        // A negative y scale mirrors the flash about its origin. For example, randomScale 1.2 with
        // a draw of 1 gives (1.2, -1.2).
        effectImage.setScale(randomScale, GetRandomInt(0, 1) == 0 ? randomScale : -randomScale);
        --numBulletsLeft;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        // The colour lives on the label's style object, and black is reapplied on every shot, so
        // only the branch below can leave it red.
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;
        // The shot that empties the magazine hides the flash at once and marks the count red.
        if (numBulletsLeft <= 0) {
            effectImage.setVisible(false);
            numBulletsLeftLabel.getStyle().fontColor = Color.RED;
        }
    }

    @Override
    public List<String> SpecialButtonTexts()
    {
        return Arrays.asList("Reload");
    }

    @Override
    public void OnSpecialButtonPressed(int index)
    {
        // The index is ignored because NumSpecialButtons reports a single Reload button.
        StopAndPlaySfx(1, 0.2f, 0.3f, false);
        numBulletsLeft = 30;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;
    }

    @Override
    public int NumSpecialButtons()
    {
        return 1;
    }

    @Override
    public int GetPressDelayMS()
    {
        // Reports 100 ms while rounds remain and 500 ms once the magazine is empty.
        return numBulletsLeft > 0 ? 100 : 500;
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to shoot the AK-47!";
    }
}
