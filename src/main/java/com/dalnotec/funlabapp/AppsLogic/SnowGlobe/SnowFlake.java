/*
 * Models one snow particle inside the globe. Spawn places it at a random point and gives it a
 * random top speed. Update is called each frame by SnowGlobeApp with the globe center: it pushes
 * the velocity along the app's fallDirection, damps and clamps it, moves the position, then keeps
 * the flake within 442 units of the center.
 */
package com.dalnotec.funlabapp.AppsLogic.SnowGlobe;

import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.FunLabApp;

public class SnowFlake
{
    private FunLabApp funLabApp;
    public boolean isVisible;
    public Vector2 position;
    public Vector2 speed = Vector2.Zero;
    public float maxFallSpeed = 0;

    public SnowFlake(FunLabApp appIn)
    {
        funLabApp = appIn;
        isVisible = false;
        position = new Vector2(0,0);
    }

    public void Spawn()
    {
        maxFallSpeed = funLabApp.currentApp.GetRandomFloat(0.5f,3);
        speed = new Vector2(0,maxFallSpeed);
        isVisible = true;
        float x = funLabApp.currentApp.GetRandomInt(71,(int)funLabApp.camera.viewportWidth - 71);
        float y = funLabApp.currentApp.GetRandomInt(123,1007);
        position.x = x;
        // The (viewportHeight - 1024) * 0.5 offset moves the 1024-tall design block to the middle
        // of the screen; with viewportHeight 1600, y 123..1007 becomes 411..1295.
        position.y = y + (funLabApp.camera.viewportHeight - 1024) * 0.5f;
    }

    public void Update(float deltaTime, Vector2 globeCenter)
    {
        SnowGlobeApp app = (SnowGlobeApp)funLabApp.currentApp;

        if(!isVisible)
        {
            return;
        }

        speed.add(app.fallDirection.cpy().scl(0.1f));
        speed.scl(0.99f); //Add friction

        //Limit the speed:
        float currentSpeed = speed.len();
        // Example with maxFallSpeed 2: a length of 2.5 is cut to 2, and a length below 0.2 is set
        // to 0.5 in the same direction.
        if(currentSpeed > maxFallSpeed)
        {
            speed.nor().scl(maxFallSpeed);
        }
        else if(currentSpeed < maxFallSpeed * 0.1f)
        {
            speed.nor().scl(0.5f);
        }

        // Subtracting speed means a positive y speed moves the flake down the screen.
        float x = position.x - speed.x;
        float y = position.y - speed.y;

        position.x = x;
        position.y = y;

        //Limit the position:
        float distanceFromCenter = position.dst(globeCenter);
        if(distanceFromCenter > 442.0f) //442 is around the inner edge of the glass bowl
        {
            //Snowflake went outside the glass bowl, so put it back.
            Vector2 directionToSnowFlake = position.sub(globeCenter).nor();
            position =  globeCenter.cpy().add(directionToSnowFlake.scl(-442.0f));
        }
    }
}
