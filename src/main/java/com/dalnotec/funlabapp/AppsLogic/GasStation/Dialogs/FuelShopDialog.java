/*
 * Offers two ways to extend the fuel bonus: a BUY row that trades FuelGemsPrice gems for four
 * times FuelDuration hours, and a rewarded-video row whose completion reaches onVideoWatched for
 * FuelDuration hours. Both go through addFuel, which pushes fuel.bonusExpireTime forward and caps
 * it. show registers the dialog as the app's fuelShopDialogListener, and onClose removes it only
 * while it is still the one registered.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.Util.TimeUtil;

/**
 * More fuel bonus (+25% income) for gems or for a rewarded video, never past MaxFuelDuration
 * hours from now. While shown it is the app's fuelShopDialogListener.
 */
public class FuelShopDialog extends GSDialog {
    // Hours of fuel bonus that the tank, and a video, give; and the most that can be stored.
    public final static float FuelDuration = 2;
    public final static float MaxFuelDuration = 20;
    public final static int FuelGemsPrice = 10;


    public FuelShopDialog(final GasStationApp app, Skin skin) {
        this.app = app;
        createDialog(skin, "FUEL");

        // 4 * FuelDuration is 8, so this row reads +8h fuel for 10 gems.
        createRow(skin, "+" + (int)(4 * FuelDuration) + "h fuel", new Label("for " + FuelGemsPrice + " gems", skin, "mediumSubText"),
                createButton(skin, "BUY", new Runnable() {
                    public void run() {
                        if (app.currenciesController.gems.amount < FuelGemsPrice) {
                            app.PlayClickSound();
                            offerShop(true);
                            return;
                        }
                        app.hud.SpawnBarCollectIndicator(app.currenciesController.gems, -FuelGemsPrice);
                        app.currenciesController.gems.amount -= FuelGemsPrice;
                        addFuel(4 * FuelDuration);
                    }
                }));
        createVideoRowAndStatus(skin, "+" + (int)FuelDuration + "h fuel");
    }

    @Override
    public void show() {
        app.fuelShopDialogListener = this;
        super.show();
    }

    @Override
    protected void onClose() {
        // If a fuel shop shown later has replaced this one, that dialog stays registered.
        if (app.fuelShopDialogListener == this) {
            app.fuelShopDialogListener = null;
        }
        super.onClose();
    }

    private void addFuel(float hours) {
        long now = TimeUtil.GetUnixTime();
        // Adds from now when the bonus has lapsed, and otherwise from its current end, then caps
        // at now plus 20 hours. For example, 19 h left plus a 2 h video gives 21 h, which is
        // stored as 20.
        long expireTime = Math.max(app.currenciesController.fuel.bonusExpireTime, now) + (long)(hours * 3600);
        app.currenciesController.fuel.bonusExpireTime = Math.min(expireTime, now + (long)(MaxFuelDuration * 3600));
        app.PlayCollectSound();
        app.hud.SpawnBarCollectIndicator(app.currenciesController.fuel, 1);
        app.gameStateController.invalidate();
        statusLabel.setText("Fuel bonus: +25% income.");
    }

    @Override
    protected void onVideoWatched() {
        addFuel(FuelDuration);
    }
}
