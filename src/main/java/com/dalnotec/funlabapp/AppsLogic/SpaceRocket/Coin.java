/*
 * A collectible coin for the rocket game. The constructor loads a texture, adds a hidden Image to
 * the shared stage and builds a rectangle Polygon for collision tests. Spawn shows the coin above
 * the view. Update hides it once the rocket has climbed past it and moves the polygon over the
 * image so SpaceRocketApp can test overlaps.
 */
package com.dalnotec.funlabapp.AppsLogic.SpaceRocket;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

public class Coin
{
    private FunLabApp funLabApp;

    public Polygon  poly;
    public Image image;

    public Coin(FunLabApp appInstanceIn)
    {
        funLabApp = appInstanceIn;

        Texture coinTexture = new Texture("coin.png");
        image = new Image(coinTexture);
        //Anchor at the center:
        image.setOrigin(image.getWidth() * 0.5f,image.getHeight() * 0.5f);
        image.setVisible(false);

        funLabApp.stage.addActor(image);

        // For width w and height h with the origin at the center, these corners span w/2..1.5w by
        // h/2..1.5h. Update offsets the polygon by -w/2 and -h/2, so with w 64 it covers the
        // image's x..x+64.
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
        image.setVisible(true);

        SpaceRocketApp app = (SpaceRocketApp) funLabApp.currentApp;
        Vector2 rocketPos = app.rocket.pos;

        float xPos = funLabApp.currentApp.GetRandomInt(0,(int)funLabApp.camera.viewportWidth);
        // With the camera set by SpaceRocketApp, this y lies 100 units above the top edge of the
        // view.
        float yPos = funLabApp.camera.viewportHeight * funLabApp.camera.zoom;

        image.setPosition(rocketPos.x - 512 + xPos - image.getWidth() * 0.5f, rocketPos.y + yPos);
    }

    public void Update(float deltaTime)
    {
        if(!image.isVisible()) { return; }

        //Make sure coins outside our camera view disappear:
        if(image.getY() < ((SpaceRocketApp) funLabApp.currentApp).rocket.pos.y - image.getHeight()) {
            image.setVisible(false);
        }

        poly.setOrigin(image.getOriginX(), image.getOriginY());
        poly.setPosition(image.getX() - image.getWidth() * 0.5f,image.getY()-image.getHeight() * 0.5f);
    }
}
