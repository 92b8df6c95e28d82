/*
 * Builds and runs the heads-up display for the gas station game. It shows money and gem buttons, a
 * fuel bonus gauge, a side menu of buttons that open dialogs, an indicator and a collect indicator
 * for each building, a tutorial arrow and balloon, and one bar collect indicator per currency. The
 * constructor builds every actor on one Stage and puts that stage first in the existing
 * InputMultiplexer. Update must run once per frame: it refreshes the values shown, then acts and
 * draws the stage. Resize sets the world size from hudWorldScale. SpawnCollectIndicator sends a
 * reward to the matching building indicator and then to the matching currency bar.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.Building;
import com.dalnotec.funlabapp.AppsLogic.GasStation.CurrenciesController.Currency;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.BuildDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.FinanceDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.FuelShopDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.GemsShopDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.MoneyShopDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.SettingsDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.StaffDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.AppsLogic.GasStation.NumUtil;
import com.dalnotec.funlabapp.Util.TimeUtil;

public class Hud {

    /**
     * Works with a StretchViewport, so the HUD world always fills the whole screen. Resize sets
     * the world size from the screen size times hudWorldScale.
     */
    private OrthographicCamera camera;
    private Viewport viewport;
    /**
     * Public so other code can reach the HUD actors. Every indicator gets this stage in its
     * constructor.
     */
    public Stage hudStage;
    private GasStationApp app;

    private TextButton moneyButton;
    private TextButton gemsButton;
    private Button fuelButton;
    /**
     * Holds the ten gauge segments from left to right. Update lights the first barsOn of them and
     * turns the rest off.
     */
    private Array<Image> fuelBarImages;
    private Label fuelBarTimerLabel;
    private Image fuelBonusImage;
    private Label fuelBonusLabel;
    /**
     * Cell of the bonus label. Update changes its left padding so the label can slide over the
     * coin image when there is no bonus.
     */
    private Cell fuelBonusIconCell;

    /**
     * Set only by Resize: 2 or 1.3333334 on short screens, 1 in the middle range, and 0.8,
     * 0.6666667 or 0.5 on tall screens. A larger scale gives a larger world, so the HUD looks
     * smaller.
     */
    public float hudWorldScale = 1;

    /**
     * One indicator per building id. Each shares its point and id with the matching collect
     * indicator below.
     */
    private HudBuildingIndicator dealerIndicator;
    private HudBuildingIndicator garageIndicator;
    private HudBuildingIndicator carwashIndicator;
    private HudBuildingIndicator shopIndicator;
    private HudBuildingIndicator restaurantIndicator;
    private HudBuildingIndicator marketingIndicator;
    private HudBuildingIndicator tankIndicator;
    private HudBuildingIndicator casinoIndicator;
    private HudBuildingIndicator motelIndicator;
    private HudBuildingIndicator pump3Indicator;
    private HudBuildingIndicator pump2Indicator;
    private HudBuildingIndicator pump1Indicator;
    private HudBuildingIndicator pump0Indicator;

    /**
     * SpawnCollectIndicator chooses one of these by building id.
     */
    private HudCollectIndicator dealerCollectIndicator;
    private HudCollectIndicator garageCollectIndicator;
    private HudCollectIndicator carwashCollectIndicator;
    private HudCollectIndicator shopCollectIndicator;
    private HudCollectIndicator restaurantCollectIndicator;
    private HudCollectIndicator marketingCollectIndicator;
    private HudCollectIndicator tankCollectIndicator;
    private HudCollectIndicator casinoCollectIndicator;
    private HudCollectIndicator motelCollectIndicator;
    private HudCollectIndicator pump3CollectIndicator;
    private HudCollectIndicator pump2CollectIndicator;
    private HudCollectIndicator pump1CollectIndicator;
    private HudCollectIndicator pump0CollectIndicator;

    private HudTutorialBalloon tutorialBalloon;
    private Image tutorialBuildArrow;
    private Table arrowTable;
    /**
     * Update rewrites the right padding of this cell every frame to make the arrow bob.
     */
    private Cell arrowCell;

    /**
     * One per currency. SpawnBarCollectIndicator chooses one by Currency id.
     */
    private HudBarCollectIndicator moneyBarCollectIndicator;
    private HudBarCollectIndicator gemsBarCollectIndicator;
    private HudBarCollectIndicator fuelBarCollectIndicator;

    public Hud(final GasStationApp app) {
        this.app = app;

        camera = new OrthographicCamera();
        // The starting world size equals the pixel size of the screen. The Resize call below
        // replaces it with the scaled size.
        viewport = new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera);
        viewport.apply(true);

        hudStage = new Stage(viewport);
        // Must run before rootTable reads hudStage.getWidth() further down, so the table takes the
        // scaled world width and not the raw pixel width.
        Resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        Table topBar = new Table();

        // This starting text is replaced each frame by Update with the formatted money amount.
        moneyButton = new TextButton("123.5m", app.skin, "hudMoneyButton");
        moneyButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                app.PlayClickSound();
                MoneyShopDialog dialog = new MoneyShopDialog(app, app.skin);
                dialog.show();
            }
        });
        // The large left padding pushes the whole top bar to the right of the screen's left edge.
        topBar.add(moneyButton).padRight(13).padLeft(126);

        gemsButton = new TextButton("456.3k", app.skin, "hudGemsButton");
        gemsButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                app.PlayClickSound();
                GemsShopDialog dialog = new GemsShopDialog(app, app.skin);
                dialog.show();
            }
        });
        topBar.add(gemsButton).padRight(13);

        fuelButton = new Button(app.skin, "hudFuelButton");
        fuelButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                app.PlayClickSound();
                FuelShopDialog dialog = new FuelShopDialog(app, app.skin);
                dialog.show();
            }
        });

        // Has two rows: the segment bar with the timer label laid over it, and below it the coin
        // image with the bonus text.
        Table fuelTable = new Table(app.skin);

            Stack fuelBarStack = new Stack();

            Table barFillImagesTable = new Table(app.skin);
            fuelBarImages = new Array<Image>();

            // Ten segments. The fuel gauge in Update lights between zero and all ten of them.
            for (int i = 0; i < 10; i++) {

                Image image = new Image(app.skin, "bar_off");
                fuelBarImages.add(image);
                // A 2-unit gap goes before every segment except the first, so the row has no
                // leading gap.
                int pad = i > 0 ? 2 : 0;
                barFillImagesTable.add(image).padLeft(pad);
            }

            fuelBarStack.add(barFillImagesTable);

            fuelBarTimerLabel = new Label("52:41", app.skin, "hudBarFuelText");
            fuelBarTimerLabel.setAlignment(Align.center);
            fuelBarStack.add(fuelBarTimerLabel);
            fuelTable.add(fuelBarStack).padRight(4);
            // The negative top padding pulls the bonus row up by 4 units, close under the bar.
            fuelTable.row().padTop(-4);

                Table fuelBonusIconTable = new Table(app.skin);
                fuelBonusImage = new Image(app.skin, "bar_coin" );
                fuelBonusIconTable.add(fuelBonusImage);
                fuelBonusLabel = new Label("+25%", app.skin, "hudBarFuelText");
                // The cell is kept so Update can change this padding when the bonus runs out.
                fuelBonusIconCell = fuelBonusIconTable.add(fuelBonusLabel).padLeft(2);

            fuelTable.add(fuelBonusIconTable).padRight(4);

        // Stack layers its children in the order added. The background image is at the bottom, the
        // gauge sits above it, and fuelButton is added last so it lies on top and takes touches
        // over the whole gauge.
        Stack fuelStack = new Stack();
        Image bar = new Image(app.skin, "hud_fuel");
        fuelStack.add(bar);
        fuelStack.add(fuelTable);
        fuelStack.add(fuelButton);

        topBar.add(fuelStack);

        Table buildMenu = new Table();

        Button buildMenuBuildButton = new Button(app.skin, "hudBuildButton");
        buildMenuBuildButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Clicking Build or Staff at tutorial step 2 moves the tutorial to step 3 and
                // calls gameStateController.invalidate. Only step 2 is changed; every other step
                // is left alone.
                if(app.settingsController.tutorialState == 2) {
                    app.settingsController.tutorialState = 3;
                    app.gameStateController.invalidate();
                }

                app.PlayClickSound();
                BuildDialog dialog = new BuildDialog(app.skin, app);
                dialog.show();
            }
        });

        Button buildMenuStaffButton = new Button(app.skin, "hudStaffButton");
        buildMenuStaffButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if(app.settingsController.tutorialState == 2) {
                    app.settingsController.tutorialState = 3;
                    app.gameStateController.invalidate();
                }

                app.PlayClickSound();
                StaffDialog dialog = new StaffDialog(app.skin, app);
                dialog.show();
            }
        });

        // created with its listener but not added to the menu
        Button buildMenuFinanceButton = new Button(app.skin, "hudFinanceButton");
        buildMenuFinanceButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                app.PlayClickSound();
                FinanceDialog dialog = new FinanceDialog(app.skin, app);
                dialog.show();
            }
        });

        Button buildShopButton = new Button(app.skin, "hudShopButton");
        buildShopButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                app.PlayClickSound();
                GemsShopDialog dialog = new GemsShopDialog(app, app.skin);
                dialog.show();
            }
        });

        Button buildSettingsButton = new Button(app.skin, "hudSettingsButton");
        buildSettingsButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                app.PlayClickSound();
                SettingsDialog dialog = new SettingsDialog(app.skin, app);
                dialog.show();
            }
        });

        // A single right-hand column of Build, Staff, Shop and Settings, with 10 units between
        // buttons. The Shop button opens the same gems shop as the gems button.
        buildMenu.padTop(10);
        buildMenu.add(buildMenuBuildButton).padBottom(10);
        buildMenu.row();
        buildMenu.add(buildMenuStaffButton).padBottom(10);
        buildMenu.row();
        buildMenu.add(buildShopButton).padBottom(10);
        buildMenu.row();
        buildMenu.add(buildSettingsButton);

        // Fills the stage. The top bar takes all spare space and sits at the top, and the 114-wide
        // menu column is placed to its right.
        Table rootTable = new Table();
        rootTable.setWidth(hudStage.getWidth());
        rootTable.align(Align.center | Align.top);
        rootTable.setFillParent(true);
        rootTable.add(topBar).expand().top().padTop(12);
        rootTable.add(buildMenu).width(114).padRight(12);

        // Points are given in a fixed coordinate space, one per building. The int argument is 0 to
        // 3 for the four pumps and 0 for every other building.
        dealerIndicator = new HudBuildingIndicator(app, app.skin, hudStage, "icon_dealer", new Vector3(850, 1070, 0), 0, Building.DealerId);
        garageIndicator = new HudBuildingIndicator(app, app.skin, hudStage, "icon_garage", new Vector3(1104, 915, 0), 0, Building.GarageId);
        carwashIndicator = new HudBuildingIndicator(app, app.skin, hudStage, "icon_carwash", new Vector3(400, 775, 0), 0, Building.CarwashId);
        shopIndicator = new HudBuildingIndicator(app, app.skin, hudStage, "icon_shop", new Vector3(575, 645, 0), 0, Building.ShopId);
        restaurantIndicator = new HudBuildingIndicator(app, app.skin, hudStage, "icon_restaurant", new Vector3(386, 1277, 0), 0, Building.RestaurantId);
        marketingIndicator = new HudBuildingIndicator(app, app.skin, hudStage, "icon_marketing", new Vector3(730, 570, 0), 0, Building.MarketingId);
        tankIndicator = new HudBuildingIndicator(app, app.skin, hudStage, "icon_fuel", new Vector3(1062, 640, 0), 0, Building.TankId);
        casinoIndicator = new HudBuildingIndicator(app, app.skin, hudStage, "icon_casino", new Vector3(1360, 745, 0), 0, Building.CasinoId);
        motelIndicator = new HudBuildingIndicator(app, app.skin, hudStage, "icon_motel", new Vector3(1020, 485, 0), 0, Building.MotelId);
        pump3Indicator = new HudBuildingIndicator(app, app.skin, hudStage, "icon_station", new Vector3(820, 845, 0), 3, Building.Pump3Id);
        pump2Indicator = new HudBuildingIndicator(app, app.skin, hudStage, "icon_station", new Vector3(764, 815, 0), 2, Building.Pump2Id);
        pump1Indicator = new HudBuildingIndicator(app, app.skin, hudStage, "icon_station", new Vector3(710, 785, 0), 1, Building.Pump1Id);
        pump0Indicator = new HudBuildingIndicator(app, app.skin, hudStage, "icon_station", new Vector3(655, 750, 0), 0, Building.Pump0Id);

        // Uses the same points and ids as the building indicators above. Moving a building means
        // changing both lines.
        dealerCollectIndicator = new HudCollectIndicator(app, app.skin, hudStage, new Vector3(850, 1070, 0), 0, Building.DealerId);
        garageCollectIndicator = new HudCollectIndicator(app, app.skin, hudStage, new Vector3(1104, 915, 0), 0, Building.GarageId);
        carwashCollectIndicator = new HudCollectIndicator(app, app.skin, hudStage, new Vector3(400, 775, 0), 0, Building.CarwashId);
        shopCollectIndicator = new HudCollectIndicator(app, app.skin, hudStage, new Vector3(575, 645, 0), 0, Building.ShopId);
        restaurantCollectIndicator = new HudCollectIndicator(app, app.skin, hudStage, new Vector3(386, 1277, 0), 0, Building.RestaurantId);
        marketingCollectIndicator = new HudCollectIndicator(app, app.skin, hudStage, new Vector3(730, 570, 0), 0, Building.MarketingId);
        tankCollectIndicator = new HudCollectIndicator(app, app.skin, hudStage, new Vector3(1062, 640, 0), 0, Building.TankId);
        casinoCollectIndicator = new HudCollectIndicator(app, app.skin, hudStage, new Vector3(1360, 745, 0), 0, Building.CasinoId);
        motelCollectIndicator = new HudCollectIndicator(app, app.skin, hudStage, new Vector3(1020, 485, 0), 0, Building.MotelId);
        pump3CollectIndicator = new HudCollectIndicator(app, app.skin, hudStage, new Vector3(820, 845, 0), 3, Building.Pump3Id);
        pump2CollectIndicator = new HudCollectIndicator(app, app.skin, hudStage, new Vector3(764, 815, 0), 2, Building.Pump2Id);
        pump1CollectIndicator = new HudCollectIndicator(app, app.skin, hudStage, new Vector3(710, 785, 0), 1, Building.Pump1Id);
        pump0CollectIndicator = new HudCollectIndicator(app, app.skin, hudStage, new Vector3(655, 750, 0), 0, Building.Pump0Id);

        // Actors added to a stage later are drawn over earlier ones. The arrow table added below
        // is therefore drawn above this root table.
        hudStage.addActor(rootTable);

        tutorialBalloon = new HudTutorialBalloon(app, app.skin, hudStage);

        tutorialBuildArrow = new Image(app.skin, "tutorial_arrow");

        arrowTable = new Table(app.skin);
        arrowTable.setFillParent(true);

        // The starting right padding of 140 is the centre of the wobble that Update applies. The
        // 360 bottom padding lifts the arrow above the vertical centre of the screen.
        arrowCell = arrowTable.add(tutorialBuildArrow).align(Align.center | Align.right).expandX().padRight(140).padBottom(360);
        hudStage.addActor(arrowTable);

        // Each bar indicator is tied to one currency object from currenciesController.
        moneyBarCollectIndicator = new HudBarCollectIndicator(app,app.skin, hudStage, app.currenciesController.money);
        gemsBarCollectIndicator = new HudBarCollectIndicator(app,app.skin, hudStage, app.currenciesController.gems);
        fuelBarCollectIndicator = new HudBarCollectIndicator(app,app.skin, hudStage, app.currenciesController.fuel);

        // the hud stage gets input before the other processors
        InputMultiplexer multiplexer = (InputMultiplexer)Gdx.input.getInputProcessor();
        multiplexer.addProcessor(0, hudStage);
        Gdx.input.setInputProcessor(multiplexer);
    }

    /**
     * Must be called once per frame. It refreshes the HUD state, acts and draws the stage, and
     * then updates the bar collect indicators.
     */
    public void Update(float deltaTime) {
        camera.update();

        //arrow
        if(app.settingsController.tutorialState == 0) {
            arrowTable.setVisible(true);
            double px = 140 + Math.sin(System.currentTimeMillis() * 0.01) * 10;
            arrowCell.padRight((float)px);
            // Packing lays the table out again so the new padding takes effect in this frame.
            arrowTable.pack();
        } else {
            arrowTable.setVisible(false);
        }

        //building and collect indicators
        dealerIndicator.Update();
        garageIndicator.Update();
        carwashIndicator.Update();
        shopIndicator.Update();
        restaurantIndicator.Update();
        marketingIndicator.Update();
        tankIndicator.Update();
        casinoIndicator.Update();
        motelIndicator.Update();
        pump0Indicator.Update();
        pump1Indicator.Update();
        pump2Indicator.Update();
        pump3Indicator.Update();
        dealerCollectIndicator.Update();
        garageCollectIndicator.Update();
        carwashCollectIndicator.Update();
        shopCollectIndicator.Update();
        restaurantCollectIndicator.Update();
        marketingCollectIndicator.Update();
        tankCollectIndicator.Update();
        casinoCollectIndicator.Update();
        motelCollectIndicator.Update();
        pump0CollectIndicator.Update();
        pump1CollectIndicator.Update();
        pump2CollectIndicator.Update();
        pump3CollectIndicator.Update();

        //gems and money buttons
        gemsButton.setText(NumUtil.Format(app.currenciesController.gems.amount));
        moneyButton.setText(NumUtil.Format(app.currenciesController.money.amount));

        //fuel bonus gauge
        long time = TimeUtil.GetUnixTime();
        long timeLeft = app.currenciesController.fuel.bonusExpireTime - time;

        // n is the number of 3600-unit blocks left, rounded up, plus one, and half of that lights
        // the segments. For timeLeft 5000, ceil(1.39) is 2, so n is 3 and 1 bar is lit. For 72000,
        // n is 21 and 10 bars are lit. Zero or negative time gives 0 bars.
        int n = (int)Math.ceil(timeLeft / 3600d);

        n = n + 1;
        int barsOn = (int)(0.5f * n);
        // Any barsOn above 10 simply lights all ten, because the loop never passes the tenth
        // segment.
        for(int i = 0; i < 10; i++) {
            fuelBarImages.get(i).setDrawable(app.skin, i < barsOn ? "bar_on" : "bar_off");
        }

        // While the bonus is active, the timer and the coin image are shown and the label keeps
        // its normal 2-unit gap.
        if(timeLeft > 0) {
            fuelBarTimerLabel.setText(NumUtil.FormatRemainingTimeBasic(timeLeft));
            fuelBarTimerLabel.setVisible(true);
            fuelBonusLabel.setText("+25%");
            fuelBonusImage.setScaleX(1);
            fuelBonusImage.setWidth(19);
            fuelBonusIconCell.padLeft(2);
        } else {
            fuelBarTimerLabel.setVisible(false);
            fuelBonusLabel.setText("No Bonus");
            fuelBonusImage.setWidth(0);
            fuelBonusIconCell.padLeft(-16);
        }

        tutorialBalloon.Update();

        // Stage acting runs before drawing, so actions and layout changes made above this frame
        // are shown in this same frame.
        hudStage.act(deltaTime);
        hudStage.draw();

        //bar collect indicators
        moneyBarCollectIndicator.Update();
        gemsBarCollectIndicator.Update();
        fuelBarCollectIndicator.Update();

    }

    /**
     * There is no case for the sign. An id with no case spawns no building indicator, but the bar
     * indicator below is still spawned.
     */
    public void SpawnCollectIndicator(int building, Currency currency, int amount) {
        // Each case forwards the unchanged currency and amount to the collect indicator that was
        // built with that Building id.
        switch(building) {
            case Building.ShopId: {
                shopCollectIndicator.Spawn(currency, amount);
                break;
            }
            case Building.CarwashId: {
                carwashCollectIndicator.Spawn(currency, amount);
                break;
            }
            case Building.DealerId: {
                dealerCollectIndicator.Spawn(currency, amount);
                break;
            }
            case Building.GarageId: {
                garageCollectIndicator.Spawn(currency, amount);
                break;
            }
            case Building.Pump0Id: {
                pump0CollectIndicator.Spawn(currency, amount);
                break;
            }
            case Building.Pump1Id: {
                pump1CollectIndicator.Spawn(currency, amount);
                break;
            }
            case Building.Pump2Id: {
                pump2CollectIndicator.Spawn(currency, amount);
                break;
            }
            case Building.Pump3Id: {
                pump3CollectIndicator.Spawn(currency, amount);
                break;
            }
            case Building.TankId: {
                tankCollectIndicator.Spawn(currency, amount);
                break;
            }
            case Building.MotelId: {
                motelCollectIndicator.Spawn(currency, amount);
                break;
            }
            case Building.RestaurantId: {
                restaurantCollectIndicator.Spawn(currency, amount);
                break;
            }
            case Building.CasinoId: {
                casinoCollectIndicator.Spawn(currency, amount);
                break;
            }
            case Building.MarketingId: {
                marketingCollectIndicator.Spawn(currency, amount);
                break;
            }
        }

        SpawnBarCollectIndicator(currency, amount);
    }

    /**
     * Each id matches the currency its bar indicator was built with. Any other id does nothing.
     */
    public void SpawnBarCollectIndicator(Currency currency, int amount) {
        switch(currency.id) {
            case Currency.MoneyId:
                moneyBarCollectIndicator.Spawn(amount);
                break;
            case Currency.GemsId:
                gemsBarCollectIndicator.Spawn(amount);
                break;
            case Currency.FuelId:
                fuelBarCollectIndicator.Spawn(amount);
                break;
        }
    }

    /**
     * The width and height parameters are not read. Every size comes straight from Gdx.graphics.
     */
    public void Resize(float width, float height) {

        // Height divided by width. Together with the scaled width, this keeps the world
        // proportional to the screen.
        float aspectRatio = (float)Gdx.graphics.getHeight() / Gdx.graphics.getWidth();

        // The two chains cannot both match, because one checks up to 650 and the other from 850.
        // For a height of 600 the scale is 1.3333334, for 1080 it is 0.6666667, and for 700 it
        // stays 1.
        hudWorldScale = 1;
        if(Gdx.graphics.getHeight() <= 470) {
            hudWorldScale = 2;
        } else if(Gdx.graphics.getHeight() <= 650) {
            hudWorldScale = 1.3333334f;
        }

        if(Gdx.graphics.getHeight() >= 1350) {
            hudWorldScale = 0.5f;
        } else if(Gdx.graphics.getHeight() >= 1020) {
            hudWorldScale = 0.6666667f;
        } else if(Gdx.graphics.getHeight() >= 850) {
            hudWorldScale = 0.8f;
        }

        // Updates the screen viewport first. The world size set after it is then applied by
        // apply(true), which also centres the camera.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        viewport.setWorldWidth(Gdx.graphics.getWidth() * hudWorldScale);
        // Width times scale times aspect ratio equals height times scale. For a 1920x1080 screen
        // with scale 0.6666667, the world is about 1280x720.
        viewport.setWorldHeight(Gdx.graphics.getWidth() * hudWorldScale * aspectRatio);
        viewport.apply(true);
    }

}
