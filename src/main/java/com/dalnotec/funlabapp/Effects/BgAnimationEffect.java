package com.dalnotec.funlabapp.Effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.dalnotec.funlabapp.FunLabApp;

/**
 * Flips the current app's backgrounds from firstBg to lastBg, one every delayBetweenBgs seconds,
 * driven by an action on the stage. Stop returns to background 0.
 */
public class BgAnimationEffect
{
    public float delayBetweenBgs = 0.1f;
    private final FunLabApp funLabApp;
    private final int firstBg;
    private final int lastBg;
    private Action action;

    public BgAnimationEffect(final FunLabApp app, int firstBg, int lastBg)
    {
        funLabApp = app;
        this.firstBg = firstBg;
        this.lastBg = lastBg;
    }

    /**
     * Runs through the range the given number of times; -1 repeats for ever.
     */
    public void Start(int times)
    {
        Stop();
        final SequenceAction cycle = new SequenceAction();
        for (int i = firstBg; i <= lastBg; ++i) {
            final int index = i;
            cycle.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    funLabApp.currentApp.ShowBg(index);
                }
            }));
            cycle.addAction(Actions.delay(delayBetweenBgs));
        }
        action = (times < 0) ? Actions.forever(cycle) : Actions.repeat(times, cycle);
        funLabApp.stage.addAction(action);
    }

    public void Stop()
    {
        if (action != null) {
            funLabApp.stage.getRoot().removeAction(action);
            action = null;
        }
        funLabApp.currentApp.ShowBg(0);
    }
}
