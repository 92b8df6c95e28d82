/*
 * Holds the tutorial step and the music, sound effect and notification switches. They start from
 * defaults and are overwritten by the settingsController section of the loaded save. getSaveData
 * writes the same four keys the constructor reads, so the two must change together.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.SettingsController;

import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The tutorial step and the three switches of the settings dialog.
 */
public class SettingsController {
    public int tutorialState = 0;
    public boolean musicEnabled = true;
    public boolean sfxEnabled = true;
    public boolean notificationsEnabled = true;

    public SettingsController(GasStationApp app) {
        JsonObject saved = app.gameStateController.data.getAsJsonObject("settingsController");
        // With no saved section, the defaults stay: step 0 and all three switches on.
        if (saved != null) {
            tutorialState = saved.get("tutorialState").getAsInt();
            musicEnabled = saved.get("musicEnabled").getAsBoolean();
            sfxEnabled = saved.get("sfxEnabled").getAsBoolean();
            notificationsEnabled = saved.get("notificationsEnabled").getAsBoolean();
        }
    }

    public JsonElement getSaveData() {
        JsonObject jObject = new JsonObject();
        jObject.addProperty("tutorialState", tutorialState);
        jObject.addProperty("musicEnabled", musicEnabled);
        jObject.addProperty("sfxEnabled", sfxEnabled);
        jObject.addProperty("notificationsEnabled", notificationsEnabled);
        return jObject;
    }
}
