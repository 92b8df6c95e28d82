/*
 * Creates one Building per id from Building.ShopId through Building.TankId and keeps them in an
 * Array, which getBuilding reads with the id as the index. The named fields are shortcuts to the
 * same objects in that Array. getNumberOfPumps counts the pump ids whose building reports isBuild,
 * and update passes the frame's delta to every building in id order.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController;

import com.badlogic.gdx.utils.Array;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;

/**
 * All buildings, indexed by their id (0 to 13).
 */
public class BuildingController {
    public Array<Building> buildings = new Array<Building>();

    public Building shop;
    public Building carwash;
    public Building dealer;
    public Building garage;
    public Building pump0;
    public Building pump1;
    public Building pump2;
    public Building pump3;
    public Building sign;
    public Building restaurant;
    public Building motel;
    public Building casino;
    public Building marketing;
    public Building tank;

    public BuildingController(GasStationApp app) {
        // Buildings are added in id order, so getBuilding(id) finds the right one only while
        // ShopId is 0 and the ids run on without gaps up to TankId.
        for (int id = Building.ShopId; id <= Building.TankId; id++) {
            buildings.add(new Building(app, id));
        }
        // The shortcut fields are read only after the whole Array is filled, and they point at the
        // same objects, so a change made through a field shows in buildings too.
        shop = getBuilding(Building.ShopId);
        carwash = getBuilding(Building.CarwashId);
        dealer = getBuilding(Building.DealerId);
        garage = getBuilding(Building.GarageId);
        pump0 = getBuilding(Building.Pump0Id);
        pump1 = getBuilding(Building.Pump1Id);
        pump2 = getBuilding(Building.Pump2Id);
        pump3 = getBuilding(Building.Pump3Id);
        sign = getBuilding(Building.SignId);
        restaurant = getBuilding(Building.RestaurantId);
        motel = getBuilding(Building.MotelId);
        casino = getBuilding(Building.CasinoId);
        marketing = getBuilding(Building.MarketingId);
        tank = getBuilding(Building.TankId);
    }

    public Building getBuilding(int id) {
        return buildings.get(id);
    }

    /**
     * Pumps bought so far, under construction included: 1 to 4.
     */
    public int getNumberOfPumps() {
        int pumps = 0;
        // The range Pump0Id to Pump3Id is inclusive, so the four pump ids must be adjacent; with
        // no pump built the count is 0.
        for (int id = Building.Pump0Id; id <= Building.Pump3Id; id++) {
            if (getBuilding(id).isBuild()) {
                pumps++;
            }
        }
        return pumps;
    }

    public void update(float delta) {
        for (Building building : buildings) {
            building.update(delta);
        }
    }
}
