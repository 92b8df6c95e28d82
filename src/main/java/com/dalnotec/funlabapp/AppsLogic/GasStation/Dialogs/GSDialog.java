package com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;

/**
 * Base of the game's dialogs: a libGDX Dialog shown on the HUD stage.
 */
public class GSDialog {
    protected GasStationApp app;
    protected Dialog gdxDialog;
    // Shop dialogs tell the player here how a purchase or a video went.
    protected Label statusLabel;
    protected boolean videoRequested;

    public void show() {
        gdxDialog.show(app.hud.hudStage);
    }

    /**
     * Makes the dialog with its title and close button, laid out as in the build dialog.
     */
    protected void createDialog(Skin skin, String title) {
        gdxDialog = new Dialog(title, skin, "default");
        gdxDialog.setMovable(false);
        gdxDialog.getTitleTable().getCell(gdxDialog.getTitleLabel()).padTop(85.0f).padLeft(80.0f);
        gdxDialog.getTitleLabel().setAlignment(Align.center | Align.top);

        Button close = new Button(skin, "closeButton");
        close.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                app.PlayClickSound();
                onClose();
            }
        });
        gdxDialog.getTitleTable().add(close).padRight(0).padTop(100);
    }

    /**
     * The close button; subclasses that register as listeners unregister here.
     */
    protected void onClose() {
        gdxDialog.hide();
    }

    protected TextButton createButton(Skin skin, String text, final Runnable onClick) {
        TextButton button = new TextButton(text, skin, "buyButton");
        button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                onClick.run();
            }
        });
        return button;
    }

    /**
     * One list row: a header and a description, with the given actor at the right.
     */
    protected Table createRow(Skin skin, String header, Label description, Actor right) {
        Table innerTable = new Table(skin);
        innerTable.add(new Label(header, skin, "listHeader")).align(Align.left).expandX().padLeft(8);
        innerTable.row().padTop(9);
        innerTable.add(description).align(Align.left).padLeft(8);

        Table cellTable = new Table(skin);
        cellTable.background("cellBg");
        cellTable.add(innerTable).fill().expandX().pad(8);
        if (right != null) {
            cellTable.add(right).padRight(12);
        }
        gdxDialog.getContentTable().add(cellTable).width(480).padTop(12);
        gdxDialog.getContentTable().row();
        return cellTable;
    }

    /**
     * Offers the money shop, or the gems shop, to a player who is short.
     */
    protected void offerShop(final boolean gems) {
        GenericDialog genericDialog = new GenericDialog(app, app.skin, "OOPS", "Not enough " + (gems ? "gems" : "money") + ", do you want to go to the store to buy more?", "Go to shop", "Back");
        genericDialog.listener = new GenericDialog.GenericDialogListener() {
            public void OnClosed(Boolean confirmed) {
                if (confirmed) {
                    if (gems) {
                        new GemsShopDialog(app, app.skin).show();
                    } else {
                        new MoneyShopDialog(app, app.skin).show();
                    }
                }
            }
        };
        genericDialog.show();
    }

    /**
     * A shop's last rows: the reward for a rewarded video, whose end reaches onVideoWatched, and
     * the status line.
     */
    protected void createVideoRowAndStatus(Skin skin, String reward) {
        createRow(skin, reward, new Label("Free, for watching a video.", skin, "mediumSubText"), createButton(skin, "FREE", new Runnable() {
            public void run() {
                app.PlayClickSound();
                videoRequested = true;
                app.funLabApp.listener.ShowRewardedVideo();
            }
        }));

        statusLabel = new Label("", skin, "mediumSubText");
        statusLabel.setAlignment(Align.center);
        gdxDialog.getContentTable().add(statusLabel).padTop(12).padBottom(12);
        gdxDialog.pack();
    }

    protected void onVideoWatched() {
    }

    public void rewardedVideoAvailable() {
    }

    public void rewardedVideoNotAvailable() {
        videoRequested = false;
        statusLabel.setText("No video available right now.");
    }

    public void rewardedVideoError(String message) {
        videoRequested = false;
        statusLabel.setText("The video failed.");
    }

    public void rewardedVideoCancelled() {
        videoRequested = false;
    }

    /**
     * Only the dialog that asked for the video is rewarded.
     */
    public void rewardedVideoCompleted() {
        if (videoRequested) {
            videoRequested = false;
            onVideoWatched();
        }
    }
}
