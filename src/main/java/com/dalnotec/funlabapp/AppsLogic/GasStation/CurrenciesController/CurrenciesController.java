/*
 * Makes the three currencies with new-game amounts, then overwrites them from the
 * currenciesController object in gameStateController.data when a saved one exists. getSaveData
 * writes the same three keys, so the reading code and the writing code must stay in step.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.CurrenciesController;

import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Money, gems and the fuel bonus. A new game starts with the money for the first shop.
 */
public class CurrenciesController {
    public Currency money;
    public Currency gems;
    public Currency fuel;

    public CurrenciesController(GasStationApp app) {
        money = new Currency(Currency.MoneyId, 1000);
        gems = new Currency(Currency.GemsId, 10);
        fuel = new Currency(Currency.FuelId, 0);

        // gameStateController and its data must be ready before this constructor runs, and a saved
        // object must hold all three keys, since get returns null for a missing one.
        JsonObject saved = app.gameStateController.data.getAsJsonObject("currenciesController");
        if (saved != null) {
            money.amount = saved.get("money").getAsInt();
            gems.amount = saved.get("gems").getAsInt();
            fuel.bonusExpireTime = saved.get("fuelBonusExpireTime").getAsLong();
        }
    }

    public JsonElement getSaveData() {
        JsonObject jObject = new JsonObject();
        jObject.addProperty("money", money.amount);
        jObject.addProperty("gems", gems.amount);
        jObject.addProperty("fuelBonusExpireTime", fuel.bonusExpireTime);
        return jObject;
    }
}
