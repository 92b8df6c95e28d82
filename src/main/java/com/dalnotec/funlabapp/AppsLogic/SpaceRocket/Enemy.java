/*
 * An obstacle for the rocket game that crosses the screen sideways. The constructor sets up a
 * hidden Image on the stage plus a rectangle Polygon, built the same way as in Coin. Spawn picks a
 * random speed and side for the same reused instance. Update moves the enemy each call, hides it
 * once the rocket has passed it and keeps the polygon aligned.
 */
package com.dalnotec.funlabapp.AppsLogic.SpaceRocket;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

public class Enemy
{
    private FunLabApp funLabApp;

    public Polygon  poly;
    public Image image;

    public boolean movingRight = false;
    public float speed = 0;

    public Enemy(FunLabApp appInstanceIn)
    {
        funLabApp = appInstanceIn;

        Texture enemyTexture = new Texture("enemy1.png");
        image = new Image(enemyTexture);

        //Anchor at the center:
        image.setOrigin(image.getWidth() * 0.5f,image.getHeight() * 0.5f);
        image.setVisible(false);

        funLabApp.stage.addActor(image);

        float[] vertices = new float[]
        {
            image.getWidth() + image.getOriginX(), image.getHeight() - image.getOriginY(),
            image.getWidth() - image.getOriginX(), image.getHeight() - image.getOriginY(),
            image.getWidth() - image.getOriginX(), image.getHeight() + image.getOriginY(),
            image.getWidth() + image.getOriginX(), image.getHeight() + image.getOriginY()
        };

        poly = new Polygon(vertices);

    }

    public void Spawn()
    {
        // Units moved per Update call, not scaled by deltaTime, so the movement rate follows the
        // frame rate.
        speed = funLabApp.currentApp.GetRandomFloat(1,5);

        image.setVisible(true);

        SpaceRocketApp app = (SpaceRocketApp) funLabApp.currentApp;
        Vector2 rocketPos = app.rocket.pos;

        movingRight = funLabApp.currentApp.GetRandomInt(0,1) == 0;
        // Starts 100 units outside the side it moves away from: past the left edge when moving
        // right, past the right edge otherwise.
        float xPos = movingRight ? -100: funLabApp.camera.viewportWidth + 100;
        float yPos = funLabApp.camera.viewportHeight * funLabApp.camera.zoom;

        image.setPosition(rocketPos.x - 512 + xPos - image.getWidth() * 0.5f, rocketPos.y + yPos);
        // Mirrors the sprite about its center origin when moving left, so its bounds, and
        // therefore the polygon, stay the same.
        image.setScale(movingRight ? 1 : -1, 1);
    }

    public void Update(float deltaTime)
    {
        if(!image.isVisible()) { return; }

        // Only x changes; like coins, enemies fall out of view as the rocket rises.
        image.setPosition(image.getX() + speed * (movingRight ? 1 : -1),image.getY());
        //Make sure enemies outside our camera view disappear:
        if(image.getY() < ((SpaceRocketApp) funLabApp.currentApp).rocket.pos.y - image.getHeight()) {
            image.setVisible(false);
        }

        poly.setOrigin(image.getOriginX(), image.getOriginY());
        poly.setPosition(image.getX() - image.getWidth() * 0.5f,image.getY()-image.getHeight() * 0.5f);
    }
}
