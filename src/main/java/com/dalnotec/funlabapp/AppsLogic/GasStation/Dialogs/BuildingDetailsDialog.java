/*
 * Builds the dialog for one building, found from its id. It shows a row with the current level's
 * income, and then either an upgrade row with the next level's income, price, duration and a
 * button, or a top-level row when getUpgradePrice is 0 or less. Pressing the button checks the
 * money, charges it, and switches the building to its upgrading state stamped with the current
 * unix time, then invalidates the game state and reschedules notifications.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.Building;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.AppsLogic.GasStation.NumUtil;
import com.dalnotec.funlabapp.Util.TimeUtil;

/**
 * A built building's level and income, and its upgrade while one is priced.
 */
public class BuildingDetailsDialog extends GSDialog {

    public BuildingDetailsDialog(Skin skin, final GasStationApp app, int buildingId) {
        this.app = app;
        final Building building = app.buildingController.getBuilding(buildingId);
        createDialog(skin, building.getName().toUpperCase());

        // level counts from 0, so it is shown plus one; level 0 reads as Level 1, and the next
        // level is shown as level + 2.
        createRow(skin, "Level " + (building.level + 1), new Label("Income: " + NumUtil.Format(building.getMoneySpawnAmount()) + " a minute", skin, "mediumSubText"), null);

        // A price of zero or less is what marks the top level here.
        if (building.getUpgradePrice() > 0) {
            createRow(skin, "Level " + (building.level + 2), new Label("Income: " + NumUtil.Format(building.getNextLevelMoneySpawnAmount()) + " a minute\nUpgrade: "
                    + NumUtil.Format(building.getUpgradePrice()) + " money, " + NumUtil.FormatRemainingTime(building.getUpgradeDuration()), skin, "mediumSubText"),
                    createButton(skin, "UPGRADE", new Runnable() {
                        public void run() {
                            upgrade(building);
                        }
                    }));
        } else {
            createRow(skin, "Top level", new Label("This building cannot be upgraded any further.", skin, "mediumSubText"), null);
        }
        gdxDialog.pack();
    }

    private void upgrade(Building building) {
        // When the player is short, nothing is charged and the money shop is offered instead.
        if (app.currenciesController.money.amount < building.getUpgradePrice()) {
            app.PlayClickSound();
            offerShop(false);
            return;
        }
        app.PlayBuildSound();
        // The charge is shown as a negative amount on the money bar, and then the money is
        // deducted.
        app.hud.SpawnBarCollectIndicator(app.currenciesController.money, -building.getUpgradePrice());
        app.currenciesController.money.amount -= building.getUpgradePrice();
        building.state = Building.StateUpgradingId;
        // The upgrade is marked as started now, in the unix time that TimeUtil returns.
        building.stateStartTime = TimeUtil.GetUnixTime();
        gdxDialog.hide();
        // After the building's state changes, the saved state is invalidated and the local push
        // notifications are rescheduled.
        app.gameStateController.invalidate();
        app.rescheduleLocalPushNotifications();
    }
}
