/*
 * Shows a centred balloon near the bottom of the HUD with the text for the current tutorial step,
 * and hides it from step 3 on. Update has to run every frame, because it both advances the step
 * when the shop is finished and places the balloon again, so the balloon follows changes in HUD
 * size. Here the step only moves from 1 to 2.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Hud;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.Building;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;

/**
 * The tutorial's text for each step below 3. It moves step 1 on to 2 once the shop is built.
 */
public class HudTutorialBalloon {
    /**
     * Indexed by tutorial step; its length is the step at which the balloon hides.
     */
    private final static String[] Texts = {
            "Welcome to your gas station! Open the BUILD menu and buy your first shop.",
            "Your shop is being built. Tap it to finish it now with gems, or wait a moment.",
            "Your shop is open! Open the BUILD menu to grow your gas station."};

    private GasStationApp app;
    private Table balloonTable;
    private Label balloonLabel;

    public HudTutorialBalloon(GasStationApp app, Skin skin, Stage hudStage) {
        this.app = app;
        balloonLabel = new Label("", skin, "largeSubText");
        balloonLabel.setWrap(true);
        balloonLabel.setAlignment(Align.center);

        balloonTable = new Table(skin);
        balloonTable.background("cellBg");
        // A fixed width of 300 makes long texts wrap onto more lines instead of widening the
        // balloon.
        balloonTable.add(balloonLabel).width(300).pad(12);
        balloonTable.pack();
        hudStage.addActor(balloonTable);
    }

    public void Update() {
        // Step 1 becomes 2 once the shop reaches the built state, and the change is marked for
        // saving.
        if (app.settingsController.tutorialState == 1 && app.buildingController.shop.state == Building.StateBuildId) {
            app.settingsController.tutorialState = 2;
            app.gameStateController.invalidate();
        }

        int step = app.settingsController.tutorialState;
        balloonTable.setVisible(step < Texts.length);
        if (step < Texts.length) {
            balloonLabel.setText(Texts[step]);
            // Centred across the HUD, 40 units above its bottom; for example, a 1000 wide stage
            // and a 324 wide table give x = 338.
            balloonTable.setPosition((app.hud.hudStage.getWidth() - balloonTable.getWidth()) * 0.5f, 40);
        }
    }
}
