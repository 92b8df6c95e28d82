/*
 * Lists one row for each built building that can take staff, showing filled slots against total
 * slots next to a hire button. Hiring finds the first empty slot and charges money. It then
 * creates a staff member in the staff controller and stores that member's id in the slot, after
 * which the row's label is read again from the building. A slot of -1 in building.staff is empty.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.Building;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.AppsLogic.GasStation.NumUtil;
import com.dalnotec.funlabapp.AppsLogic.GasStation.StaffController.Staff;
import com.dalnotec.funlabapp.AppsLogic.GasStation.StaffController.StaffController;

/**
 * Hires staff and puts each one in a free slot of a built building, where it raises the income.
 */
public class StaffDialog extends GSDialog {

    public StaffDialog(Skin skin, final GasStationApp app) {
        this.app = app;
        createDialog(skin, "STAFF");

        for (final Building building : app.buildingController.buildings) {
            // The sign, casino and tank earn nothing and have no staff counter.
            if (!building.isBuild() || building.id == Building.SignId || building.id == Building.CasinoId || building.id == Building.TankId) {
                continue;
            }
            final Label staffLabel = new Label(getStaffText(building), skin, "mediumSubText");
            // Each row's runnable captures its own building and label, so a hire refreshes only
            // that row's count.
            createRow(skin, building.getName(), staffLabel, createButton(skin, "HIRE " + NumUtil.Format(StaffController.HirePrice), new Runnable() {
                public void run() {
                    hire(building);
                    staffLabel.setText(getStaffText(building));
                }
            }));
        }
        gdxDialog.pack();
    }

    private String getStaffText(Building building) {
        // Counts slots holding a known staff id against all slots; for example, slots [0, -1, 3]
        // with ids 0 and 3 hired give "Staff: 2 of 3".
        return "Staff: " + app.staffController.getAssignedStaff(building.staff).size + " of " + building.staff.size;
    }

    private void hire(Building building) {
        // With false, indexOf compares by equals, so the boxed -1 finds the first empty slot; a
        // result below 0 means every slot is filled.
        int slot = building.staff.indexOf(-1, false);
        // A full building only plays a click, and nothing is charged.
        if (slot < 0) {
            app.PlayClickSound();
            return;
        }
        // Money is checked before anything changes, so a purchase that falls short leaves the
        // slots and staff untouched.
        if (app.currenciesController.money.amount < StaffController.HirePrice) {
            app.PlayClickSound();
            offerShop(false);
            return;
        }
        app.PlayBuildSound();
        app.hud.SpawnBarCollectIndicator(app.currenciesController.money, -StaffController.HirePrice);
        app.currenciesController.money.amount -= StaffController.HirePrice;
        // hire gives each new member an id equal to its index in the staff list, which lets
        // getAssignedStaff look the slot up by position.
        Staff staff = app.staffController.hire();
        building.staff.set(slot, staff.id);
        app.gameStateController.invalidate();
    }
}
