/*
 * Builds one row for each pack, pairing the pack's name with the SKU from app.GetIAPSkuIds that
 * ends in that name followed by gemspack. skuIds and buyButtons keep the same index as PackNames
 * and PackGems. A BUY press asks the platform listener to buy that SKU; results come back through
 * OnIAPSucceeded, OnIAPFailed and OnIAPCancelled, and store prices come through
 * OnLocalPricesLoaded, which replaces the button text. show registers the dialog as
 * gemsShopDialogListener, and onClose unregisters it while it is still the one registered.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gem packs bought through the platform's billing, and free gems for a rewarded video. While shown
 * it is the app's gemsShopDialogListener and hears the results.
 */
public class GemsShopDialog extends GSDialog {
    public final static int FreeGems = 3;
    // The store's prices by SKU, once it has given them.
    public static HashMap<String, String> LocalPrices;

    private final static String[] PackNames = {"small", "medium", "large", "extralarge"};
    private final static int[] PackGems = {50, 150, 500, 1500};

    private List<String> skuIds = new ArrayList<String>();
    private List<TextButton> buyButtons = new ArrayList<TextButton>();

    public GemsShopDialog(final GasStationApp app, Skin skin) {
        this.app = app;
        createDialog(skin, "GEMS");

        // skuIds.get(i) takes the i-th match, so each pack size needs exactly one matching SKU for
        // the indexes to line up with PackGems.
        for (int i = 0; i < PackNames.length; i++) {
            // The pack's SKU is the one of GetIAPSkuIds that names its size.
            for (String skuId : app.GetIAPSkuIds()) {
                if (skuId.endsWith("." + PackNames[i] + "gemspack")) {
                    skuIds.add(skuId);
                }
            }
            final String skuId = skuIds.get(i);
            TextButton buyButton = createButton(skin, "BUY", new Runnable() {
                public void run() {
                    app.PlayClickSound();
                    statusLabel.setText("Waiting for the store...");
                    app.funLabApp.listener.PurchaseIAP(skuId);
                }
            });
            buyButtons.add(buyButton);
            createRow(skin, "+" + PackGems[i] + " gems", new Label("A " + PackNames[i] + " pack of gems.", skin, "mediumSubText"), buyButton);
        }
        // Applies any prices already held in LocalPrices; while it is null, the buttons keep BUY
        // until OnLocalPricesLoaded is called again.
        OnLocalPricesLoaded(LocalPrices);

        createVideoRowAndStatus(skin, "+" + FreeGems + " gems");
    }

    @Override
    public void show() {
        app.gemsShopDialogListener = this;
        super.show();
    }

    @Override
    protected void onClose() {
        if (app.gemsShopDialogListener == this) {
            app.gemsShopDialogListener = null;
        }
        super.onClose();
    }

    private void addGems(int gems) {
        app.PlayCollectSound();
        app.hud.SpawnBarCollectIndicator(app.currenciesController.gems, gems);
        app.currenciesController.gems.amount += gems;
        app.gameStateController.invalidate();
        statusLabel.setText("Thank you! +" + gems + " gems");
    }

    public void OnLocalPricesLoaded(HashMap<String, String> prices) {
        // A null map changes nothing, and a SKU missing from the map keeps its current text.
        for (int i = 0; prices != null && i < skuIds.size(); i++) {
            if (prices.containsKey(skuIds.get(i))) {
                buyButtons.get(i).setText(prices.get(skuIds.get(i)));
            }
        }
    }

    public void OnIAPSucceeded(String skuId) {
        // A SKU that is not in this dialog's list gives -1 and grants nothing; the medium pack's
        // SKU gives index 1 and so 150 gems.
        int pack = skuIds.indexOf(skuId);
        if (pack >= 0) {
            addGems(PackGems[pack]);
        }
    }

    public void OnIAPFailed() {
        statusLabel.setText("The purchase failed.");
    }

    public void OnIAPCancelled() {
        statusLabel.setText("The purchase was cancelled.");
    }

    @Override
    protected void onVideoWatched() {
        addGems(FreeGems);
    }
}
