/*
 * An obstacle picks a random texture index when it is built. After a delay it is marked spawned
 * and placed one viewport height above the camera centre, and from then on draw renders it centred
 * on pos.x.
 */
package com.dalnotec.funlabapp.AppsLogic.Balloons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

public class Obstacle {
    public BalloonsApp app;
    public Vector2 pos;
    public int logic;
    public int obstacleType;
    public float speed;
    public boolean alive = true;
    public boolean spawned;

    public int textId;

    public Obstacle(BalloonsApp _app, int _logic, int _obstacleType, int delay, int posX, int posY, float _speed) {
        app = _app;
        logic = _logic;
        obstacleType =_obstacleType;
        pos = new Vector2(posX, posY);
        speed = _speed;

        textId = app.GetRandomInt(0, 2);

        Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                spawned = true;
                // The constructor's posY is overwritten here, so the vertical start depends on
                // where the camera is when the timer fires, not where it was at creation.
                pos.y = app.funLabApp.camera.position.y + app.funLabApp.camera.viewportHeight;
            }
        }, delay);
    }

    public void draw(SpriteBatch spriteBatch, float delta) {
        if (!spawned) return;

        // Draw the obstacle
        final Texture obstacle = app.obstacleTextures.get(textId);

        spriteBatch.draw(obstacle, pos.x - obstacle.getWidth() * 0.5f, pos.y);

    }

}
