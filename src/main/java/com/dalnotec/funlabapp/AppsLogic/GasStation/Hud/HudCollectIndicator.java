/*
 * Shows a rising, fading "+amount" popup with a currency icon above one building in the HUD. Spawn
 * loads the icon and text, records the start time and enters the animating state. Update runs
 * every frame: it projects the building's world position to the HUD, places the popup there and
 * animates it for 1.5 s before switching back to hidden. One instance holds one popup, so a new
 * Spawn restarts any animation in progress.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Hud;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.Building;
import com.dalnotec.funlabapp.AppsLogic.GasStation.CurrenciesController.Currency;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.AppsLogic.GasStation.NumUtil;
import com.dalnotec.funlabapp.Util.TimeUtil;

public class HudCollectIndicator {
    private GasStationApp app;
    private Vector3 pos;

    private int buildingId;
    private int tag;
    /**
     * 0 means hidden and 1 means animating. Spawn sets 1, and Update sets 0 once the time is up.
     */
    private int state;
    /**
     * Start of the current animation, read from TimeUtil.GetUnixTimeSec and compared against the
     * same clock in Update.
     */
    private double stateStartTime;
    private Table payoutTable;
    private Image currencyImage;
    private Label payoutLabel;


    public HudCollectIndicator(GasStationApp app, Skin skin, Stage hudStage, Vector3 pos, int tag, int buildingId) {
        this.app = app;
        this.pos = pos;
        this.tag=tag;
        this.buildingId=buildingId;
        state = 0;
        stateStartTime = TimeUtil.GetUnixTimeSec();

        payoutTable = new Table(skin);
        currencyImage = new Image(skin, "iconMoney");
        payoutTable.add(currencyImage).width(19).height(20);

        payoutLabel = new Label("1.254", skin, "largeSubText");
        payoutTable.add(payoutLabel).padBottom(0);

        payoutTable.setWidth(107);
        hudStage.addActor(payoutTable);
        payoutTable.setVisible(false);
    }

    public void Spawn(Currency currency, int amount) {
        payoutTable.setVisible(true);
        state = 1;
        stateStartTime = TimeUtil.GetUnixTimeSec();
        currencyImage.setDrawable(app.skin, currency.getIconName());
        payoutLabel.setText("+"+NumUtil.Format(amount));
        // Both start fully transparent, and Update sets the real alpha from elapsed time; the sine
        // curve it uses is 0 at the start.
        payoutLabel.setColor(1, 1, 1, 0);
        currencyImage.setColor(1, 1, 1, 0);
    }

    public void Update() {
        switch (state) {
            case 0:
                payoutTable.setVisible(false);
                return;
        }


        payoutTable.setVisible(true);

        // The pumps follow the pump slot layout, so the popup tracks the pump's current position.
        if (buildingId >= Building.Pump0Id && buildingId <= Building.Pump3Id) {
            if (app.buildingController.getNumberOfPumps() == 1) {
                //                     X,       Y
                // 0: 710, 797
                if (tag == 0) pos = new Vector3(710,797,0);
            }else{
                if (app.buildingController.getNumberOfPumps() == 2) {
                    if (tag == 0) pos = new Vector3(695,785,0);
                    if (tag == 1) pos = new Vector3(750,815,0);
                }else

                if (app.buildingController.getNumberOfPumps() == 3) {
                    if (tag == 0) pos = new Vector3(660,775,0);
                    if (tag == 1) pos = new Vector3(720,800,0);
                    if (tag == 2) pos = new Vector3(780,825,0);
                }else

                if (app.buildingController.getNumberOfPumps() == 4) {
                    if (tag == 0) pos = new Vector3(655,750,0);
                    if (tag == 1) pos = new Vector3(710,785,0);
                    if (tag == 2) pos = new Vector3(764,815,0);
                    if (tag == 3) pos = new Vector3(820,845,0);
                }
            }
        }

        // Projects through the game camera and scales by hudWorldScale, just as the building
        // marker does, so the popup lines up with that marker's payout bar at the same offset.
        Vector3 p = app.funLabApp.camera.project(new Vector3(pos.x,pos.y,0));
        p.scl(app.hud.hudWorldScale);

        // The base position is set fresh each frame, so the rise added below is an absolute offset
        // from it and does not build up across frames.
        payoutTable.setPosition(p.x-12, p.y+19);

        if (state == 1) {
            // The popup lives 1.5; progress runs from 0 to 1 over that time. At progress 0.25 it
            // has risen 6 px and alpha is sin(π/4) ≈ 0.71.
            double elapsed = TimeUtil.GetUnixTimeSec() - stateStartTime;
            double duration = 1.5f;
            double progress = elapsed/duration;
            // After 1.5 s the popup switches to state 0 and is hidden on the next Update; on this
            // last frame it keeps its previous alpha.
            if (elapsed > duration) {
                state = 0;
            }else{
                payoutTable.setPosition(payoutTable.getX(), payoutTable.getY()+(float)progress*24);
                // sin(progress π) fades in and then out, peaking at full opacity halfway through
                // (0.75).
                payoutLabel.setColor(1, 1, 1, (float)Math.sin(progress*Math.PI));
                currencyImage.setColor(1, 1, 1, (float)Math.sin(progress*Math.PI));
            }
        }
    }
}
