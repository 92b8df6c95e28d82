/*
 * Builds the dialog listing the buildings that can still be bought, and carries out the purchase.
 * The constructor checks isBuild on each building in app.buildingController and adds a row from
 * getBuildingCell for each one not yet built. The rows are wrapped in a vertical scroll pane
 * inside the GSDialog that createDialog set up. A row's BUY button takes the money and puts the
 * building into StateBuildingId at the current time, and Building.update then finishes
 * construction. Without enough money, the button opens a confirm dialog that leads to the money
 * shop.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.Building;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.AppsLogic.GasStation.NumUtil;
import com.dalnotec.funlabapp.Util.TimeUtil;

public class BuildDialog extends GSDialog  {

    public BuildDialog(Skin skin, final GasStationApp app)
    {
        // app is assigned first because getBuildingCell and the click listeners read it.
        this.app = app;
        createDialog(skin, "BUILD");

        Table contentTable = new Table();
        contentTable.align(Align.top);
        boolean buildingFound = false;

        // tempCell ends up as the last row added, which gets the bottom padding below. It is used
        // only when buildingFound is true, and that is set together with tempCell, so it is never
        // read while null.
        Cell tempCell = null;
        if (!app.buildingController.shop.isBuild()) {
            buildingFound = true;
            tempCell = contentTable.add(getBuildingCell(skin, "Sells stuff for on the road.", "shop", Building.ShopId)).padTop(16);
            contentTable.row();
        }

        // While tutorialState is 0 only the shop is offered. Any purchase made then sets
        // tutorialState to 1.
        if (app.settingsController.tutorialState != 0) { // Extra options, only show after tutorial
            // One row stands for all four pumps. It appears while any pump is unbuilt and offers
            // PumpId plus getNumberOfPumps(); with a count of 2 that is id 6, Pump2Id.
            if (!app.buildingController.pump0.isBuild() || !app.buildingController.pump1.isBuild() || !app.buildingController.pump2.isBuild() || !app.buildingController.pump3.isBuild()) {
                buildingFound = true;
                tempCell = contentTable.add(getBuildingCell(skin, "Serve more customers.", "pump", Building.PumpId + app.buildingController.getNumberOfPumps())).padTop(16);
                contentTable.row();
            }
            if (!app.buildingController.sign.isBuild()) {
                buildingFound = true;
                tempCell = contentTable.add(getBuildingCell(skin, "Become extra visible.", "sign", Building.SignId)).padTop(16);
                contentTable.row();
            }
            if (!app.buildingController.garage.isBuild()) {
                buildingFound = true;
                tempCell = contentTable.add(getBuildingCell(skin, "Repairs the cars of your customers.", "garage", Building.GarageId)).padTop(16);
                contentTable.row();
            }
            if (!app.buildingController.carwash.isBuild()) {
                buildingFound = true;
                tempCell = contentTable.add(getBuildingCell(skin, "Washes the cars of your customers.", "carwash", Building.CarwashId)).padTop(16);
                contentTable.row();
            }
            if (!app.buildingController.dealer.isBuild()) {
                buildingFound = true;
                tempCell = contentTable.add(getBuildingCell(skin, "Sell or rent cars to your customers.", "dealership", Building.DealerId)).padTop(16);
                contentTable.row();
            }
            if (!app.buildingController.marketing.isBuild()) {
                buildingFound = true;
                tempCell = contentTable.add(getBuildingCell(skin, "Provides more customers & money.", "marketing", Building.MarketingId)).padTop(16);
                contentTable.row();
            }
            if (!app.buildingController.casino.isBuild()) {
                buildingFound = true;
                tempCell = contentTable.add(getBuildingCell(skin, "Claim your daily bonus in the Casino!", "casino", Building.CasinoId)).padTop(16);
                contentTable.row();
            }
            if (!app.buildingController.restaurant.isBuild()) {
                buildingFound = true;
                tempCell = contentTable.add(getBuildingCell(skin, "Sells burgers to your customers.", "restaurant", Building.RestaurantId)).padTop(16);
                contentTable.row();
            }
            if (!app.buildingController.motel.isBuild()) {
                buildingFound = true;
                // The last row calls no row() because nothing follows it.
                tempCell = contentTable.add(getBuildingCell(skin, "Provides a place to sleep for your customers.", "motel", Building.MotelId)).padTop(16);
            }
        }

        if (buildingFound) {
            tempCell.padBottom(12);
        }
        else {
            // When nothing is left to build, a wrapped message takes the place of the list.
            Table cellTable = new Table(skin);

            Label label = new Label("You did build all available buildings! Upgrade existing buildings to keep expending your gas station.", skin, "largeSubText");
            label.setWrap(true);
            label.setAlignment(Align.center, Align.center);
            contentTable.add(label).align(Align.center).fill().expandX().padTop(16);
            contentTable.add(cellTable);
        }

        // Scrolling is vertical only. The pane is fixed at 520 by 428 below, so a long list
        // scrolls instead of growing the dialog.
        final ScrollPane scroll = new ScrollPane(contentTable);
        scroll.setScrollingDisabled(true, false);
        scroll.layout();

        gdxDialog.getContentTable().add(scroll).size(520, 428).align(Align.center | Align.top).padTop(16);
        gdxDialog.pack();
    }

    /**
     * building and buildingId are final so that the click listener can capture them. The row shows
     * the icon over a background, the name, the description, the build price and the BUY button.
     */
    private Table getBuildingCell(Skin skin, String description, String iconName, final int buildingId) {
        final Building building = app.buildingController.getBuilding(buildingId);

        Image cellImageBg = new Image(skin, "cellImageBg");
        Image cellImage = new Image(skin, iconName);

        Stack cellImageStack = new Stack();
        cellImageStack.add(cellImageBg);
        cellImageStack.add(cellImage);

        Label nameLabel = new Label(building.getName(), skin, "listHeader");
        Label descriptionLabel = new Label(description, skin, "mediumSubText");

        Image priceIcon = new Image(skin, "iconMoney");
        Label priceLabel = new Label(NumUtil.Format(building.getBuildPrice()), skin, "dialogPriceLabel");

        TextButton buyButton = new TextButton("BUY", skin, "buyButton");
        buyButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            // Money is checked when the button is clicked, and an equal amount is enough. Example:
            // with 1000 money the 1000 shop can be bought, leaving 0.
            if (app.currenciesController.money.amount >= building.getBuildPrice()) {
                app.PlayBuildSound();

                // The first purchase moves the tutorial past 0, which adds the other rows the next
                // time this dialog is built.
                if (app.settingsController.tutorialState == 0) {
                    app.settingsController.tutorialState = 1;
                    app.gameStateController.invalidate();
                }

                // The indicator gets the negative price and is spawned before the amount is taken.
                app.hud.SpawnBarCollectIndicator(app.currenciesController.money, building.getBuildPrice() * -1);

                app.currenciesController.money.amount -= building.getBuildPrice();
                // Only the state and its start time are set here. Building.update later turns the
                // building into built after getBuildDuration, or moves the casino straight to
                // upgrading.
                building.state = Building.StateBuildingId;
                building.stateStartTime = TimeUtil.GetUnixTime();

                // Ids 4 to 7 are the four pumps; buying one also calls
                // app.removeCarsGoingToStations.
                if (buildingId >= Building.Pump0Id && buildingId <= Building.Pump3Id) {
                    app.removeCarsGoingToStations();
                }

                // The dialog closes after a purchase, and the saved state and push notifications
                // are then updated for the new timer.
                gdxDialog.hide();
                app.gameStateController.invalidate();
                app.rescheduleLocalPushNotifications();
            }
            else {
                app.PlayClickSound();
                // Confirming opens MoneyShopDialog; declining only closes this dialog.
                GenericDialog genericDialog = new GenericDialog(app, app.skin, "OOPS", "Not enough money, do you want to go to the store to buy more?", "Go to shop", "Back");

                genericDialog.listener = new GenericDialog.GenericDialogListener() {
                    public void OnClosed(Boolean confirmed) {
                        if (confirmed) {

                            MoneyShopDialog moneyShopDialog = new MoneyShopDialog(app, app.skin);
                            moneyShopDialog.show();
                        }
                    }
                };

                genericDialog.show();
            }
            }
        });

        // The price label takes the spare width, which pushes the button to the right edge.
        Table priceInnerTable = new Table(skin);
        priceInnerTable.add(priceIcon).align(Align.left).padLeft(8);
        priceInnerTable.add(priceLabel).align(Align.left).expandX().padLeft(4);
        priceInnerTable.add(buyButton).align(Align.right).padRight(12);

        Table innerTable = new Table(skin);
        innerTable.align(Align.top);
        innerTable.add(nameLabel).align(Align.left).expandX().padLeft(8);
        innerTable.row().padTop(9);
        innerTable.add(descriptionLabel).align(Align.left).fillX().expandX().padLeft(8);
        innerTable.row().padTop(9);
        innerTable.add(priceInnerTable).padBottom(0).fill().expandX();

        Table cellTable = new Table(skin);
        cellTable.background("cellBg");
        cellTable.add(cellImageStack).align(Align.center).padLeft(16).padRight(8).padBottom(4);
        cellTable.add(innerTable).fill().expandX();

        return cellTable;
    }
}
