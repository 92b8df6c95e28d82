/*
 * Loads the whole save as one JSON object when made, and rebuilds it from the controllers once
 * invalidate is called. The settings and staff controllers read their sections from data in their
 * constructors, so this object must exist before them. While nothing is marked, update returns at
 * once. Once marked, it rebuilds data from the settings, currencies, buildings and staff and
 * stores it as one string under a single preference key.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.GameStateController;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.Building;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The saved game, kept in the libGDX preferences. The controllers read their part of data when
 * they are made; after invalidate, the next update writes every part again.
 */
public class GameStateController {
    private final static String PreferencesName = "GasStation";
    private final static String GameStateKey = "gameState";

    public JsonObject data;
    private GasStationApp app;
    private Preferences preferences;
    private boolean dirty;

    public GameStateController(GasStationApp app) {
        this.app = app;
        preferences = Gdx.app.getPreferences(PreferencesName);
        // A missing key gives the empty default and an empty object, so the settings and staff
        // controllers find no section and keep their defaults.
        String saved = preferences.getString(GameStateKey, "");
        data = saved.isEmpty() ? new JsonObject() : JsonParser.parseString(saved).getAsJsonObject();
    }

    public void invalidate() {
        dirty = true;
    }

    public void update(float delta) {
        if (!dirty) {
            return;
        }
        // Any number of invalidate calls before this update lead to a single write.
        dirty = false;

        JsonArray buildings = new JsonArray();
        for (Building building : app.buildingController.buildings) {
            buildings.add(building.getSaveData());
        }
        JsonObject buildingController = new JsonObject();
        buildingController.add("buildings", buildings);

        // data is replaced rather than merged, so any section not rebuilt here is dropped from the
        // save.
        data = new JsonObject();
        data.add("settingsController", app.settingsController.getSaveData());
        data.add("currenciesController", app.currenciesController.getSaveData());
        data.add("buildingController", buildingController);
        data.add("staffController", app.staffController.getSaveData());

        preferences.putString(GameStateKey, data.toString());
        // libGDX preferences reach storage only on flush; putString alone changes them in memory.
        preferences.flush();
    }
}
