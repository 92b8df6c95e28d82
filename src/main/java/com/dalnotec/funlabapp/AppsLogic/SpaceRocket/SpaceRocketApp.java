/*
 * Runs the rocket game. LoadAssets puts a launch pad, the rocket, 20 coins and 20 enemies on the
 * shared stage. After a fresh load, two self-rescheduling timer chains spawn pool members in turn.
 * Touch updates change the rocket's targetDir. Update moves everything, counts coins the rocket
 * overlaps and draws red outlines, and UpdateCamera follows the rocket upward. Coin, Enemy and
 * Rocket cast funLabApp.currentApp to this class, so this app must be current while they run.
 */
package com.dalnotec.funlabapp.AppsLogic.SpaceRocket;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.ArrayList;
import java.util.List;

public class SpaceRocketApp extends BaseApp
{
    public Rocket rocket;
    public List<Coin> coins;
    public List<Enemy> enemies;
    /**
     * Index of the next pooled coin to spawn; it wraps to 0 after the last one.
     */
    public int currentCoinId = 0;
    public int coinsCollected = 0;
    public int currentEnemyId = 0;

    public SpaceRocketApp(FunLabApp appInstanceIn)
    {
        super(appInstanceIn);

    }

    @Override
    public void LoadAssets()
    {
        //Add the launch pad to the bottom left:
        Texture pad = new Texture("launchpad.png");
        Image padImage = new Image(pad);
        padImage.setPosition(0,0);
        funLabApp.stage.addActor(padImage);

        //Add the rocket:
        rocket = new Rocket(funLabApp);

        //Add 20 coins:
        coins = new ArrayList<Coin>();
        for(int i = 0; i < 20;i++)
        {
            coins.add(new Coin(funLabApp));
        }

        //Add 20 enemies:
        enemies = new ArrayList<Enemy>();
        for(int i = 0; i < 20;i++)
        {
            enemies.add(new Enemy(funLabApp));
        }

        //Setup a shapeRenderer to debug poly collisions
        shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void OnLoadingScreenHidden(boolean assetsJustLoaded)
    {
        // Only on a fresh load, so showing the app again does not start a second pair of chains.
        if (assetsJustLoaded) {
            // Each chain reschedules itself from inside its own task, so starting it twice would
            // double the spawn rate.
            ScheduleNextCoinSpawn();
            ScheduleNextEnemySpawn();
        }
    }

    private void ScheduleNextCoinSpawn()
    {
        // The delay comes from GetRandomInt(1,5) and is drawn again for every spawn.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Round robin over the pool: after index 19 the counter reaches 20 and resets to
                // 0. A coin still on screen is moved to a new spot when its turn comes.
                coins.get(currentCoinId).Spawn();

                currentCoinId++;
                if(currentCoinId >= coins.size())
                {
                    currentCoinId = 0;
                }

                //Schedule the next spawn:
                ScheduleNextCoinSpawn();
            }
        }, GetRandomInt(1,5));
    }

    private void ScheduleNextEnemySpawn()
    {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                enemies.get(currentEnemyId).Spawn();

                currentEnemyId++;
                if(currentEnemyId >= enemies.size())
                {
                    currentEnemyId = 0;
                }

                //Schedule the next spawn:
                ScheduleNextEnemySpawn();
            }
        }, GetRandomInt(1,5));
    }

    @Override
    public void Resize(float width, float height)
    {
    }

    @Override
    public Color GetBackgroundColor() { return new Color(0.9f, 0.9f, 1.0f, 1); }

    @Override
    public int GetNumPressesTillAd() { return -1; }

    @Override
    public int GetPressDelayMS() { return 0; }

    @Override
    public void OnPressStart(Vector2 touchPos) {   }

    @Override
    public void OnPressEnd(Vector2 touchPos) {
        rocket.returnToCenter = true;
    }

    @Override
    public void OnPressUpdate(Vector2 touchPos) {
        //Check if player presses to the left or right:

        if(touchPos.x - (rocket.pos.x-512) < funLabApp.camera.viewportWidth * 0.25f)
        {
            //Pressing left, rotate the rocket left (if not already left):
            rocket.returnToCenter = false;
            // Each update call moves 0.1, so about 10 calls reach full steer, clamped at -1.
            rocket.targetDir -= 0.1f;
            if(rocket.targetDir < -1)
            {
                rocket.targetDir = -1;
            }
        }
        else if(touchPos.x - (rocket.pos.x-512) > funLabApp.camera.viewportWidth * 0.75f)
        {
            //Pressing right, rotate the rocket to the right (if not already right):
            rocket.returnToCenter = false;
            rocket.targetDir += 0.1f;
            if(rocket.targetDir > 1)
            {
                rocket.targetDir = 1;
            }
        }
        else
        {
            rocket.returnToCenter = true;
        }

    }

    @Override
    public void Update(float deltaTime)
    {
        // The rocket moves first so collision tests use its polygon at this frame's position.
        rocket.Update(deltaTime);

        for(Coin coin : coins)
        {
            coin.Update(deltaTime);

            Intersector.MinimumTranslationVector minimumTranslationVector = new Intersector.MinimumTranslationVector();
            // Only visible coins are tested, and a hit hides the coin, so it is counted once.
            if(coin.image.isVisible() && Intersector.overlapConvexPolygons(rocket.poly, coin.poly,minimumTranslationVector)){
                //Disappear coin and count up coin counter:
                coin.image.setVisible(false);
                coinsCollected++;
            }
        }

        for(Enemy enemy : enemies)
        {
            enemy.Update(deltaTime);
        }


        // Outlines are drawn in red in world space using the camera matrix.
        shapeRenderer.setProjectionMatrix(funLabApp.camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(1, 0, 0, 1);
        shapeRenderer.polygon(rocket.poly.getTransformedVertices());

        for(Coin coin : coins)
        {
            if(coin.image.isVisible())
                shapeRenderer.polygon(coin.poly.getTransformedVertices());
        }

        for(Enemy enemy : enemies)
        {
            if(enemy.image.isVisible())
                shapeRenderer.polygon(enemy.poly.getTransformedVertices());
        }

        shapeRenderer.end();
    }

    /**
     * Created in LoadAssets, so Update must not run before it.
     */
    ShapeRenderer shapeRenderer;

    @Override
    public void UpdateCamera(OrthographicCamera camera) {

        Log("a" , 10f);

        // Adding half the zoomed view height to rocket.pos.y - 100 puts the view's bottom 100
        // units below the rocket. At the start the rocket is at y 100, so the bottom is at y 0 and
        // the launch pad is in view.
        float distanceFromRocket = camera.viewportHeight * 0.5f * camera.zoom;

        // The -512 and +512 cancel, leaving the camera x at rocket.pos.x + 100.
        camera.position.x = rocket.pos.x - 512 + 512 + 100;
        camera.position.y = distanceFromRocket + (rocket.pos.y - 100);
    }

    @Override
    public String GetInfoText() { return null; }
}
