/*
 * Models one gas-station building as a timed state machine keyed by a fixed id, moving between not
 * built, building, built (earning money) and upgrading. The constructor sets defaults and then
 * replaces them from the saved JSON entry with the same id, and getSaveData writes back the same
 * keys. update is called repeatedly; it compares TimeUtil.GetUnixTime with stateStartTime to
 * finish builds and upgrades and to add income, recursing to catch up several elapsed periods at
 * once. The price, duration and income getters are tables switched on id and level, read by update
 * and by the dialogs.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController;

import com.badlogic.gdx.utils.Array;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.AppsLogic.GasStation.StaffController.Staff;
import com.dalnotec.funlabapp.Util.TimeUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Building {
    public final static int ShopId = 0;
    public final static int CarwashId = 1;
    public final static int DealerId = 2;
    public final static int GarageId = 3;
    /**
     * PumpId and Pump0Id are both 4, so the four pumps are PumpId plus 0 to 3. The switches below
     * list only Pump0Id because a case for both would be a duplicate label.
     */
    public final static int PumpId = 4;
    public final static int Pump0Id = 4;
    public final static int Pump1Id = 5;
    public final static int Pump2Id = 6;
    public final static int Pump3Id = 7;
    public final static int SignId = 8;
    public final static int RestaurantId = 9;
    public final static int MotelId = 10;
    public final static int CasinoId = 11;
    public final static int MarketingId = 12;
    public final static int TankId = 13;

    /**
     * isBuild counts every state above StateNotBuildId as built, so a building under construction
     * or being upgraded also counts.
     */
    public final static int StateNotBuildId = 0;
    public final static int StateBuildId = 1;
    public final static int StateBuildingId = 2;
    public final static int StateUpgradingId = 3;

    private GasStationApp app;

    public int id;
    public int state;
    public int level;
    public long stateStartTime;  // When the currently progressing state started
    /**
     * Income collected by update, one getMoneySpawnAmount per completed period; numSpawns counts
     * those additions and stops them at getMaxMoneySpawns.
     */
    public int spawnedMoney;
    public int numSpawns;
    public int financeSetting;
    public int financeCompetitionSetting;

    /**
     * Staff ids by slot. A fresh building gets three slots holding -1, while a loaded one gets
     * exactly the ids that were saved.
     */
    public Array<Integer> staff;

    public Building(GasStationApp app, int id)
    {
        this.app = app;
        this.id = id;

        this.state = StateNotBuildId;
        this.level = 0;
        this.stateStartTime = 0;
        this.spawnedMoney = 0;
        this.numSpawns = 0;
        this.financeSetting = 0;
        // Starts at a random app.GetRandomInt(-2, 2) value, which a saved value replaces below.
        this.financeCompetitionSetting = app.GetRandomInt(-2, 2);

        this.staff = new Array<Integer>();
        staff.add(-1, -1, -1);

        // Because PumpId equals Pump0Id, the first pump and the tank start built, with their
        // income clock at the current time.
        if (id == PumpId || id == TankId) {
            state = StateBuildId;
            stateStartTime = TimeUtil.GetUnixTime();
        }

        // The tank is then moved on to upgrading, so update raises it to level 1 once its one-hour
        // getUpgradeDuration has passed.
        if (id == TankId) { // All tanks are there from the start
            state = StateUpgradingId;
            stateStartTime = TimeUtil.GetUnixTime();
        }

        // When an entry with this id exists, it replaces every value set above, including the
        // staff slots. Any exception, such as a missing object or key, is caught here, leaving the
        // defaults or whatever fields were read before it.
        try {
            JsonArray buildingsArray = app.gameStateController.data.getAsJsonObject("buildingController").getAsJsonArray("buildings");
            for (JsonElement buildingElem : buildingsArray) {
                JsonObject buildingObj = buildingElem.getAsJsonObject();
                if (buildingObj.get("id").getAsInt() == id) {
                    state = buildingObj.get("state").getAsInt();
                    level = buildingObj.get("level").getAsInt();
                    stateStartTime = buildingObj.get("stateStartTime").getAsInt();
                    spawnedMoney = buildingObj.get("spawnedMoney").getAsInt();
                    numSpawns = buildingObj.get("numSpawns").getAsInt();
                    financeSetting = buildingObj.get("financeSetting").getAsInt();
                    financeCompetitionSetting = buildingObj.get("financeCompetitionSetting").getAsInt();

                    staff = new Array<Integer>();

                    JsonArray staffArray = buildingObj.getAsJsonArray("staff");
                    for (JsonElement staffElem : staffArray) {
                        Integer staffId = staffElem.getAsInt();
                        staff.add(staffId);
                    }
                }
            }
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * Each branch moves stateStartTime forward by exactly one elapsed duration rather than to now,
     * then recurses, so time spent away is replayed period by period. Example: a pump whose
     * stateStartTime is 150 seconds old spawns (150 > 60) and moves the start 60 on. It spawns
     * again (90 > 60), then stops at 30. invalidate runs after each recursive call returns, once
     * per step taken.
     */
    public void update(float delta)
    {
        if (state == StateNotBuildId)
        {
            return;
        }

        if (state == StateBuildId) {
            if (id == SignId || id == TankId || id == CasinoId) { // Casino, tank and sign don't produce money
                return;
            }

            // The comparison is strict, so exactly one full period does not yet spawn. Once
            // numSpawns reaches the cap, stateStartTime is no longer advanced, and this branch
            // does nothing while numSpawns stays there.
            if (TimeUtil.GetUnixTime() - stateStartTime > getMoneySpawnDuration() && numSpawns < getMaxMoneySpawns()) {
                // The amount is taken before stateStartTime moves on, so the fuel bonus is
                // checked against the end of the period that just completed.
                spawnedMoney += getMoneySpawnAmount();
                stateStartTime += getMoneySpawnDuration();
                numSpawns++;
                update(delta);
                app.gameStateController.invalidate();
            }
        }
        else if (state == StateBuildingId) {
            if (id == CasinoId) {  // The casino skips building and goes straight to upgrading
                state = StateUpgradingId;
                stateStartTime = TimeUtil.GetUnixTime();
            }
            else if (TimeUtil.GetUnixTime() - stateStartTime > getBuildDuration()) {
                // stateStartTime is left at the moment construction finished, so income periods
                // are counted from then. level starts at 0.
                stateStartTime += getBuildDuration();
                state = StateBuildId;
                level = 0;
                update(delta);
                app.gameStateController.invalidate();
            }
        }
        else if (state == StateUpgradingId) {
            // The duration is read for the current level, both here and on the next line, before
            // level++ raises it.
            if (TimeUtil.GetUnixTime() - stateStartTime > getUpgradeDuration()) {
                stateStartTime += getUpgradeDuration();
                this.state = StateBuildId;
                level++;
                update(delta);
                app.gameStateController.invalidate();
            }
        }
    }

    /**
     * Any id without a case falls back to "Pump".
     */
    public String getName()
    {
        switch(this.id) {
            case Pump0Id:   return "Pump 1";
            case Pump1Id:   return "Pump 2";
            case Pump2Id:   return "Pump 3";
            case Pump3Id:   return "Pump 4";
            case ShopId:        return "Shop";
            case CarwashId:     return "Carwash";
            case DealerId:      return "Dealership";
            case GarageId:      return "Garage";
            case SignId:        return "Sign";
            case RestaurantId:  return "Restaurant";
            case MotelId:       return "Motel";
            case CasinoId:      return "Casino";
            case MarketingId:       return "Marketing";
            case TankId:        return "Tank";
        }

        return "Pump";
    }

    /**
     * Collapses the four numbered pump labels into one.
     */
    public String getGenericName()
    {
        String name = this.getName();
        if (name.contains("Pump")) {
            return "Pump";
        }
        return name;
    }

    public int getBuildPrice()
    {
        switch(this.id) {
            case ShopId: return 1000;
            case CarwashId: return 4000;
            case DealerId: return 20000;
            case GarageId: return 3000;
            case MarketingId: return 40000;
            case Pump0Id: return 1300;
            case Pump1Id: return 1500;
            case Pump2Id: return 9000;
            case Pump3Id: return 315000;
            case SignId: return 2000;
            case RestaurantId: return 168000;
            case MotelId: return 210000;
            case CasinoId: return 90000;
            case TankId: return 0;
        }

        return 0;
    }

    /**
     * Build time in seconds, which update compares with the change in TimeUtil.GetUnixTime.
     */
    public int getBuildDuration()
    {
        switch(this.id) {
            case Pump0Id: return 1 * 20;
            case Pump1Id: return 3 * 20;
            case Pump2Id: return 12 * 60;
            case Pump3Id: return 28 * 60;
            case ShopId: return 1 * 5;
            case CarwashId: return 450;
            case DealerId: return 60 * 18;
            case GarageId: return 60 * 4;
            case MarketingId: return 60 * 23;
            case SignId: return 2 * 60;
            case MotelId: return 48 * 60;
            case RestaurantId: return 42 * 60;
            case CasinoId: return 35 * 60;
            case TankId: return 0;
        }

        return 0;
    }

    /**
     * The price rises by half the build price per level, giving 1.5×, 2×, 2.5× and 3× for levels 0
     * to 3, truncated to int. Example: a Garage at level 2 costs 3000 × 2.5 = 7500. Level 4 and
     * above give 0.
     */
    public int getUpgradePrice()
    {
        if (level == 0) {
            return (int)(getBuildPrice() * 1.5f);
        }
        if (level == 1) {
            return (int)(getBuildPrice() * 2.0f);
        }
        if (level == 2) {
            return (int)(getBuildPrice() * 2.5f);
        }
        if (level == 3) {
            return (int)(getBuildPrice() * 3.0f);
        }

        return 0;
    }

    /**
     * The tank and the casino use fixed times at any level. Other buildings take the build
     * duration times 6, 12, 18 or 24 for levels 0 to 3, and 0 beyond that. The shop uses 20
     * seconds as its base instead of its 5-second build. Example: a Garage at level 1 takes 240 ×
     * 12 = 2880 seconds.
     */
    public int getUpgradeDuration()
    {
        if (id == TankId) {
            return 60 * 60;
        }

        if (id == CasinoId) {
            return 60 * 60 * 24;
        }

        int buildDuration = getBuildDuration();
        if (id == ShopId) {
            buildDuration = 20 * 1;
        }

        if (level == 0) {
            return buildDuration * 6;
        }
        if (level == 1) {
            return buildDuration * 12;
        }
        if (level == 2) {
            return buildDuration * 18;
        }
        if (level == 3) {
            return buildDuration * 24;
        }

        return 0;
    }

    public int getMoneySpawnAmount()
    {
        return getMoneySpawnAmount(level + 1);
    }

    /**
     * Previews income after the next upgrade; it passes level + 2 because the formula takes a
     * 1-based level.
     */
    public int getNextLevelMoneySpawnAmount()
    {
        return getMoneySpawnAmount(level + 2);
    }

    /**
     * The parameter shadows the level field. The base of 0.5 per level has each assigned staff
     * member's multiplier added, plus 0.05 while the sign is built. It is then multiplied by 1.25
     * during the fuel bonus, scaled per building and truncated. Example: a level 0 Shop with the
     * sign, no staff and no bonus gives (0.5 + 0.05) × 125 = 68.75, so 68.
     */
    public int getMoneySpawnAmount(int level)
    {
        float amount = level * 0.5f;
        float staffBonus = 0;
        for (Staff staff : app.staffController.getAssignedStaff(this.staff)) {
            staffBonus += staff.getLevelMultiplierPercentage(staff.level);
        }
        amount += staffBonus;

        Building sign = app.buildingController.getBuilding(Building.SignId);
        amount += sign.isBuild() ? 0.05f : 0;

        // The comparison is strict, so a period ending exactly at bonusExpireTime gets no bonus.
        if (this.stateStartTime + getMoneySpawnDuration() < this.app.currenciesController.fuel.bonusExpireTime)
        {
            amount *= 1.25f;
        }

        switch(this.id) {
            case Pump0Id: return (int)(amount * 100);
            case Pump1Id: return (int)(amount * 100);
            case Pump2Id: return (int)(amount * 100);
            case Pump3Id: return (int)(amount * 250);
            case ShopId: return (int)(amount * 125);
            case CarwashId: return (int)(amount * 175);
            case DealerId: return (int)(amount * 200);
            case GarageId: return (int)(amount * 150);
            case SignId: return 0;
            case RestaurantId: return (int)(amount * 275);
            case MarketingId: return (int)(amount * 225);
            case MotelId: return (int)(amount * 300);
            case CasinoId: return 0;
            case TankId: return 0;
        }

        return 0;
    }

    /**
     * update returns early for the ids that get 0 here, before any spawn is computed.
     */
    public int getMoneySpawnDuration() // How many seconds does it take to make money?
    {
        switch(this.id) {
            case SignId: return 0;
            case CasinoId: return 0;
            case TankId: return 0;
        }

        return 60;
    }

    public int getMaxMoneySpawns() // How many incomes in a row before autocollect pauses
    {
        return 30;
    }

    public int getBuildRushPrice()
    {
        switch(this.id) {
            case Pump0Id: return 5;
            case Pump1Id: return 7;
            case Pump2Id: return 9;
            case Pump3Id: return 11;
            case ShopId: return 5;
            case CarwashId: return 8;
            case DealerId: return 10;
            case GarageId: return 8;
            case SignId: return 0;
            case RestaurantId: return 13;
            case MarketingId: return 10;
            case MotelId: return 15;
            case CasinoId: return 0;
            case TankId: return 0;
        }

        return 0;
    }

    /**
     * The rush cost grows linearly with level. Example: a Motel at level 2 costs 15 × 3 = 45.
     */
    public int getUpgradeRushPrice()
    {
        return getBuildRushPrice() * (level + 1);
    }

    public boolean isBuild()
    {
        return state > StateNotBuildId;
    }

    /**
     * Staff ids are written in slot order, including -1 slots, so the constructor restores the
     * same slots.
     */
    public JsonElement getSaveData()
    {
        JsonObject jObject = new JsonObject();

        jObject.addProperty("id", this.id);
        jObject.addProperty("state", this.state);
        jObject.addProperty("level", this.level);
        jObject.addProperty("stateStartTime", this.stateStartTime);
        jObject.addProperty("spawnedMoney", this.spawnedMoney);
        jObject.addProperty("numSpawns", this.numSpawns);
        jObject.addProperty("financeSetting", this.financeSetting);
        jObject.addProperty("financeCompetitionSetting", this.financeCompetitionSetting);

        JsonArray staffArray = new JsonArray();
        for (Integer staffId : staff) {
            staffArray.add(staffId);
        }
        jObject.add("staff", staffArray);

        return jObject;
    }
}
