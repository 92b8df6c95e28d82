/*
 * Adds one row, in buildingController order, for each building that reports isBuild, showing that
 * building's income per minute. A building that is not built gets no row, and with none built the
 * dialog holds only its title and close button.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.Building;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.AppsLogic.GasStation.NumUtil;

/**
 * The built buildings with their income.
 */
public class FinanceDialog extends GSDialog {

    public FinanceDialog(Skin skin, GasStationApp app) {
        this.app = app;
        createDialog(skin, "FINANCE");
        for (Building building : app.buildingController.buildings) {
            if (building.isBuild()) {
                createRow(skin, building.getName(), new Label("Income: " + NumUtil.Format(building.getMoneySpawnAmount()) + " a minute", skin, "mediumSubText"), null);
            }
        }
        gdxDialog.pack();
    }
}
