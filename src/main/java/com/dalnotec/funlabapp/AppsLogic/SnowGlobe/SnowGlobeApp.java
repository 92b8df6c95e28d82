/*
 * Runs a snow globe scene. LoadAssets builds the textures, one SpriteBatch and a pool of 100
 * SnowFlake objects; each frame Update moves every flake and then draws the whole scene back to
 * front in one batch pass. Layout uses a 1024-unit-wide design space whose 1024-tall block is
 * centered vertically by the offset (viewportHeight - 1024) * 0.5. UpdateCamera keeps the view's x
 * fixed at 512 and its bottom at y 0. Accelerometer updates set fallDirection, which
 * SnowFlake.Update reads through the current app, so tilting the device steers the snow.
 */
package com.dalnotec.funlabapp.AppsLogic.SnowGlobe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SnowGlobeApp extends BaseApp
{
    private Texture skylineTexture;
    private Texture globeTexture;
    private Texture skyBgTexture;
    private Texture christmas1Texture;
    private Texture christmas2Texture;
    private Texture snowBg;
    private Texture snowGlobeBg;
    private Texture whiteBgTexture;
    private Texture snowmanTexture;
    private Texture snowFlakeTexture;
    private SpriteBatch snowFlakeBatch;

    /**
     * Globe center in design coordinates; Update adds the vertical centering offset to its y.
     */
    private Vector2 localGlobeCenter = new Vector2(512, 500 + 65);
    public List<SnowFlake> snowFlakes;

    boolean isPortrait = true;

    public Vector2 rawFallDirection = Vector2.Zero;
    /**
     * OnRawAccelerometerUpdate replaces this with fresh vectors. Until the first reading it is
     * zero, so flakes move only with the speed set in Spawn.
     */
    public Vector2 fallDirection = Vector2.Zero;
    public float fallSpeed = 0;

    public SnowGlobeApp(FunLabApp appInstanceIn) { super(appInstanceIn); }

    @Override
    public void LoadAssets()
    {
        //Create all the textures:
        new Texture("bg0.png");
        snowBg = new Texture("bg3.png");
        snowGlobeBg = new Texture("bg1.png");
        skylineTexture = new Texture("bg0.png");
        globeTexture = new Texture("bg2.png");
        skyBgTexture = new Texture("bg4.png");

        // A 4x4 solid white texture lets one draw call fill any rectangle with white by stretching
        // it.
        Pixmap pixelMap = new Pixmap( 4, 4, Pixmap.Format.RGBA8888 );
        pixelMap.setColor(Color.WHITE);
        pixelMap.fillRectangle(0,0,4,4);
        whiteBgTexture = new Texture( pixelMap );
        pixelMap.dispose();

        snowmanTexture = new Texture("bg7.png");
        christmas1Texture = new Texture("bg5.png");
        christmas2Texture = new Texture("bg6.png");

        //Create 100 snowFlakes:
        snowFlakes = new ArrayList<>();
        // Spawn calls random helpers on funLabApp.currentApp, so that field must be set before
        // this loop runs.
        for(int i = 0; i < 100;i++)
        {
            SnowFlake snowFlake = new SnowFlake(funLabApp);
            snowFlakes.add(snowFlake);
            snowFlake.Spawn();
        }

        //Create the snowflake texture and the spritebatch used for all rendering:
        snowFlakeTexture = new Texture(Gdx.files.internal("gfx0.png"));
        snowFlakeBatch = new SpriteBatch();
    }

    @Override
    public void Resize(float width, float height)
    {
        isPortrait = width <= height;

        //Spawn new snowFlakes after resize:
        for(int i = 0; i < 100;i++)
        {
            // Assumes LoadAssets already filled the list with 100 flakes; every flake gets a fresh
            // spot computed from the new viewport size.
            snowFlakes.get(i).Spawn();
        }
    }

    @Override
    public Color GetBackgroundColor() { return Color.BLACK; }

    @Override
    public void Update(float deltaTime)
    {
        //Update the snow globe
        //--------------------------------------------------------------
        Vector2 globeCenter = new Vector2(512, (funLabApp.camera.viewportHeight - 1024) * 0.5f + localGlobeCenter.y);

        //Update all snowflake movements:
        for(SnowFlake snowFlake : snowFlakes)
        {
            snowFlake.Update(deltaTime,globeCenter);
        }

        //Start rendering
        //--------------------------------------------------------------
        snowFlakeBatch.setProjectionMatrix(funLabApp.camera.combined);
        snowFlakeBatch.begin();

        // Layers go back to front: sky, snowy ground, white fill, skyline, globe backdrop, flakes,
        // glass, snowman, decorations. Each later draw covers the earlier ones.
        float skyYOffset = (funLabApp.camera.viewportHeight - 1024) * 0.5f + 170;
        if(isPortrait)
        {
            snowFlakeBatch.draw(skyBgTexture,0,skyYOffset, 1024,funLabApp.camera.viewportHeight - skyYOffset);
        }
        else
        {
            // In landscape the wide layers span x -512 to 1536. That is 2048 units centered on the
            // camera's fixed x of 512, so they reach both screen edges.
            snowFlakeBatch.draw(skyBgTexture,-512,skyYOffset, 2048,funLabApp.camera.viewportHeight - skyYOffset);
        }

        float snowBgYOffset = -250 + (funLabApp.camera.viewportHeight - 1024) * 0.5f;
        if(isPortrait) {
            snowFlakeBatch.draw(snowBg, 0, snowBgYOffset);
            // The white strip fills from y 0 up to the bottom of the snow image, covering screen
            // space below the design block.
            snowFlakeBatch.draw(whiteBgTexture, 0,0,1024,snowBgYOffset);
        }
        else {
            snowFlakeBatch.draw(snowBg, -512,snowBgYOffset,2048,snowBg.getHeight());
            snowFlakeBatch.draw(whiteBgTexture, -512,0,2048,snowBgYOffset);
        }

        // Height-to-width ratio, so the skyline keeps its proportions when stretched to 732 units
        // wide.
        float skyLineDimensions = (float)skylineTexture.getHeight() / skylineTexture.getWidth();
        snowFlakeBatch.draw(skylineTexture,147,302 + (funLabApp.camera.viewportHeight - 1024) * 0.5f,732,skyLineDimensions * 732);
        snowFlakeBatch.draw(snowGlobeBg,126,108 + (funLabApp.camera.viewportHeight - 1024) * 0.5f);

        //Draw all snowflakes:
        for(SnowFlake snowFlake : snowFlakes)
        {
            if(snowFlake.isVisible)
            {
                // Flake positions are centers; subtracting half of 32 centers the sprite on them.
                snowFlakeBatch.draw(snowFlakeTexture, snowFlake.position.x - 32 * 0.5f, snowFlake.position.y - 32 * 0.5f);
            }
        }

        // The glass is drawn after the flakes so it sits in front of them.
        snowFlakeBatch.draw(globeTexture,0,(funLabApp.camera.viewportHeight - 1024) * 0.5f,1024,1024);
        snowFlakeBatch.draw(snowmanTexture,2,(funLabApp.camera.viewportHeight - 1024) * 0.5f - 10);

        if(isPortrait)
        {
            // Placed relative to viewportHeight so the top decoration follows the screen's top
            // edge at any height.
            snowFlakeBatch.draw(christmas1Texture, 0,funLabApp.camera.viewportHeight - 221);
            snowFlakeBatch.draw(christmas2Texture, 0,0);
        }
        else
        {
            //Make sure christmas 1 is at the top of the screen and christmas 2 is at bottom of the screen in landscape:
            snowFlakeBatch.draw(christmas1Texture, -512,funLabApp.camera.viewportHeight - 221 - christmas1Texture.getHeight() * 0.5f,2048,christmas1Texture.getHeight() * 2);
            snowFlakeBatch.draw(christmas2Texture, -512,-christmas2Texture.getHeight() * 0.5f,2048,christmas2Texture.getHeight() * 2);
        }

        snowFlakeBatch.end();
    }

    @Override
    public void UpdateCamera(OrthographicCamera camera)
    {
        //Reset the camera to show our custom viewport:
        camera.position.x = 512;
        // Half the viewport height puts the bottom of the view at y 0, which all the drawing
        // offsets above rely on.
        camera.position.y = camera.viewportHeight * 0.5f;
    }

    @Override
    public int NumSpecialButtons() { return 1; }

    @Override
    public List<String> SpecialButtonTexts()
    {
        return Arrays.asList("Use as Wallpaper");
    }

    @Override
    public void OnSpecialButtonPressed(int buttonIndex)
    {
        // Without a listener the press does nothing.
        if(funLabApp.listener != null)
        {
            funLabApp.listener.OnSetAsWallpaperPressed();
        }
    }

    @Override
    public int GetNumPressesTillAd() { return 1; }

    @Override
    public int GetPressDelayMS() { return 0; }

    @Override
    public void OnPressStart(Vector2 touchPos) {   }

    @Override
    public void OnPressEnd(Vector2 touchPos) {   }

    @Override
    public void OnPressUpdate(Vector2 touchPos) {

    }

    @Override
    public void OnRawAccelerometerUpdate(Vector3 rawAccelerometerVector)
    {
        // This changes the caller's vector. Raising y by 1 before normalizing biases the direction
        // toward +y, which SnowFlake turns into downward motion.
        rawAccelerometerVector.y += 1;

        //Store the fall direction so the snowflakes can use it:
        Vector3 dir = rawAccelerometerVector.nor();
        rawFallDirection = new Vector2(rawAccelerometerVector.x,rawAccelerometerVector.y);
        fallDirection = new Vector2(dir.x,dir.y);
        // Sum of the absolute unit components; (0.6, 0.8) gives 1.4.
        fallSpeed = Math.abs(dir.x) + Math.abs(dir.y);
    }

    @Override
    public String GetInfoText() { return null; }
}
