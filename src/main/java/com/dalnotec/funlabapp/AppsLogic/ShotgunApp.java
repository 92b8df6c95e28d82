/*
 * Runs a shotgun toy with a limited magazine of 8 rounds. The sounds are indexed by the order
 * LoadAssets adds them: 0 shot, 1 reload, 2 empty click. Each release either clicks empty or fires
 * a shot. A shot flashes a muzzle image for 0.1 s with a random size and optional vertical flip,
 * and lowers the on-screen count. The Reload button restores the count to 8.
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

public class ShotgunApp extends BaseApp {
    private int numBulletsLeft;
    private BitmapFont numBulletsLeftFont;
    private Label numBulletsLeftLabel;
    private Image effectImage;
    private Image bulletImage;

    public ShotgunApp(FunLabApp app){
        super(app);
    }

    @Override
    public void LoadAssets() {
        AddBg("bg0.png");

        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound sfx2 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        Sound sfx3 = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));
        soundEffects.add(sfx);
        soundEffects.add(sfx2);
        soundEffects.add(sfx3);

        Texture effectTex = new Texture("gfx0.png");
        effectImage = new Image(effectTex);
        // The origin sits on the left edge at mid-height, so the random scale and y flip pivot
        // around the muzzle side of the flash.
        effectImage.setOrigin(0.0f, effectImage.getHeight() * 0.5f);
        // The y offset centres a 1024-tall layout in the viewport. For example, a viewport height
        // of 1200 puts the flash at y = 502 + 88 = 590.
        effectImage.setPosition(836.f, 502.f + (funLabApp.camera.viewportHeight - 1024.f) * 0.5f);
        effectImage.setVisible(false);
        funLabApp.stage.addActor(effectImage);

        Texture bulletTex = new Texture("gfx1.png");
        bulletImage = new Image(bulletTex);
        bulletImage.setOrigin(0.0f, 0.0f);
        bulletImage.setPosition(16.f, funLabApp.camera.viewportHeight - 60.f);
        bulletImage.setScale(0.3f);
        bulletImage.setVisible(true);
        funLabApp.stage.addActor(bulletImage);

        numBulletsLeftFont = new BitmapFont(Gdx.files.internal("HelveticaNeueBold.fnt"), Gdx.files.internal("HelveticaNeueBold.png"), false);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = numBulletsLeftFont;
        style.fontColor = Color.BLACK;

        numBulletsLeft = 8;

        numBulletsLeftLabel = new Label(Integer.toString(numBulletsLeft) + "x", style);
        numBulletsLeftLabel.setPosition(bulletImage.getX() + 18.f, bulletImage.getY() - 4.f);
        // Scaling by viewport units per screen pixel keeps the text sized in camera units. For
        // example, a 1024-wide viewport on a 2048-pixel-wide screen gives a scale of 0.5.
        numBulletsLeftLabel.setFontScale(funLabApp.camera.viewportWidth / Gdx.graphics.getWidth(), funLabApp.camera.viewportHeight / Gdx.graphics.getHeight());
        funLabApp.stage.addActor(numBulletsLeftLabel);
    }

    @Override
    public void Resize(float w, float h) {
        super.Resize(w, h);
    }

    @Override
    public String GetInfoText() {
        return "Press the screen to shoot the Shotgun!";
    }

    @Override
    public int GetPressDelayMS() {
        // Returns 100 ms while rounds remain and 500 ms once the magazine is empty.
        return (numBulletsLeft > 0)? 100 : 500;
    }

    @Override
    public void OnPressStart(Vector2 pressPos) {
    }

    @Override
    public void OnPressUpdate(Vector2 pressPos) {
    }

    @Override
    public void OnPressEnd(Vector2 pressPos) {
        // Any release cuts off a reload sound that is still playing.
        StopSfx(1);

        if (numBulletsLeft <= 0){
            StopAndPlaySfx(2, 0.2f, 0.3f, false);
            return;
        }
        else{
            StopAndPlaySfx(0, 0.2f, 0.3f, false);
        }

        effectImage.setVisible(true);

        float scale = GetRandomFloat(0.8f, 1.4f);
        // Horizontal scale is 0.8–1.4. The vertical scale keeps the same size but is negated,
        // flipping the flash, unless GetRandomInt(0,1) returns 0.
        effectImage.setScale(scale, (GetRandomInt(0,1)==0)?scale:-scale);

        // Clearing first drops the pending hide from an earlier shot, so the 0.1 s hide timer
        // always counts from the latest shot.
        effectImage.clearActions();
        SequenceAction seq = new SequenceAction();
        seq.addAction(Actions.delay(0.1f));
        RunnableAction runAction = new RunnableAction();
        runAction.setRunnable(new Runnable(){
            @Override
            public void run() {
                effectImage.setVisible(false);
            }
        });
        seq.addAction(runAction);
        effectImage.addAction(seq);

        --numBulletsLeft;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        // The colour is set on the label's style object; it goes back to black on each shot and
        // turns red when the count reaches zero.
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;

        if (numBulletsLeft <= 0)
            numBulletsLeftLabel.getStyle().fontColor = Color.RED;
    }

    @Override
    public int NumSpecialButtons() {
        return 1;
    }

    @Override
    public List<String> SpecialButtonTexts() {
        return Arrays.asList(new String[]{"Reload"});
    }

    @Override
    public void OnSpecialButtonPressed(int buttonIndex) {
        // The button index is not checked, since only one special button exists.
        StopAndPlaySfx(1, 0.2f, 0.3f, false);
        numBulletsLeft = 8;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;
    }


}
