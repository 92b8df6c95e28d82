/*
 * Builds the settings dialog as three rows, each with an ON/OFF button whose click runs a toggle
 * that flips one field of the shared settings controller. addSwitch wires the part every click
 * shares: the toggle, a click sound, the label swap and a save request, so a new switch needs only
 * its own toggle. Each label starts from the stored value and is then flipped on each click, not
 * read again from the settings.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.AppsLogic.GasStation.SettingsController.SettingsController;

/**
 * The music, sound effect and notification switches. Each takes effect at once and is saved.
 */
public class SettingsDialog extends GSDialog {

    public SettingsDialog(Skin skin, final GasStationApp app) {
        this.app = app;
        createDialog(skin, "SETTINGS");
        final SettingsController settings = app.settingsController;

        // Music also starts or pauses at once, so playback matches the new value.
        addSwitch(skin, "Music", settings.musicEnabled, new Runnable() {
            public void run() {
                settings.musicEnabled = !settings.musicEnabled;
                if (settings.musicEnabled) {
                    app.music.play();
                } else {
                    app.music.pause();
                }
            }
        });
        // Only the field changes here; nothing else in this dialog reacts to it.
        addSwitch(skin, "Sound effects", settings.sfxEnabled, new Runnable() {
            public void run() {
                settings.sfxEnabled = !settings.sfxEnabled;
            }
        });
        addSwitch(skin, "Notifications", settings.notificationsEnabled, new Runnable() {
            public void run() {
                settings.notificationsEnabled = !settings.notificationsEnabled;
                // Switched off this cancels every notification; on, it schedules them again.
                app.rescheduleLocalPushNotifications();
            }
        });
        // Packing after all rows are added sizes the dialog to them.
        gdxDialog.pack();
    }

    private void addSwitch(Skin skin, String name, boolean enabled, final Runnable toggle) {
        final TextButton button = new TextButton(enabled ? "ON" : "OFF", skin, "buyButton");
        createRow(skin, name, new Label("", skin, "mediumSubText"), button);
        button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // The toggle runs first, and the label is then flipped by itself, so label and
                // field stay in step only while every change to that field goes through this
                // button.
                toggle.run();
                app.PlayClickSound();
                button.setText(button.getText().toString().equals("ON") ? "OFF" : "ON");
                // The save is only marked here; the game state controller writes it on its next
                // update.
                app.gameStateController.invalidate();
            }
        });
    }
}
