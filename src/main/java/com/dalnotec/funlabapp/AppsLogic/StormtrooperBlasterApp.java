/*
 * Runs a blaster toy that fires bolts while the screen is held. Each press update plays the shot
 * sound and restarts a bolt image at x = 750, sliding it 400 units right over 0.1 s. Release
 * cancels the motion and hides the bolt. The Reload button only plays a sound, because no
 * ammunition is tracked.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Arrays;
import java.util.List;

public class StormtrooperBlasterApp extends BaseApp {
    private Image effectImage;

    public StormtrooperBlasterApp(FunLabApp app){
        super(app);
    }

    @Override
    public void LoadAssets() {
        Texture effectTex = new Texture("bolt.png");
        effectImage = new Image(effectTex);
        // The origin is at bottom-centre of the bolt image.
        effectImage.setOrigin(effectImage.getWidth() * 0.5f, 0.f);
        effectImage.setVisible(false);
        funLabApp.stage.addActor(effectImage);

        AddBg("bg0.png");

        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("shot.wav"));
        soundEffects.add(sfx);

        Sound sfx2 = Gdx.audio.newSound(Gdx.files.internal("reload.wav"));
        soundEffects.add(sfx2);
    }

    @Override
    public void Resize(float w, float h) {
        super.Resize(w, h);
    }

    @Override
    public String GetInfoText() {
        return "Press the screen to shoot the Blaster!";
    }

    @Override
    public int GetPressDelayMS() {
        // Fixed at 100 ms.
        return 100;
    }

    @Override
    public void OnPressEnd(Vector2 pressPos) {
        effectImage.clearActions();
        effectImage.setVisible(false);
    }

    @Override
    public void OnPressUpdate(Vector2 pressPos) {
        // Uses PlaySfx rather than StopAndPlaySfx, so the shot sound is not stopped before each
        // new shot.
        PlaySfx(0, 0.2f, 0.3f, false);

        effectImage.clearActions();
        // Vertical placement centres the layout on the first background's height. This relies on
        // AddBg in LoadAssets having run before any press.
        effectImage.setPosition(750.f, 236.0f + (funLabApp.camera.viewportHeight - backgrounds.get(0).getHeight()) * 0.5f);
        effectImage.setVisible(true);

        MoveByAction moveAction = new MoveByAction();
        moveAction.setAmountX(400.f);
        moveAction.setDuration(0.1f);

        // Earlier moves were cleared above, so each update starts a fresh 0.1 s slide from x =
        // 750.
        effectImage.addAction(moveAction);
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
        // The button index is ignored; sound index 1 is the reload clip added second in
        // LoadAssets.
        StopAndPlaySfx(1, 0.2f, 0.3f, false);
    }


}
