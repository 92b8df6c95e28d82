/*
 * Shows a confirm dialog whose text includes the current rush price in gems. When the dialog
 * closes, it rereads the building, checks the price again and only then charges. The price is
 * computed twice, once for the text and once on close, so the charge follows the building's price
 * at that moment. A building that is no longer in the building or upgrading state being rushed is
 * left as it is, and nothing is charged.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.Building;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.Util.TimeUtil;

/**
 * Finishes a build or an upgrade at once for gems, or offers the gems shop when short.
 */
public class RushDialog extends GenericDialog {

    public RushDialog(final GasStationApp app, Skin skin, String title, String text, String yes, String no, final int buildingId, final boolean isUpgrade) {
        super(app, skin, title, text + " It costs " + getRushPrice(app.buildingController.getBuilding(buildingId), isUpgrade) + " gems.", yes, no);

        listener = new GenericDialogListener() {
            public void OnClosed(Boolean confirmed) {
                Building building = app.buildingController.getBuilding(buildingId);
                int state = isUpgrade ? Building.StateUpgradingId : Building.StateBuildingId;
                // A cancelled dialog, or a building no longer in the state for this kind of rush,
                // ends here with no charge.
                if (!confirmed || building.state != state) {
                    return;
                }

                int price = getRushPrice(building, isUpgrade);
                // Short of gems, nothing changes, and offerShop is called with true instead.
                if (app.currenciesController.gems.amount < price) {
                    offerShop(true);
                    return;
                }

                app.PlayBuildSound();
                app.hud.SpawnBarCollectIndicator(app.currenciesController.gems, -price);
                app.currenciesController.gems.amount -= price;
                // Moves the start back past the whole duration, so the building's next update
                // finishes it by its own rules.
                int duration = isUpgrade ? building.getUpgradeDuration() : building.getBuildDuration();
                // For example, a 600 second upgrade rushed at time 10000 gets a start of 9399, so
                // 601 seconds count as elapsed, one more than the duration.
                building.stateStartTime = TimeUtil.GetUnixTime() - duration - 1;
                // invalidate only marks the save, and the next update of the game state controller
                // writes it; notifications are then rescheduled from the new start time.
                app.gameStateController.invalidate();
                app.rescheduleLocalPushNotifications();
            }
        };
    }

    private static int getRushPrice(Building building, boolean isUpgrade) {
        return isUpgrade ? building.getUpgradeRushPrice() : building.getBuildRushPrice();
    }
}
