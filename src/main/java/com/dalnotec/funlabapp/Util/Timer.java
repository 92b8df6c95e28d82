package com.dalnotec.funlabapp.Util;

/**
 * Runs a runnable once the interval has passed, or again and again when repeating. It is driven
 * by its owner's Update calls.
 */
public class Timer
{
    public double intervalSec;
    private final boolean repeat;
    private final Runnable runnable;
    private double elapsedSec;
    private boolean valid = true;

    public Timer(double intervalSec, boolean repeat, Runnable runnable)
    {
        this.intervalSec = intervalSec;
        this.repeat = repeat;
        this.runnable = runnable;
    }

    public void Update(float delta)
    {
        if (!valid) {
            return;
        }
        elapsedSec += delta;
        if (elapsedSec >= intervalSec) {
            elapsedSec = 0;
            valid = repeat;
            runnable.run();
        }
    }

    /**
     * Stops the timer for good.
     */
    public void Invalidate()
    {
        valid = false;
    }
}
