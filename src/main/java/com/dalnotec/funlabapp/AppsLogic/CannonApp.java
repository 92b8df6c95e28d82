/*
 * Fires a cannon on each release: the cork image shoots to the right and a splash flashes at the
 * muzzle, both driven by scene2d actions on the stage. LoadAssets adds both images hidden, and
 * Resize places them relative to a 1024-high layout centred in the viewport. OnPressEnd restarts
 * both animations from those same rest positions. Pressing down does nothing.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

public class CannonApp extends BaseApp {
    public CannonApp(final FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    private Image corkImage;
    private Image splashImage;

    @Override
    public void LoadAssets()
    {
        Texture splashImageTexture = new Texture("gfx1.png");

        splashImage = new Image(splashImageTexture);
        // The origin at 10% of width and height is the pivot for any scale or rotation.
        splashImage.setOrigin(splashImage.getWidth() * 0.1f, splashImage.getHeight() * 0.1f);
        splashImage.setVisible(false);

        // The splash is added before the cork, so the cork draws on top of it.
        funLabApp.stage.addActor(splashImage);

        Texture corkImageTexture = new Texture("gfx0.png");

        corkImage = new Image(corkImageTexture);
        corkImage.setOrigin(corkImage.getWidth() * 0.1f, corkImage.getHeight() * 0.1f);

        funLabApp.stage.addActor(corkImage);

        corkImage.setVisible(false);

        AddBg("bg0.png");

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(sfx0);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);

        // (viewportHeight - 1024) * 0.5 centres a 1024-high layout; e.g. a 1200-high viewport
        // gives 88 + 632 = 720.
        corkImage.setPosition(789.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 632.0f);
        splashImage.setPosition(824.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 602.0f);
    }

    @Override
    public void OnPressStart(Vector2 pos)
    {

    }

    @Override
    public void OnPressEnd(Vector2 pos)
    {
        StopAndPlaySfx(0, 0.2f, 0.5f, false);

        // Clearing pending actions first lets a new shot restart mid-flight instead of stacking
        // two sequences.
        corkImage.clearActions();

        corkImage.setVisible(true);

        corkImage.setPosition(789.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 632.0f);

        SequenceAction corkResetSequence = new SequenceAction();

        // getY() is read after the reset above, so the target is always 25 above the rest height;
        // the move takes 0.25 s, then the cork stays put for 1 s.
        corkResetSequence.addAction(Actions.moveTo(1024.0f, corkImage.getY() + 25.0f, 0.25f));
        corkResetSequence.addAction(Actions.delay(1.0f));

        RunnableAction corkResetAction = new RunnableAction();

        corkResetAction.setRunnable(new Runnable(){
            public void run(){
                // Returns the cork to rest and hides it until the next shot.
                corkImage.setPosition(789.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 632.0f);
                corkImage.setVisible(false);
            }
        });

        corkResetSequence.addAction(corkResetAction);

        corkImage.addAction(corkResetSequence);

        splashImage.clearActions();

        splashImage.setPosition(824.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 602.0f);

        // Restores full alpha, since the previous shot's fade left the splash transparent.
        splashImage.setColor(1, 1, 1, 1);
        splashImage.setVisible(true);

        SequenceAction splashSequence = new SequenceAction();

        ParallelAction sizeAction = new ParallelAction();

        splashSequence.addAction(sizeAction);
        splashSequence.addAction(Actions.fadeOut(0.1f));

        RunnableAction splashResetAction = new RunnableAction();

        splashResetAction.setRunnable(new Runnable(){
            public void run() {
                splashImage.setVisible(false);
            }
        });

        splashSequence.addAction(splashResetAction);

        splashImage.addAction(splashSequence);
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to shoot the Cannon!";
    }
}
