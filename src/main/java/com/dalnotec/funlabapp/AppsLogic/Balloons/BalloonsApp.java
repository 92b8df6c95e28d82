package com.dalnotec.funlabapp.AppsLogic.Balloons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Balloon game. The player's balloon (logic 1) rises and is steered sideways by the tilt while the
 * camera follows it up. Obstacles appear above the view, and a balloon that meets one pops. A press
 * after the player's balloon has popped starts a new round.
 */
public class BalloonsApp extends BaseApp
{
    public List<Texture> balloonTextures;
    public List<Texture> obstacleTextures;
    public float accelerometerX;
    private SpriteBatch batch;
    private List<Balloon> balloons;
    private List<Obstacle> obstacles;
    private Balloon playerBalloon;

    public BalloonsApp(FunLabApp app)
    {
        super(app);
    }

    @Override
    public void LoadAssets()
    {
        batch = new SpriteBatch();

        balloonTextures = new ArrayList<Texture>();
        obstacleTextures = new ArrayList<Texture>();
        for (int i = 0; i < 3; i++) {
            balloonTextures.add(new Texture("balloon" + i + ".png"));
            obstacleTextures.add(new Texture("obstacle" + i + ".png"));
        }

        // Index 0 pops a balloon, index 1 plays as a balloon appears.
        soundEffects.add(Gdx.audio.newSound(Gdx.files.internal("pop.wav")));
        soundEffects.add(Gdx.audio.newSound(Gdx.files.internal("sfx0.wav")));

        StartRound();
    }

    private void StartRound()
    {
        // Drops the pending spawns of the last round.
        Timer.instance().clear();

        balloons = new ArrayList<Balloon>();
        obstacles = new ArrayList<Obstacle>();
        playerBalloon = new Balloon(this, 1, GetRandomInt(0, 2), 0.5f, 512, 100, 200);
        balloons.add(playerBalloon);

        // A new obstacle every 2 seconds; each places itself above the view as it appears.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                obstacles.add(new Obstacle(BalloonsApp.this, 0, 0, 0, GetRandomInt(100, 924), 0, 0));
            }
        }, 1, 2);
    }

    @Override
    public void Update(float deltaTime)
    {
        batch.setProjectionMatrix(funLabApp.camera.combined);
        batch.begin();
        for (final Obstacle obstacle : obstacles) {
            obstacle.draw(batch, deltaTime);
        }
        for (final Balloon balloon : balloons) {
            if (balloon.alive) {
                balloon.draw(batch, deltaTime);
            }
        }
        batch.end();

        for (final Balloon balloon : balloons) {
            if (balloon.alive && balloon.spawned) {
                for (final Obstacle obstacle : obstacles) {
                    if (obstacle.spawned && Overlaps(balloon.pos, balloonTextures.get(balloon.colorId), obstacle.pos, obstacleTextures.get(obstacle.textId))) {
                        balloon.alive = false;
                        StopAndPlaySfx(0, 0.1f, 0.15f, false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Both positions are the bottom centre of their texture, as drawn.
     */
    private static boolean Overlaps(Vector2 posA, Texture texA, Vector2 posB, Texture texB)
    {
        return Math.abs(posA.x - posB.x) * 2 < texA.getWidth() + texB.getWidth()
                && posA.y < posB.y + texB.getHeight() && posB.y < posA.y + texA.getHeight();
    }

    @Override
    public void UpdateCamera(OrthographicCamera camera)
    {
        // Keeps the player's balloon in the lower quarter of the view, never below the start.
        camera.position.x = camera.viewportWidth * 0.5f;
        camera.position.y = Math.max(camera.viewportHeight * 0.5f, playerBalloon.pos.y + camera.viewportHeight * 0.25f);
    }

    @Override
    public void OnRawAccelerometerUpdate(Vector3 vec)
    {
        accelerometerX = vec.x;
    }

    @Override
    public void OnPressStart(Vector2 pressPos)
    {
        if (!playerBalloon.alive) {
            StartRound();
        }
    }

    @Override
    public Color GetBackgroundColor()
    {
        return new Color(0.55f, 0.8f, 1.0f, 1.0f);
    }

    @Override
    public String GetInfoText()
    {
        return "Tilt your device to steer the balloon!";
    }
}
