/*
 * Moves one car along its path by elapsed time. start picks a region and sets the state and the
 * start and target points for state 0. draw adds the frame's delta, steps past every state whose
 * duration has run out, then places the car by linear interpolation between startPos and
 * targetPos. A station car uses its station index to pick a pump, and a highway car runs its whole
 * lane in one state. As a Pool.Poolable, reset clears the flags, and init or initHighway must run
 * before the next draw.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/**
 * A pooled car. A station car drives through the states 0 approaching, 1 entering, 2 waiting,
 * 3 pumping and 4 leaving, then dies (state 5). A highway car crosses its lane once and dies.
 */
public class Car implements Pool.Poolable {
    // Seconds spent in each station state, and for one highway crossing.
    private final static float[] StateDurations = {6, 6, 2, 8, 6};
    /**
     * A crossing runs from -200 to 1736 in x, 1936 units in 45 seconds, so a highway car covers
     * about 43 units a second.
     */
    private final static float HighwayDuration = 45;

    // Where station cars come from and go to, and where they stop at each of the four pumps.
    private final static Vector2 StationEntry = new Vector2(-100, 560);
    private final static Vector2 StationEntrance = new Vector2(520, 640);
    private final static Vector2 StationExit = new Vector2(1600, 980);
    private final static Vector2[] PumpPositions = {
            new Vector2(640, 690), new Vector2(700, 725), new Vector2(760, 755), new Vector2(820, 785)};
    /**
     * The waiting spot lies 50 left of and 30 below the pump: state 1 ends there, and state 2
     * rolls from there to the pump.
     */
    private final static Vector2 WaitOffset = new Vector2(-50, -30);

    /**
     * The y of each highway lane, indexed by laneId 0 to 3.
     */
    private final static float[] LaneY = {60, 110, 160, 210};

    private GasStationApp app;
    private TextureRegion region;

    public boolean alive;
    public boolean highway;
    public int state;
    public float timeInCurrentState;
    public int targetStation = -1;
    public int laneId = -1;
    public Vector2 startPos = new Vector2();
    public Vector2 pos = new Vector2();
    public Vector2 targetPos = new Vector2();

    public Car(GasStationApp app) {
        this.app = app;
    }

    /**
     * A car heading for the pump of the given station (0 to 3).
     */
    public void init(int station) {
        start(false, station, -1);
    }

    public void initHighway(int lane) {
        start(true, -1, lane);
    }

    private void start(boolean highway, int station, int lane) {
        Array<TextureAtlas.AtlasRegion> regions = app.carsAtlas.findRegions("car");
        // Picks a random region named car from the atlas, with bounds 0 and size - 1.
        region = regions.get(app.GetRandomInt(0, regions.size - 1));
        alive = true;
        this.highway = highway;
        targetStation = station;
        laneId = lane;
        state = 0;
        timeInCurrentState = 0;
        // Both positions are computed after highway, station, lane and state are set, because both
        // read those fields; pos is a copy, so a later lerp leaves startPos alone.
        startPos = getStartPosForCurrentState();
        pos = startPos.cpy();
        targetPos = getTargetPosForCurrentState();
    }

    @Override
    public void reset() {
        // Only the flags and ids are cleared; region, highway and the positions stay until the
        // next start overwrites them.
        alive = false;
        state = 0;
        timeInCurrentState = 0;
        targetStation = -1;
        laneId = -1;
    }

    public Vector2 getStartPosForCurrentState() {
        if (highway) {
            // Even lanes run left to right, odd lanes right to left.
            return new Vector2(laneId % 2 == 0 ? -200 : 1736, LaneY[laneId]);
        }
        // States 3 and 4 fall to the default, so the pumping car stands at its pump and the
        // leaving car starts from it.
        switch (state) {
            case 0: return StationEntry.cpy();
            case 1: return StationEntrance.cpy();
            case 2: return PumpPositions[targetStation].cpy().add(WaitOffset);
            default: return PumpPositions[targetStation].cpy();
        }
    }

    public Vector2 getTargetPosForCurrentState() {
        if (highway) {
            return new Vector2(laneId % 2 == 0 ? 1736 : -200, LaneY[laneId]);
        }
        // States 2 and 3 both target the pump: in state 2 the car rolls from the wait spot to the
        // pump, and in state 3 start and target are equal, so it stands still for 8 seconds.
        switch (state) {
            case 0: return StationEntrance.cpy();
            case 1: return PumpPositions[targetStation].cpy().add(WaitOffset);
            case 4: return StationExit.cpy();
            default: return PumpPositions[targetStation].cpy();
        }
    }

    private float getStateDuration() {
        return highway ? HighwayDuration : StateDurations[state];
    }

    public void draw(SpriteBatch batch, float delta) {
        if (!alive) {
            return;
        }
        timeInCurrentState += delta;
        // The loop lets one long frame pass several states. For example, 4 s into state 0 with a
        // delta of 9 gives 13, which becomes 7 in state 1 and then 1 in state 2, whose 2 s have
        // not yet run out.
        while (timeInCurrentState >= getStateDuration()) {
            timeInCurrentState -= getStateDuration();
            // A highway car, or a car in state 4, dies when its time runs out and is not drawn
            // that frame; state 5 marks it as done.
            if (highway || state == 4) {
                alive = false;
                state = 5;
                return;
            }
            state++;
            startPos = getStartPosForCurrentState();
            targetPos = getTargetPosForCurrentState();
        }
        // Progress is the time so far over the duration, from 0 up to just under 1; for example, 3
        // s into the 6 s state 1 puts the car halfway from the entrance to the wait spot.
        pos = startPos.cpy().lerp(targetPos, timeInCurrentState / getStateDuration());
        // pos is the bottom centre of the region, so x is moved left by half its width.
        batch.draw(region, pos.x - region.getRegionWidth() * 0.5f, pos.y);
    }
}
