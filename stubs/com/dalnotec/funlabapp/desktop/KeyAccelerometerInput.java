package com.dalnotec.funlabapp.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.math.MathUtils;

/**
 * Stand-in for the device's accelerometer: the arrow keys tilt an upright phone (gravity 0, 9.81,
 * 0) by up to 90 degrees each way (lying flat), 45 degrees a second while held, and the tilt stays
 * where it is left. Space shakes while held.
 */
public class KeyAccelerometerInput extends DefaultLwjgl3Input
{
    private static final float GRAVITY = 9.81f;
    private static final float MAX_TILT = 90.0f;
    private static final float TILT_SPEED = 45.0f;
    private static final float SHAKE_FORCE = 15.0f;

    /** Degrees; positive tiltX lowers the left edge, positive tiltY leans the top away. */
    public float tiltX;
    public float tiltY;
    public boolean shaking;
    private boolean shakeKeyDown;
    private int shakeSign = 1;

    public KeyAccelerometerInput(Lwjgl3Window window)
    {
        super(window);
    }

    @Override
    public void update()
    {
        super.update();
        final float step = TILT_SPEED * Gdx.graphics.getDeltaTime();
        if (isKeyPressed(Input.Keys.LEFT)) tiltX = Math.min(tiltX + step, MAX_TILT);
        if (isKeyPressed(Input.Keys.RIGHT)) tiltX = Math.max(tiltX - step, -MAX_TILT);
        if (isKeyPressed(Input.Keys.UP)) tiltY = Math.min(tiltY + step, MAX_TILT);
        if (isKeyPressed(Input.Keys.DOWN)) tiltY = Math.max(tiltY - step, -MAX_TILT);
        final boolean shakeKey = isKeyPressed(Input.Keys.SPACE);
        if (shakeKey != shakeKeyDown) {
            shaking = shakeKey;
            shakeKeyDown = shakeKey;
        }
        shakeSign = -shakeSign;
    }

    @Override
    public float getAccelerometerX()
    {
        return GRAVITY * MathUtils.sinDeg(tiltX) + (shaking ? shakeSign * SHAKE_FORCE : 0);
    }

    @Override
    public float getAccelerometerY()
    {
        return GRAVITY * MathUtils.cosDeg(tiltX) * MathUtils.cosDeg(tiltY);
    }

    @Override
    public float getAccelerometerZ()
    {
        return GRAVITY * MathUtils.cosDeg(tiltX) * MathUtils.sinDeg(tiltY);
    }

    @Override
    public boolean isPeripheralAvailable(Peripheral peripheral)
    {
        return peripheral == Peripheral.Accelerometer || super.isPeripheralAvailable(peripheral);
    }
}
