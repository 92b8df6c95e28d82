/*
 * Pops a champagne cork on each release: the cork flies up and right while a splash grows from
 * nothing and fades, both as scene2d actions on the stage. The cork stays visible at its rest spot
 * between pops and jumps back there after each flight. Resize and OnPressEnd share the same rest
 * positions, offset to centre a 1024-high layout vertically.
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

public class ChampagneApp extends BaseApp {
    public ChampagneApp(final FunLabApp funLabApp)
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
        // The pivot at 10% of width and height is the point the splash grows from when scaled.
        splashImage.setOrigin(splashImage.getWidth() * 0.1f, splashImage.getHeight() * 0.1f);

        splashImage.setVisible(false);

        funLabApp.stage.addActor(splashImage);

        Texture corkImageTexture = new Texture("gfx0.png");

        corkImage = new Image(corkImageTexture);
        corkImage.setOrigin(corkImage.getWidth() * 0.1f, corkImage.getHeight() * 0.1f);

        funLabApp.stage.addActor(corkImage);

        corkImage.setVisible(true);

        AddBg("bg0.png");

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(sfx0);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);

        // e.g. an 824-high viewport gives -100 + 582 = 482 for the cork.
        corkImage.setPosition(679.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 582.0f);
        splashImage.setPosition(714.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 552.0f);
    }

    @Override
    public void OnPressStart(Vector2 pos)
    {

    }

    @Override
    public void OnPressEnd(Vector2 pos)
    {
        StopAndPlaySfx(0, 0.1f, 0.25f, false);

        // Clearing first lets a repeat press restart the flight from rest instead of queueing
        // behind the old sequence.
        corkImage.clearActions();

        corkImage.setPosition(679.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 582.0f);

        SequenceAction corkResetSequence = new SequenceAction();

        // The target y is read after the reset, so it is always 250 above rest; the flight takes
        // 0.3 s, then there is a 1 s pause before the snap back.
        corkResetSequence.addAction(Actions.moveTo(1024.0f, corkImage.getY() + 250.0f, 0.3f));
        corkResetSequence.addAction(Actions.delay(1.0f));

        RunnableAction corkResetAction = new RunnableAction();

        corkResetAction.setRunnable(new Runnable(){
            public void run(){
                corkImage.setPosition(679.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 582.0f);
            }
        });

        corkResetSequence.addAction(corkResetAction);

        corkImage.addAction(corkResetSequence);

        splashImage.clearActions();

        splashImage.setPosition(714.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 552.0f);

        // Starts at zero scale so the scaleTo below grows it to full size over 0.3 s before the
        // 0.1 s fade.
        splashImage.setScale(0);
        splashImage.setColor(1, 1, 1, 1);
        splashImage.setVisible(true);

        SequenceAction splashSequence = new SequenceAction();

        ParallelAction sizeAction = new ParallelAction();

        sizeAction.addAction(Actions.scaleTo(1, 1, 0.3f));

        splashSequence.addAction(sizeAction);
        splashSequence.addAction(Actions.fadeOut(0.1f));

        RunnableAction splashResetAction = new RunnableAction();

        splashResetAction.setRunnable(new Runnable(){
            public void run() {
                // Hidden after the fade; alpha is reset to 1 on the next press.
                splashImage.setVisible(false);
            }
        });

        splashSequence.addAction(splashResetAction);

        splashImage.addAction(splashSequence);
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to pop the Champagne!";
    }
}
