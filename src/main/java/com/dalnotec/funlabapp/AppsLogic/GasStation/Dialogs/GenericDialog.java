/*
 * Shows a wrapped message with a confirm button and a cancel button. Each button, and the title
 * bar's close button through the onClose override, ends in close, which hides the dialog and then
 * tells the listener true for confirm and false otherwise.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;

/**
 * A question with a confirm and a cancel button; the listener hears which one closed it.
 */
public class GenericDialog extends GSDialog {
    public interface GenericDialogListener {
        void OnClosed(Boolean confirmed);
    }

    /**
     * It may be null or be set after construction; it is read only when the dialog closes.
     */
    public GenericDialogListener listener;

    public GenericDialog(final GasStationApp app, Skin skin, String title, String text, String confirm, String cancel) {
        this.app = app;
        createDialog(skin, title);

        Label label = new Label(text, skin, "largeSubText");
        label.setWrap(true);
        label.setAlignment(Align.center);
        gdxDialog.getContentTable().add(label).width(420).pad(16);

        gdxDialog.getButtonTable().add(createButton(skin, confirm, new Runnable() {
            public void run() {
                app.PlayClickSound();
                close(true);
            }
        })).pad(12);
        gdxDialog.getButtonTable().add(createButton(skin, cancel, new Runnable() {
            public void run() {
                app.PlayClickSound();
                close(false);
            }
        })).pad(12);
        gdxDialog.pack();
    }

    @Override
    protected void onClose() {
        // The close button counts as a cancel.
        close(false);
    }

    private void close(boolean confirmed) {
        gdxDialog.hide();
        if (listener != null) {
            listener.OnClosed(confirmed);
        }
    }
}
