/*
 * Builds one ring texture when made and, on each Start, adds count ring images to the host stage.
 * Each ring waits its turn, then moves, scales and fades over one second before removing itself
 * from the stage. The spawn point is kept as a fraction of the view and turned into world units by
 * Resize, which must run again after the view size changes.
 */
package com.dalnotec.funlabapp.Effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

/**
 * Spawns rings at a point given as a fraction of the view. Each ring moves by deltaMovement and
 * grows by deltaScale a frame (at 60 frames a second) while it fades out, driven by stage actions.
 */
public class RingEffect
{
    /**
     * Side in pixels of the square texture and of each ring image; the origin and centring below
     * use half of it.
     */
    private static final int RING_SIZE = 256;
    private static final float RING_LIFETIME = 1.0f;

    public Vector2 deltaMovement = new Vector2();
    public Vector2 deltaScale = new Vector2();
    public float delayBetweenSpawns = 0.1f;
    private final FunLabApp funLabApp;
    private final Vector2 relativePosition;
    private final Vector2 scale;
    private final Vector2 position = new Vector2();
    private final Texture ringTexture;

    public RingEffect(final FunLabApp app, Vector2 position, Vector2 scale)
    {
        funLabApp = app;
        relativePosition = new Vector2(position);
        this.scale = new Vector2(scale);

        final Pixmap pixmap = new Pixmap(RING_SIZE, RING_SIZE, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0.55f, 0.6f, 0.25f, 1));
        // Draws a filled disc, then overwrites its inner disc with transparent pixels, leaving a
        // ring 23 pixels wide (radius 127 minus radius 104).
        pixmap.fillCircle(RING_SIZE / 2, RING_SIZE / 2, RING_SIZE / 2 - 1);
        // With blending on, drawing a clear colour over the disc would leave it unchanged, so the
        // hole would not be cut.
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(Color.CLEAR);
        pixmap.fillCircle(RING_SIZE / 2, RING_SIZE / 2, RING_SIZE / 2 - 24);
        ringTexture = new Texture(pixmap);
        // The texture holds the image data once it is made, so the pixmap can be disposed at once.
        pixmap.dispose();

        Resize(funLabApp.camera.viewportWidth, funLabApp.camera.viewportHeight);
    }

    public void Resize(float width, float height)
    {
        // Uses the camera's viewport size rather than the width and height passed in; for example,
        // (0.5, 0.25) on a 1024 by 768 view gives (512, 192).
        position.set(relativePosition.x * funLabApp.camera.viewportWidth, relativePosition.y * funLabApp.camera.viewportHeight);
    }

    public void Start(int count)
    {
        // Per-frame deltas times 60 frames over the one second lifetime give the total change; for
        // example, a deltaScale of 0.01 adds 0.6 to the scale.
        final float frames = RING_LIFETIME * 60.0f;
        for (int i = 0; i < count; ++i) {
            final Image ring = new Image(ringTexture);
            ring.setOrigin(RING_SIZE * 0.5f, RING_SIZE * 0.5f);
            // Offset by half the size so the ring's centre sits on the spawn point; scaling about
            // the centre origin keeps it there as it grows.
            ring.setPosition(position.x - RING_SIZE * 0.5f, position.y - RING_SIZE * 0.5f);
            ring.setScale(scale.x, scale.y);
            // Hidden until its delay ends; for example, with 0.1 spacing the third ring appears
            // after 0.2 seconds.
            ring.setVisible(false);
            ring.addAction(Actions.sequence(
                    Actions.delay(i * delayBetweenSpawns),
                    Actions.visible(true),
                    Actions.parallel(
                            Actions.moveBy(deltaMovement.x * frames, deltaMovement.y * frames, RING_LIFETIME),
                            Actions.scaleBy(deltaScale.x * frames, deltaScale.y * frames, RING_LIFETIME),
                            Actions.fadeOut(RING_LIFETIME)),
                    Actions.removeActor()));
            funLabApp.stage.addActor(ring);
        }
    }
}
