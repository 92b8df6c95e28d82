/*
 * Pays DailyGems gems the moment the dialog is constructed, not when it is shown or confirmed. It
 * spawns the collect indicator at the casino, adds the gems and invalidates the game state, then
 * shows the message with an OK button that only hides the dialog.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.Building;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;

/**
 * The casino's daily reward: granted as the dialog is made, and shown.
 */
public class ClaimDailyBonusDialog extends GSDialog {
    public final static int DailyGems = 5;

    public ClaimDailyBonusDialog(Skin skin, final GasStationApp app) {
        this.app = app;
        createDialog(skin, "CASINO");

        app.hud.SpawnCollectIndicator(Building.CasinoId, app.currenciesController.gems, DailyGems);
        // Nothing here checks whether the bonus is due; the caller decides that, because
        // constructing the dialog is what pays.
        app.currenciesController.gems.amount += DailyGems;
        app.gameStateController.invalidate();

        Label label = new Label("You won " + DailyGems + " gems! Come back tomorrow for your next bonus.", skin, "largeSubText");
        label.setWrap(true);
        label.setAlignment(Align.center);
        gdxDialog.getContentTable().add(label).width(420).pad(16);
        gdxDialog.getButtonTable().add(createButton(skin, "OK", new Runnable() {
            public void run() {
                app.PlayClickSound();
                gdxDialog.hide();
            }
        })).pad(12);
        gdxDialog.pack();
    }
}
