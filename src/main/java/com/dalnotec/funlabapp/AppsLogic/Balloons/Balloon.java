/*
 * A balloon sprite stays hidden until a delayed timer marks it spawned and plays a sound. After
 * that, each draw call first moves it by its logic mode and then draws it, with pos.x as its
 * horizontal centre and pos.y as its bottom edge.
 */
package com.dalnotec.funlabapp.AppsLogic.Balloons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

public class Balloon {
    public BalloonsApp app;
    public Vector2 pos;
    public int logic;
    public int colorId;
    public float speed;
    public boolean alive = true;
    public boolean spawned;

    public Balloon(BalloonsApp _app, int _logic, int _colorId, float delay, int posX, int posY, float speed) {
        app = _app;
        logic = _logic;
        colorId =_colorId;
        pos = new Vector2(posX, posY);
        this.speed = speed;

        // Until this task fires, draw returns early, so the balloon neither moves nor appears.
        Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                spawned = true;
                app.StopAndPlaySfx(1, 0.1f, 0.15f, false);
            }
        }, delay);
    }

    public void draw(SpriteBatch spriteBatch, float delta) {
        if (!spawned) return;

        // Draw the balloon
        final Texture balloon = app.balloonTextures.get(colorId);

        if (logic == 0) {
            pos.y += speed * delta;
        } else if (logic == 1) { // Moved sideways by the accelerometer

            pos.y += speed * delta;

            // The tilt offset applies per frame and is not scaled by delta: an accelerometerX of 5
            // moves the balloon 20 units left, and 30 gives 120, which is clamped to 80.
            float clampX = 4 * app.accelerometerX;

            // Clamp range
            float limit = 80;
            if (clampX < -limit) clampX = -limit;
            if (clampX > limit) clampX = limit;

            pos.x -= clampX;

            // Edges check
            if (pos.x < balloon.getWidth() * 0.5f) pos.x = balloon.getWidth() * 0.5f;
            // Keeps the whole texture on screen: a 100-wide balloon in a 1024-wide viewport stays
            // between x 50 and 974.
            if (pos.x > app.funLabApp.camera.viewportWidth - balloon.getWidth() * 0.5f) pos.x = app.funLabApp.camera.viewportWidth - balloon.getWidth() * 0.5f;

        } else if (logic == 2) {
            pos.y += speed * delta;
        } else if (logic == 3) {
            pos.y -= speed * delta;
        }

        spriteBatch.draw(balloon, pos.x - balloon.getWidth() * 0.5f, pos.y);

    }

}
