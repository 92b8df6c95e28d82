/*
 * The player's rocket. It climbs a fixed amount per Update call while targetDir, set by
 * SpaceRocketApp's touch handling, steers and tilts it. pos is the position the camera, spawns and
 * despawns are measured from. Each Update also rotates and places the collision polygon to follow
 * the tilted sprite.
 */
package com.dalnotec.funlabapp.AppsLogic.SpaceRocket;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

public class Rocket
{
    private FunLabApp funLabApp;

    public Polygon  poly;
    public Image image;
    public Vector2 pos;

    public float targetDir = 0; // -1 to 1 from left to right
    public boolean returnToCenter = false; // Is the player not pushing the rocket in a direction?

    public Rocket(FunLabApp appInstanceIn)
    {
        funLabApp = appInstanceIn;

        Texture rocketTexture = new Texture("rocket1.png");
        image = new Image(rocketTexture);

        //Anchor at the center:
        image.setOrigin(image.getWidth() * 0.5f,image.getHeight() * 0.5f);
        // Starts with its center at x 512, 100 units above the bottom.
        pos = new Vector2(512 - image.getWidth() * 0.5f, 100);
        image.setPosition(pos.x,pos.y);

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

    public void Update(float deltaTime)
    {
        //Always move rocket up
        pos.add(targetDir * 2.5f * 0.34f, 2.5f);
        image.setPosition(pos.x,pos.y);

        //Rotate rocket if moving:
        image.setRotation(targetDir * -30f);

        if(returnToCenter)
        {
            // Decay happens after this call's tilt is set; 14 calls at 0.95 leave about 49% of the
            // steer.
            targetDir *= 0.95f;
        }

        //Calculate direction:
        Vector2 dir = new Vector2(1,0);
        // At rotation 0, dir is (0,1) and perpendicular is (-1,0), so the offset below is (-w/2,
        // -h/2), as in Coin. When tilted, the offset turns with the rocket.
        dir.setAngle(image.getRotation() + 90);
        Vector2 perpendicular = dir.cpy().rotate90(1);

        poly.setOrigin(image.getOriginX(), image.getOriginY());
        poly.setRotation(image.getRotation());

        // Top left vertex
        Vector2 vertex = new Vector2(image.getX(),image.getY());
        vertex.add(dir.scl(-(image.getHeight() * 0.5f)));
        vertex.add(perpendicular.scl((image.getWidth() * 0.5f)));

        poly.setPosition(vertex.x,vertex.y);
    }
}
