/*
 * Lists each entry of Packs as a row with a BUY button. buy either offers the gems shop when the
 * player has too few gems, or swaps gems for money in one step, showing both changes on the bars
 * and invalidating the game state.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.AppsLogic.GasStation.NumUtil;

/**
 * Money for gems.
 */
public class MoneyShopDialog extends GSDialog {
    // Gems paid and money received, one pack a row.
    public final static int[][] Packs = {{5, 2500}, {25, 15000}, {100, 70000}};

    public MoneyShopDialog(final GasStationApp app, Skin skin) {
        this.app = app;
        createDialog(skin, "MONEY");

        // Each button's Runnable captures its own final pack array, so it buys its own row; the
        // middle button costs 25 gems for 15,000 money.
        for (final int[] pack : Packs) {
            createRow(skin, "+" + NumUtil.Format(pack[1]) + " money", new Label("for " + pack[0] + " gems", skin, "mediumSubText"),
                    createButton(skin, "BUY", new Runnable() {
                        public void run() {
                            buy(pack[0], pack[1]);
                        }
                    }));
        }
        gdxDialog.pack();
    }

    private void buy(int gems, int money) {
        if (app.currenciesController.gems.amount < gems) {
            app.PlayClickSound();
            offerShop(true);
            return;
        }
        app.PlayCollectSound();
        app.hud.SpawnBarCollectIndicator(app.currenciesController.gems, -gems);
        app.hud.SpawnBarCollectIndicator(app.currenciesController.money, money);
        app.currenciesController.gems.amount -= gems;
        app.currenciesController.money.amount += money;
        app.gameStateController.invalidate();
    }
}
