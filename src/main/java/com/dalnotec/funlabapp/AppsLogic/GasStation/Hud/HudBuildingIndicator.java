/*
 * Keeps a clickable HUD marker over one building: an icon, a status bar, an upgrade bar with level
 * and time left, a payout bar with level and money or countdown, a staff counter and a tutorial
 * arrow. Update runs each frame and reads the building's state from buildingController to decide
 * which pieces show and what their labels say. It then projects the building's world position to
 * HUD coordinates and places every piece relative to that point. Clicks on the icon or either bar
 * go to OnClick, which collects money, claims the casino or tank, or opens a details or rush
 * dialog depending on that state.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Hud;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.Building;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.BuildingDetailsDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.ClaimDailyBonusDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.FuelShopDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.RushDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.AppsLogic.GasStation.NumUtil;
import com.dalnotec.funlabapp.Util.TimeUtil;

public class HudBuildingIndicator {
    private GasStationApp app;
    private Vector3 pos;
    private String icon;
    /**
     * Slot index of this pump among the pumps. Together with the pump count, Update uses it to
     * pick the station position.
     */
    private int tag;
    private int buildingId;
    private Image statusBarView;
    private Image indicatorView;
    private Table upgradeTable;
    private Label upgradeLabel;
    private Label buildingLevelLabel;
    private Table payoutTable;
    private Label payoutLabel;
    private Label payoutLevelLabel;
    private Stack numStaffMemberStack;
    private Label numStaffMemberLabel;
    private Image tutorialArrow;


    /**
     * Builds every actor once and adds it to the HUD stage; Update only moves, relabels and shows
     * or hides them. The building must exist in buildingController, because its level is read
     * here.
     */
    public HudBuildingIndicator(GasStationApp app, Skin skin, Stage hudStage, String icon, Vector3 pos, int tag, int buildingId) {
        this.app = app;
        this.pos = pos;
        this.icon=icon;
        this.tag=tag;
        this.buildingId=buildingId;
        statusBarView = new Image(skin, "buildingInfoBar");
        hudStage.addActor(statusBarView);
        indicatorView = new Image(skin, icon);
        hudStage.addActor(indicatorView);
        indicatorView.addListener(new ClickListener() {
                                      @Override
                                      public void clicked(InputEvent event, float x, float y) {
                                          OnClick();
                                      }
                                  }
        );

        Building building = app.buildingController.getBuilding(buildingId);



        upgradeTable = new Table(skin);
        Stack buildingLevelStackView=new Stack();
        Image buildingLevelImage = new Image(skin, "levelIndicator");
        buildingLevelStackView.addActor(buildingLevelImage);
        buildingLevelImage.setSize( 25, 25);
        Container levelContainerBG = new Container();
        // The level text is level+1, so level 0 shows "1". Update keeps both badges current.
        buildingLevelLabel = new Label(Integer.toString(building.level+1), skin, "mediumSubText");
        buildingLevelLabel.setSize( 25, 25);
        buildingLevelLabel.setAlignment(Align.center);
        levelContainerBG.setActor(buildingLevelLabel);
        levelContainerBG.padBottom(1);
        buildingLevelStackView.addActor(levelContainerBG);
        upgradeTable.add(buildingLevelStackView).size(25, 25).padLeft(-10).padBottom(2);

        // Placeholder text that Update replaces while the building is being built or upgraded.
        upgradeLabel = new Label("3d20h", skin, "mediumSubText");
        upgradeLabel.setAlignment(Align.center);
        upgradeTable.add(upgradeLabel).expandX().align(Align.center).padBottom(2);

        Image buildingIconView = new Image(skin, "icon_building");
        upgradeTable.add(buildingIconView).width(16).height(18).padRight(4);

        // Both bars are 107 px wide and are placed at nearly the same point in Update, so they
        // share one slot and the building state decides which one shows.
        upgradeTable.setWidth(107);
        hudStage.addActor(upgradeTable);
        upgradeTable.setVisible(false);

        // The casino and the tank show no level badge or icon in either bar, only text.
        if (buildingId == Building.CasinoId || buildingId == Building.TankId) {
            buildingIconView.setVisible(false);
            buildingLevelStackView.setVisible(false);
        }

        upgradeTable.addListener(new ClickListener() {
                                      @Override
                                      public void clicked(InputEvent event, float x, float y) {
                                          OnClick();
                                      }
                                  }
        );




        payoutTable = new Table(skin);
        Stack payoutLevelStackView=new Stack();
        Image payoutLevelImage = new Image(skin, "levelIndicator");
        payoutLevelStackView.addActor(payoutLevelImage);
        payoutLevelImage.setSize( 25, 25);
        Container payoutLevelContainerBG = new Container();
        payoutLevelLabel = new Label(Integer.toString(building.level+1), skin, "mediumSubText");
        payoutLevelLabel.setSize( 25, 25);
        payoutLevelLabel.setAlignment(Align.center);
        payoutLevelContainerBG.setActor(payoutLevelLabel);
        payoutLevelContainerBG.padBottom(1);
        payoutLevelStackView.addActor(payoutLevelContainerBG);
        payoutTable.add(payoutLevelStackView).size(25, 25).padLeft(-10);

        payoutLabel = new Label("1.254", skin, "mediumSubText");
        payoutTable.add(payoutLabel).expandX().align(Align.center).padBottom(1);

        Image payoutIconView = new Image(skin, "iconMoney");
        payoutTable.add(payoutIconView).width(19).height(20).padRight(4);

        if (buildingId == Building.CasinoId || buildingId == Building.TankId) {
            payoutIconView.setVisible(false);
            payoutLevelStackView.setVisible(false);
        }

        payoutTable.setWidth(107);
        hudStage.addActor(payoutTable);
        payoutTable.setVisible(false);

        payoutTable.addListener(new ClickListener() {
                                     @Override
                                     public void clicked(InputEvent event, float x, float y) {
                                         OnClick();
                                     }
                                 }
        );


        // Staff counter badge: a 33×15 background with the count padded 13 px in from the left.
        // Its visibility is set at the end of Update.
        numStaffMemberStack=new Stack();
        Image numStaffBGView = new Image(skin, "hudStaffCounter");
        numStaffBGView.setSize(33, 15);
        numStaffMemberStack.addActor(numStaffBGView);
        Container numStaffContainerBG = new Container();
        numStaffMemberLabel = new Label("0", skin, "mediumLargeSubText");
        numStaffMemberLabel.setSize(33, 15);
        numStaffMemberLabel.setAlignment(Align.center);
        numStaffContainerBG.setActor(numStaffMemberLabel);
        numStaffContainerBG.setSize( 33, 15);
        numStaffContainerBG.padLeft(13);
        numStaffContainerBG.padTop(2);
        numStaffMemberStack.addActor(numStaffContainerBG);
        numStaffMemberStack.setSize(33, 15);
        hudStage.addActor(numStaffMemberStack);


        // Hidden until Update sees tutorial state 1 on the shop.
        tutorialArrow = new Image(skin, "tutorial_arrow_down");
        hudStage.addActor(tutorialArrow);
        tutorialArrow.setVisible(false);
    }

    /**
     * Reads the building afresh on every call, so state changes made by OnClick or by dialogs
     * appear on the next frame.
     */
    public void Update() {
        Building building = app.buildingController.getBuilding(buildingId);

        // Not built hides everything and returns before positions, labels and the tutorial arrow
        // are updated for this frame.
        switch (building.state) {
            case Building.StateNotBuildId:
                indicatorView.setVisible(false);
                statusBarView.setVisible(false);
                upgradeTable.setVisible(false);
                payoutTable.setVisible(false);
                numStaffMemberStack.setVisible(false);

                return;
            case Building.StateBuildId:
                indicatorView.setVisible(true);
                // The sign never shows a status bar, payout bar or staff counter, and its click
                // when built always opens details.
                statusBarView.setVisible(buildingId!=Building.SignId);
                upgradeTable.setVisible(false);
                payoutTable.setVisible(buildingId!=Building.SignId);
                break;
            case Building.StateBuildingId:
                indicatorView.setVisible(true);
                statusBarView.setVisible(true);
                upgradeTable.setVisible(true);
                payoutTable.setVisible(false);
                break;
            case Building.StateUpgradingId:
                indicatorView.setVisible(true);
                statusBarView.setVisible(true);
                upgradeTable.setVisible(true);
                payoutTable.setVisible(false);
                break;
        }

        // Station icons are repositioned by pump count along a diagonal; with 3 pumps, for
        // example, tag 1 sits at (720, 800). A tag with no entry for the current count, or a count
        // outside 1 to 4, keeps the previous position.
        if (icon.equals("icon_station")) {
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

        // Both level badges are refreshed every frame, so a finished upgrade shows without
        // rebuilding the actors.
        buildingLevelLabel.setText(Integer.toString(building.level+1));
        payoutLevelLabel.setText(Integer.toString(building.level+1));

        // When built, only the payout bar is visible, so the text goes there; the building and
        // upgrading states write into the upgrade bar instead.
        if (building.state == Building.StateBuildId) {
            if (building.id == Building.CasinoId){
                payoutLabel.setText("Claim Bonus!");
            }else if (building.id == Building.TankId){
                payoutLabel.setText("Ready!");
            }else {
                if (building.spawnedMoney > 0) {
                    payoutLabel.setText(NumUtil.Format(building.spawnedMoney));
                } else {
                    // Countdown until the next payout: stateStartTime 1000, spawn duration 600 and
                    // now 1400 leave 200 to format. Whenever uncollected money has accumulated, it
                    // is shown instead.
                    double secondsLeft = building.stateStartTime+building.getMoneySpawnDuration()- TimeUtil.GetUnixTime();
                    payoutLabel.setText(NumUtil.FormatRemainingTime(secondsLeft));
                }
            }
        }else

        if (building.state == Building.StateBuildingId) {
            // The same countdown is measured against the build duration here and against the
            // upgrade duration in the next branch.
            double secondsLeft = building.stateStartTime+building.getBuildDuration()- TimeUtil.GetUnixTime();
            upgradeLabel.setText(NumUtil.FormatRemainingTime(secondsLeft));
        }else

        if (building.state == Building.StateUpgradingId) {
            double secondsLeft = building.stateStartTime+building.getUpgradeDuration()- TimeUtil.GetUnixTime();
            upgradeLabel.setText(NumUtil.FormatRemainingTime(secondsLeft));
        }

        // Converts the world position to screen coordinates through the game camera, then scales
        // x, y and z by hudWorldScale to reach HUD stage units. Every actor below is offset from
        // this point.
        Vector3 p = app.funLabApp.camera.project(new Vector3(pos.x,pos.y,0));
        p.scl(app.hud.hudWorldScale);

        indicatorView.setPosition(p.x, p.y);
        statusBarView.setPosition(p.x-12, p.y+5);
        upgradeTable.setPosition(p.x-12, p.y+18);
        payoutTable.setPosition(p.x-12, p.y+19);

        // The arrow bobs 10 px around a point 110 px above the marker. Multiplying the millisecond
        // clock by 0.01 inside the sine gives one full bob about every 628 ms.
        if (app.settingsController.tutorialState == 1 && building.id==Building.ShopId){
            tutorialArrow.setVisible(true);
            double arrowOffsetY = 110+10*Math.sin(System.currentTimeMillis()*0.01);
            tutorialArrow.setPosition(p.x-12, p.y+(float)arrowOffsetY);
        }else{
            tutorialArrow.setVisible(false);
        }

        numStaffMemberStack.setPosition(p.x+24, p.y+91);
        // Counts the staff members currently assigned to this building, recomputed each frame.
        numStaffMemberLabel.setText( Integer.toString(app.staffController.getAssignedStaff(building.staff).size));
        // Hidden for the sign, the tank and the casino, and for any building that isBuild rejects.
        // The not-built state has already hidden it and returned above.
        numStaffMemberStack.setVisible(building.isBuild()&&building.id!=Building.SignId&&building.id!=Building.TankId&&building.id!=Building.CasinoId);
    }


    /**
     * Handles a click on the icon or on either bar. The building's state and id choose the branch,
     * and most branches play a sound and then either change game state directly or open a dialog.
     */
    public void OnClick() {
        Building building = app.buildingController.getBuilding(buildingId);


        // Built is the only state that can pay out. Building and upgrading offer a rush dialog
        // instead.
        if (building.state == Building.StateBuildId) {
            // The casino and the tank use upgrading as a cooldown. Claiming moves them there and
            // restarts the timer, and their clicks while upgrading are ignored below.
            if (building.id == Building.CasinoId) {
                app.PlayCollectSound();
                // Claiming the casino starts its cooldown and opens the bonus dialog; this method
                // adds nothing to the currencies itself.
                building.state = Building.StateUpgradingId;
                building.stateStartTime = TimeUtil.GetUnixTime();
                new ClaimDailyBonusDialog(app.skin, app).show();
            }else

            if (building.id == Building.TankId) {
                app.PlayCollectSound();
                building.state = Building.StateUpgradingId;
                building.stateStartTime = TimeUtil.GetUnixTime();
                // A tank claim shows a fuel popup of 1 and then extends the fuel bonus.
                app.hud.SpawnCollectIndicator(building.id, app.currenciesController.fuel, 1);
                // If the bonus has already lapsed, the extension starts from now; otherwise it
                // stacks on the remaining time, and the result is capped at MaxFuelDuration×3600
                // past now. With FuelDuration 4 and MaxFuelDuration 12, a bonus with 10×3600 left
                // would reach 14×3600 and be cut back to 12×3600.
                if (app.currenciesController.fuel.bonusExpireTime < TimeUtil.GetUnixTime()) app.currenciesController.fuel.bonusExpireTime = TimeUtil.GetUnixTime();
                app.currenciesController.fuel.bonusExpireTime += (long)(FuelShopDialog.FuelDuration*3600);
                if (app.currenciesController.fuel.bonusExpireTime > TimeUtil.GetUnixTime()+FuelShopDialog.MaxFuelDuration*3600) app.currenciesController.fuel.bonusExpireTime = (long) (TimeUtil.GetUnixTime()+FuelShopDialog.MaxFuelDuration*3600);
                app.gameStateController.invalidate();
            }else

            if (building.id != Building.SignId &&  (building.spawnedMoney > 0||building.numSpawns > 0) ) {
                app.PlayCollectSound();
                // The popup is spawned before spawnedMoney is cleared, so it shows the collected
                // amount.
                app.hud.SpawnCollectIndicator(building.id, app.currenciesController.money, building.spawnedMoney);
                app.currenciesController.money.amount += building.spawnedMoney;
                building.spawnedMoney = 0;
                building.numSpawns = 0;
                // Resetting stateStartTime restarts the payout countdown shown in Update, and
                // notifications are rescheduled after that time changes.
                building.stateStartTime = TimeUtil.GetUnixTime();
                app.gameStateController.invalidate();
                app.rescheduleLocalPushNotifications();
            } else {
                app.PlayClickSound();
                // Opening the details dialog moves tutorial state 2 to 3; other tutorial states
                // are left unchanged.
                if(app.settingsController.tutorialState == 2){
                    app.settingsController.tutorialState = 3;
                    app.gameStateController.invalidate();
                }
                new BuildingDetailsDialog(app.skin, app, buildingId).show();
            }
        }else

        if (building.state == Building.StateBuildingId) {
            app.PlayClickSound();
            // The final argument is false here and true for the upgrade rush below; apart from the
            // message text, that is the only difference between the two dialogs.
            new RushDialog(app, app.skin, "RUSH", "Do you want to finish the build now?", "Yes", "No", buildingId, false).show();
        }else

        if (building.state == Building.StateUpgradingId) {
            if (building.id != Building.CasinoId && building.id != Building.TankId) {
                app.PlayClickSound();
                new RushDialog(app, app.skin,"RUSH", "Do you want to finish the upgrade now?", "Yes", "No", buildingId, true).show();
            }
        }



    }
}
