/*
 * Plays a looping whistle while the user drags. A press starts the loop, and each drag update sets
 * its volume from the horizontal position. At most every 250 ms, a drag update also launches a
 * randomly tinted note image that flies right and then removes itself. whistleSoundId ties the
 * calls together, because the pitch, volume, pause and resume calls all address the loop started
 * by OnPressStart. The background image is moved to x = 4 and 16 down, and a fixed light blue
 * clear colour is supplied.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Date;

public class MouthWhistleApp extends BaseApp
{
    private Sound whistleSound;
    private long whistleSoundId;
    /**
     * Time of the last note launch; it limits spawning to one note per 250 ms of dragging.
     */
    private Date lastNoteSpawn;

    public MouthWhistleApp(FunLabApp app)
    {
        super(app);
    }

    @Override
    public int GetPressDelayMS()
    {
        return 0;
    }

    @Override
    public void LoadAssets()
    {
        AddBg("gfx0.png");

        backgrounds.get(0).setX(4.0f);
        backgrounds.get(0).setY(backgrounds.get(0).getY() - 16.0f);

        lastNoteSpawn = new Date();

        whistleSound = Gdx.audio.newSound(Gdx.files.internal("sfx0.ogg"));
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);

        backgrounds.get(0).setX(4.0f);
        // The Y shift is relative to the current Y, so each call moves the background a further 16
        // down from wherever it stands, while X is set absolutely.
        backgrounds.get(0).setY(backgrounds.get(0).getY() - 16.0f);
    }

    @Override
    public void OnPressStart(Vector2 PressPos)
    {
        // loop returns an id that the later pitch, volume, pause and resume calls target. The
        // previous press's loop is stopped first, so only one loop plays.
        whistleSound.stop();
        whistleSoundId = whistleSound.loop();
    }

    @Override
    public void OnPressEnd(Vector2 PressPos)
    {
        // The loop is paused, re-pitched to 1.5 and resumed under the same id, so after release it
        // carries on looping at that pitch.
        whistleSound.pause(whistleSoundId);
        whistleSound.setPitch(whistleSoundId, 1.5f);
        whistleSound.resume(whistleSoundId);
    }

    @Override
    public void OnPressUpdate(Vector2 pressPos)
    {
        float pitch = pressPos.y / funLabApp.camera.viewportHeight;
        whistleSound.setPitch(whistleSoundId, 0.5f);

        // Volume is x over 1024, so x = 512 gives 0.5; libGDX sound volume runs from 0 to 1.
        float volume = pressPos.x / 1024.0f;
        whistleSound.setVolume(whistleSoundId, volume);

        if(new Date().getTime() - lastNoteSpawn.getTime() > 250)
        {
            lastNoteSpawn = new Date();
            // Each note gets its own texture, so the runnable below can dispose it with its note
            // without touching other notes still in flight.
            final Texture noteTex = new Texture("note.png");
            final Image noteImage = new Image(noteTex);
            noteImage.setOrigin(0.5f * noteImage.getWidth(), 0.5f * noteImage.getHeight());
            noteImage.setPosition(300.0f, 0.45f * funLabApp.camera.viewportHeight);
            // Notes grow with x: x = 0 gives half size and x = 512 full size.
            noteImage.setScale(0.5f + pressPos.x / 1024.0f);

            // GetRandomInt(0, 6) selects one of the seven tints below.
            switch(GetRandomInt(0, 6))
            {
                case 0:
                    noteImage.setColor(253.0f/255.0f, 251.0f/255.0f, 56.0f/255.0f, 1.0f); //yellow
                break;
                case 1:
                    noteImage.setColor(251.0f/255.0f, 127.0f/255.0f, 35.0f/255.0f, 1.0f); //orange
                break;
                case 2:
                    noteImage.setColor(99.0f/255.0f, 104.0f/255.0f, 249.0f/255.0f, 1.0f); //blue
                break;
                case 3:
                    noteImage.setColor(250.0f/255.0f, 99.0f/255.0f, 102.0f/255.0f, 1.0f); //light red
                break;
                case 4:
                    noteImage.setColor(250.0f/255.0f, 40.0f/255.0f, 250.0f/255.0f, 1.0f); //purple
                break;
                case 5:
                    noteImage.setColor(41.0f/255.0f, 251.0f/255.0f, 46.0f/255.0f, 1.0f); //green
                break;
                case 6:
                    noteImage.setColor(1.0f, 1.0f, 1.0f, 1.0f); //white
                break;
            }

            // The note flies to x = 1024 at the press height over 1 second, then removes itself
            // from the stage and frees its texture.
            MoveToAction noteMove = new MoveToAction();
            noteMove.setPosition(1024.0f, pressPos.y);
            noteMove.setDuration(1.0f);
            RunnableAction action = new RunnableAction();
            action.setRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    noteImage.remove();
                    noteTex.dispose();
                }
            });
            noteImage.addAction(new SequenceAction(noteMove, action));
            funLabApp.stage.addActor(noteImage);
        }
    }

    @Override
    public Color GetBackgroundColor()
    {
        // RGB 184, 210, 218 scaled into the 0 to 1 range that libGDX colours use.
        return new Color(184.0f / 255.0f, 210.0f / 255.0f, 218.0f / 255.0f, 1.0f);
    }

    @Override
    public String GetInfoText()
    {
        return "Drag over the screen to Mouth Whistle!";
    }
}
