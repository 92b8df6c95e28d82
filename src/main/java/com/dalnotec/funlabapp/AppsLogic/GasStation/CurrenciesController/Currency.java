package com.dalnotec.funlabapp.AppsLogic.GasStation.CurrenciesController;

/**
 * One currency: 0 money, 1 gems, 2 fuel. Fuel counts no amount; its bonus runs until
 * bonusExpireTime (unix seconds).
 */
public class Currency {
    public final static int MoneyId = 0;
    public final static int GemsId = 1;
    public final static int FuelId = 2;

    public int id;
    public int amount;
    public long bonusExpireTime;

    public Currency(int id, int amount) {
        this.id = id;
        this.amount = amount;
    }

    public String getIconName() {
        switch (id) {
            case GemsId: return "iconGems";
            case FuelId: return "iconFuel";
        }
        return "iconMoney";
    }
}
