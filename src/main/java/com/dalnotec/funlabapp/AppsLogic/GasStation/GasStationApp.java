/*
 * Runs the gas station game screen on top of BaseApp. LoadAssets builds the controllers, textures,
 * car pool, skin, Hud, sounds and music, so it has to run before OnLoadingScreenHidden, Resize or
 * Update, which all use those fields. When a saved state exists, OnLoadingScreenHidden places the
 * starting cars and starts two repeating spawn timers. Each Update advances the controllers,
 * returns dead cars to the pool, and draws the background, highway cars, buildings and station
 * layers in back-to-front order, then runs the Hud and the timers. Pan and Zoom move the shared
 * camera and clamp it to the background, while the ad and purchase callbacks are passed on to
 * whichever shop dialog listeners are set.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.Building;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.BuildingController;
import com.dalnotec.funlabapp.AppsLogic.GasStation.CurrenciesController.CurrenciesController;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.FuelShopDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.GemsShopDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GameStateController.GameStateController;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Hud.Hud;
import com.dalnotec.funlabapp.AppsLogic.GasStation.SettingsController.SettingsController;
import com.dalnotec.funlabapp.AppsLogic.GasStation.StaffController.StaffController;
import com.dalnotec.funlabapp.FunLabApp;
import com.dalnotec.funlabapp.Util.TimeUtil;
import com.dalnotec.funlabapp.Util.Timer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class GasStationApp extends BaseApp{
    public GasStationApp(FunLabApp app)
    {
        super(app);
    }
    //Public features
    public GameStateController gameStateController;
    /**
     * Each controller is given this app in LoadAssets and stays null until then.
     */
    public SettingsController settingsController;
    public CurrenciesController currenciesController;
    public BuildingController buildingController;
    public StaffController staffController;

    /**
     * Set in LoadAssets before the Hud is built, so it is already loaded when the Hud constructor
     * runs.
     */
    public Skin skin;
    public Hud hud;

    /**
     * Set to loop in LoadAssets, but only started in OnLoadingScreenHidden when a saved state
     * exists and music is enabled in settings.
     */
    public Music music;

    //Dialogs listeners
    public GemsShopDialog gemsShopDialogListener;
    /**
     * Assigned outside this class. Every forwarding method below checks for null first, so a null
     * listener means no dialog receives that event.
     */
    public FuelShopDialog fuelShopDialogListener;

    //UI textures
    private SpriteBatch mainBatch;
    /**
     * The background size also sets the camera limits in Resize and CheckCameraBorders.
     */
    private Texture bgTexture;
    private Texture shopTexture;
    private Texture carwashTexture;
    private Texture dealerTexture;
    private Texture garageTexture;
    private Texture signTexture;
    private Texture restaurantTexture;
    private Texture marketingTexture;
    private Texture casinoTexture;
    private Texture motelTexture;
    /**
     * Update always draws exactly one of the two tank textures, chosen by whether the tank is
     * built.
     */
    private Texture tankEmptyTexture;
    private Texture tankReadyTexture;
    /**
     * There is one texture set per station level (1 to 4 pumps). Each level has a shadow, a main
     * building and a roof, and levels 2 to 4 add one to three pump layers, which Update draws
     * between the groups of station cars.
     */
    private Texture station1Texture;
    private Texture station1RoofTexture;
    private Texture station1ShadowTexture;
    private Texture station2Texture;
    private Texture station2Pump1Texture;
    private Texture station2RoofTexture;
    private Texture station2ShadowTexture;
    private Texture station3Texture;
    private Texture station3Pump1Texture;
    private Texture station3Pump2Texture;
    private Texture station3RoofTexture;
    private Texture station3ShadowTexture;
    private Texture station4Texture;
    private Texture station4Pump1Texture;
    private Texture station4Pump2Texture;
    private Texture station4Pump3Texture;
    private Texture station4RoofTexture;
    private Texture station4ShadowTexture;

    //Zoom values
    private float currentZoom = 1.0f;

    /**
     * Creates everything the other methods use. The skin must exist before the Hud is built, and
     * the sounds must be added in click, collect, success order, because the Play methods look
     * them up by index 0, 1 and 2.
     */
    public void LoadAssets() {
        gameStateController = new GameStateController(this);
        settingsController = new SettingsController(this);
        currenciesController = new CurrenciesController(this);
        buildingController = new BuildingController(this);
        staffController = new StaffController(this);

        mainBatch = new SpriteBatch();

        //Load building textures
        bgTexture = new Texture("bg.png");
        shopTexture = new Texture("shop.png");
        carwashTexture = new Texture("carwash.png");
        dealerTexture = new Texture("dealer.png");
        garageTexture = new Texture("garage.png");
        signTexture = new Texture("sign.png");
        restaurantTexture = new Texture("restaurant.png");
        marketingTexture = new Texture("marketing.png");
        casinoTexture = new Texture("casino.png");
        motelTexture = new Texture("motel.png");

        tankEmptyTexture = new Texture("tank_empty.png");
        tankReadyTexture = new Texture("tank.png");
        station1Texture = new Texture("station1.png");
        station1RoofTexture = new Texture("station1_roof.png");
        station1ShadowTexture = new Texture("station1_shadow.png");
        station2Texture = new Texture("station2.png");
        station2Pump1Texture = new Texture("station2_pump1.png");
        station2RoofTexture = new Texture("station2_roof.png");
        station2ShadowTexture = new Texture("station2_shadow.png");
        station3Texture = new Texture("station3.png");
        station3Pump1Texture = new Texture("station3_pump1.png");
        station3Pump2Texture = new Texture("station3_pump2.png");
        station3RoofTexture = new Texture("station3_roof.png");
        station3ShadowTexture = new Texture("station3_shadow.png");
        station4Texture = new Texture("station4.png");
        station4Pump1Texture = new Texture("station4_pump1.png");
        station4Pump2Texture = new Texture("station4_pump2.png");
        station4Pump3Texture = new Texture("station4_pump3.png");
        station4RoofTexture = new Texture("station4_roof.png");
        station4ShadowTexture = new Texture("station4_shadow.png");

        //Load cars
        carsAtlas = new TextureAtlas(Gdx.files.internal("cars.atlas"));
        // The pool only knows how to build a Car bound to this app. Reused cars are handed out by
        // obtain, and every caller passes the car to init or initHighway before adding it to
        // spawnedCars.
        carsPool = new Pool<Car>() {
            @Override
            protected Car newObject() {
                return new Car(GasStationApp.this);
            }
        };

        // Holds every car that is updated and drawn. Update removes cars whose alive flag is false
        // and frees them back into carsPool.
        spawnedCars = new Array<Car>();

        //Load skin
        skin = new Skin(Gdx.files.internal("uiskin.json"));

        //Create and prepare hud
        hud = new Hud(this);

        //Load sound effects
        Sound click = Gdx.audio.newSound(Gdx.files.internal("click.wav"));
        // Index 0, played by PlayClickSound.
        soundEffects.add(click);
        Sound collect = Gdx.audio.newSound(Gdx.files.internal("collect.wav"));
        // Index 1, played by PlayCollectSound.
        soundEffects.add(collect);
        Sound success = Gdx.audio.newSound(Gdx.files.internal("success.wav"));
        // Index 2, played by PlayBuildSound.
        soundEffects.add(success);

        //Load loopable background music
        music = Gdx.audio.newMusic(Gdx.files.internal("bgloop.mp3"));
        music.setLooping(true);
    }

    /**
     * If there is no saved state, nothing starts here: no music, no cars and no timers. The timers
     * then stay null, which is why Update checks them before use.
     */
    public void OnLoadingScreenHidden(boolean alreadyHasGameState) {
        //Enable music if needed
        if(alreadyHasGameState && settingsController.musicEnabled){
            music.play();
        }

        // The starting cars are placed before the timers exist, so the first timed spawns add to
        // an already populated scene.
        if(alreadyHasGameState) {
            //Recreate cars for already built stations
            SpawnInitialPumpCars();

            //Create initial highway cars
            SpawnInitialPumpHighwayCars();

            //Set up car spawn handling
            ScheduleCarSpawning();
        }
    }

    //Spawned cars
    public Pool<Car> carsPool;
    private Array<Car> spawnedCars;
    public TextureAtlas carsAtlas;
    //Main timers
    private Timer carSpawnTimer;
    /**
     * Both timers stay null until ScheduleCarSpawning creates them.
     */
    private Timer highwayCarSpawnTimer;

    /**
     * Round-robin position in the list of built pumps, which is rebuilt on each spawn. It is reset
     * to 0 once it reaches the list size, so it stays valid if the list shrinks.
     */
    private int nextStationIdx = 0;
    /**
     * The next highway lane to spawn on. It is wrapped back to 0 after 3 before use, so cars cycle
     * through lanes 0, 1, 2, 3.
     */
    private int nextHighwayLaneIdx = 0;

    /**
     * The pumps are the stations, and only StateBuildId counts as built. For each built one, a car
     * is placed in state 1 and another in state 4, so a reloaded game starts with cars already at
     * the pumps.
     */
    private void SpawnInitialPumpCars(){
        //Gather all built stations
        Array<Integer> stations = new Array<Integer>();
        // Scans the contiguous id range Pump0Id to Pump3Id, so at most four stations can be
        // collected.
        for(int i = Building.Pump0Id; i <= Building.Pump3Id; ++i){
            if(buildingController.getBuilding(i).state == Building.StateBuildId){
                stations.add(i);
            }
        }

        if(stations.size == 0){
            return;
        }

        //For each built station generate 1 car for states 1 and 4
        for(int i = 0; i < stations.size; ++i){
            // Subtracting PumpId turns the building id into the station index stored in
            // Car.targetStation, which the draw loops in Update compare against 0 to 3.
            int targetStation = stations.get(i) - Building.PumpId;

            // Runs for states 1 and 4 only, so each built station gets two cars. With all four
            // pumps built, that is eight cars.
            for(int state = 1; state < 5; ++state) {
                if(state == 2 || state == 3){
                    continue;
                }

                Car car = carsPool.obtain();
                car.init(targetStation);

                //Set the position
                car.state = state;
                // Stations 1 and 3 start their cars with timeInCurrentState 3, while stations 0
                // and 2 start at 0.
                if (targetStation == 0) {
                    car.timeInCurrentState = 0;
                } else if (targetStation == 1) {
                    car.timeInCurrentState = 3;
                } else if (targetStation == 2) {
                    car.timeInCurrentState = 0;
                } else if (targetStation == 3) {
                    car.timeInCurrentState = 3;
                }
                // The positions are computed after state and timeInCurrentState are set, because
                // both getters work from the current state. pos gets a copy so that moving the car
                // leaves startPos unchanged.
                car.startPos = car.getStartPosForCurrentState();
                car.pos = car.startPos.cpy();
                car.targetPos = car.getTargetPosForCurrentState();

                spawnedCars.add(car);
            }
        }
    }

    /**
     * Seeds the highway so it is full from the first frame: 4 lanes times 8 cars gives 32 cars,
     * each at a different time offset.
     */
    private void SpawnInitialPumpHighwayCars(){
        //Fill every highway lane with cars
        for(int laneIdx = 0; laneIdx < 4; ++laneIdx) {
            for (int carIdx = 0; carIdx < 8; carIdx += 1) {
                Car car = carsPool.obtain();
                car.initHighway(laneIdx);

                car.startPos = car.getStartPosForCurrentState();
                car.targetPos = car.getTargetPosForCurrentState();

                spawnedCars.add(car);

                // Cars in the same lane are 5 apart, and lanes are shifted by 2 per lane. For
                // example, lane 0 with carIdx 0 gives 0 + 4*2 = 8, lane 3 with carIdx 0 gives 2,
                // and lane 0 with carIdx 7 gives 35 + 8 = 43. This value is set after startPos and
                // targetPos are computed.
                car.timeInCurrentState = (carIdx * 5) + (4 - laneIdx) * 2;
            }
        }
    }

    /**
     * Creates two repeating timers, which Update advances with the clamped delta. The pump timer
     * starts with interval 0.0, and each run then sets intervalSec from the current number of
     * built pumps. For example, three built pumps give a car every 4 seconds.
     */
    private void ScheduleCarSpawning(){
        //Create timer
        carSpawnTimer = new Timer(0.0, true, new Runnable() {
            @Override
            public void run() {
                //Gather all built stations
                Array<Integer> stations = new Array<Integer>();
                for(int i = Building.Pump0Id; i <= Building.Pump3Id; ++i){
                    if(buildingController.getBuilding(i).state == Building.StateBuildId){
                        stations.add(i);
                    }
                }

                // With no built pumps the run exits before adjusting intervalSec, so the timer
                // keeps its previous interval (0.0 if no pump has ever been built).
                if(stations.size == 0){
                    return;
                }

                // For example, if the index is 2 but only two pumps are built now, it restarts at
                // station list entry 0.
                if(nextStationIdx >= stations.size){
                    nextStationIdx = 0;
                }

                int targetStation = stations.get(nextStationIdx) - Building.PumpId;
                nextStationIdx++;

                Car car = carsPool.obtain();
                // Unlike the starting cars, the state and position are left as init sets them, so
                // timed cars begin from the start of their route.
                car.init(targetStation);

                spawnedCars.add(car);

                //Adjust timer, depending on the number of pumps:
                //1 pump = every 10 sec
                //2 pumps = every 6 sec
                //3 pumps = every 4 sec
                //4 pumps = every 3 sec
                if(stations.size == 1){
                    carSpawnTimer.intervalSec = 10;
                }
                else if(stations.size == 2){
                    carSpawnTimer.intervalSec = 6;
                }
                else if(stations.size == 3){
                    carSpawnTimer.intervalSec = 4;
                }
                else if(stations.size == 4){
                    carSpawnTimer.intervalSec = 3;
                }
            }
        });

        //Create second timer for highway cars
        highwayCarSpawnTimer = new Timer(1.0, true, new Runnable() {
            @Override
            public void run() {
                if(nextHighwayLaneIdx > 3){
                    nextHighwayLaneIdx = 0;
                }

                Car car = carsPool.obtain();
                car.initHighway(nextHighwayLaneIdx);

                spawnedCars.add(car);

                //Increase the lane idx
                nextHighwayLaneIdx++;
            }
        });
    }

    /**
     * Fixes the world width at 768 units and derives the height from the screen aspect ratio. For
     * example, a 1080x1920 screen gives (1920/1080)*768 ≈ 1365.3 units of height. The camera is
     * then centred and clamped.
     */
    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);

        int gameZoomX = 768;
        float gameZoomY = (height/width)*gameZoomX;
        funLabApp.camera.setToOrtho(false, gameZoomX, gameZoomY);

        hud.Resize(width, height);

        //Center camera on the background, taking the zoom into account
        float zoomDiff = currentZoom*0.5f;
        // At zoom 1 this gives x = bgWidth - viewportWidth, which is the midpoint of the x range
        // that CheckCameraBorders allows at that zoom.
        float cameraOffsetX = (bgTexture.getWidth() - funLabApp.camera.viewportWidth)*zoomDiff;
        funLabApp.camera.position.x = cameraOffsetX + (bgTexture.getWidth() - funLabApp.camera.viewportWidth)*0.5f;

        // At zoom 1, y = vh/2 + (bgHeight - vh)/2 = bgHeight/2, so the view is centred vertically
        // on the background.
        float cameraOffsetY = funLabApp.camera.viewportHeight*0.5f*currentZoom;
        funLabApp.camera.position.y = cameraOffsetY + (bgTexture.getHeight() - funLabApp.camera.viewportHeight)*0.5f;

        // Clamping runs before camera.update, so the clamped position goes into the matrices used
        // by the next draw.
        CheckCameraBorders();

        funLabApp.camera.update();
    }

    public void UpdateCamera(OrthographicCamera camera) {

    }

    @Override
    public void Tap(float x, float y, int count, int button)
    {

    }

    public Color GetBackgroundColor()
    {
        return new Color(1, 1, 1, 1);
    }

    /**
     * Runs every frame in a fixed order: simulation, dead-car cleanup, world drawing, Hud, and
     * then the spawn timers. Cars added by a timer therefore first appear in the next frame.
     */
    public void Update(float delta)
    {
        //Limit the delta to 0.25 seconds
        if(delta > 0.25f){
            delta = 0.25f;
        }

        //Update game and building controllers
        buildingController.update(delta);
        gameStateController.update(delta);

        //Return dead cars to the pool
        for(int i = spawnedCars.size; --i >= 0;){
            Car car = spawnedCars.get(i);
            if(!car.alive){
                spawnedCars.removeIndex(i);
                carsPool.free(car);
            }
        }

        //Render elements
        mainBatch.setProjectionMatrix(funLabApp.camera.combined);
        mainBatch.begin();

        //Main background
        mainBatch.draw(bgTexture, 0, 0);

        //Highway cars
        for(Car car : spawnedCars){
            if(car.laneId != 3 || !car.highway){
                continue;
            }
            car.draw(mainBatch, delta);
        }

        for(Car car : spawnedCars){
            if(car.laneId != 2 || !car.highway){
                continue;
            }
            car.draw(mainBatch, delta);
        }

        for(Car car : spawnedCars){
            if(car.laneId != 1 || !car.highway){
                continue;
            }
            car.draw(mainBatch, delta);
        }

        for(Car car : spawnedCars){
            if(car.laneId != 0 || !car.highway){
                continue;
            }
            car.draw(mainBatch, delta);
        }

        //Buildings
        if(buildingController.restaurant.isBuild()) {
            mainBatch.draw(restaurantTexture, 0, 896);
        }
        if(buildingController.dealer.isBuild()) {
            mainBatch.draw(dealerTexture, 660, 876);
        }
        if(buildingController.garage.isBuild()) {
            mainBatch.draw(garageTexture, 918, 711);
        }
        if(buildingController.sign.isBuild()) {
            mainBatch.draw(signTexture, 511, 915);
        }
        if(buildingController.casino.isBuild()) {
            mainBatch.draw(casinoTexture, 957, 298);
        }

        //Tank
        if(buildingController.tank.state == Building.StateBuildId) {
            mainBatch.draw(tankReadyTexture, 992, 598);
        }
        else {
            mainBatch.draw(tankEmptyTexture, 992, 598);
        }

        //Station first level (shadow)
        if(buildingController.getNumberOfPumps() == 1){
            mainBatch.draw(station1ShadowTexture, 704, 709);
        }
        else if(buildingController.getNumberOfPumps() == 2){
            mainBatch.draw(station2ShadowTexture, 678, 697);
        }
        else if(buildingController.getNumberOfPumps() == 3){
            mainBatch.draw(station3ShadowTexture, 648, 686);
        }
        else if(buildingController.getNumberOfPumps() == 4){
            mainBatch.draw(station4ShadowTexture, 638, 666);
        }

        //Station 4 pump 3 (always in background)
        if(buildingController.getNumberOfPumps() == 4){
            mainBatch.draw(station4Pump3Texture, 620, 678);
        }

        //Station pumping cars (station 3)
        for(Car car : spawnedCars){
            if(car.targetStation != 3 || car.highway){
                continue;
            }

            car.draw(mainBatch, delta);
        }

        //Station 3,4 (background pump)
        if(buildingController.getNumberOfPumps() == 3){
            mainBatch.draw(station3Pump2Texture, 630, 698);
        }
        else if(buildingController.getNumberOfPumps() == 4){
            mainBatch.draw(station4Pump2Texture, 620, 678);
        }

        //Station pumping cars (station 2)
        for(Car car : spawnedCars){
            if(car.targetStation != 2 || car.highway){
                continue;
            }

            car.draw(mainBatch, delta);
        }

        //Stations 2,3,4 (main pump)
        if(buildingController.getNumberOfPumps() == 2){
            mainBatch.draw(station2Pump1Texture, 660, 713);
        }
        else if(buildingController.getNumberOfPumps() == 3){
            mainBatch.draw(station3Pump1Texture, 630, 698);
        }
        else if(buildingController.getNumberOfPumps() == 4){
            mainBatch.draw(station4Pump1Texture, 620, 678);
        }

        //Station pumping cars (station 1)
        for(Car car : spawnedCars){
            if(car.targetStation != 1 || car.highway){
                continue;
            }

            car.draw(mainBatch, delta);
        }

        //Stations 1,2,3,4 (main building)
        if(buildingController.getNumberOfPumps() == 1){
            mainBatch.draw(station1Texture, 670, 723);
        }
        else if(buildingController.getNumberOfPumps() == 2){
            mainBatch.draw(station2Texture, 660, 713);
        }
        else if(buildingController.getNumberOfPumps() == 3){
            mainBatch.draw(station3Texture, 630, 698);
        }
        else if(buildingController.getNumberOfPumps() == 4){
            mainBatch.draw(station4Texture, 620, 678);
        }

        //Station (pumping cars)
        for(Car car : spawnedCars){
            // Station 0 cars are drawn after the main building but before the roof, so the roof
            // covers them.
            if(car.targetStation != 0 || car.highway){
                continue;
            }

            car.draw(mainBatch, delta);
        }

        //Station (final roof)
        if(buildingController.getNumberOfPumps() == 1){
            mainBatch.draw(station1RoofTexture, 670, 723);
        }
        else if(buildingController.getNumberOfPumps() == 2){
            mainBatch.draw(station2RoofTexture, 660, 713);
        }
        else if(buildingController.getNumberOfPumps() == 3){
            mainBatch.draw(station3RoofTexture, 630, 698);
        }
        else if(buildingController.getNumberOfPumps() == 4){
            mainBatch.draw(station4RoofTexture, 620, 678);
        }

        //Buildings (continued)
        if(buildingController.carwash.isBuild()) {
            mainBatch.draw(carwashTexture, 247, 653);
        }
        if(buildingController.shop.isBuild()) {
            mainBatch.draw(shopTexture, 494, 550);
        }
        if(buildingController.marketing.isBuild()) {
            mainBatch.draw(marketingTexture, 682, 472);
        }
        if(buildingController.motel.isBuild()) {
            mainBatch.draw(motelTexture, 785, 225);
        }

        // The batch is closed before the Hud runs, so the Hud draws after and on top of the world.
        mainBatch.end();

        //Render Hud
        hud.Update(delta);

        //Update timers
        if(carSpawnTimer != null) {
            // Both timers stay null when no saved state was loaded, because only
            // ScheduleCarSpawning creates them.
            carSpawnTimer.Update(delta);
        }
        if(highwayCarSpawnTimer != null) {
            highwayCarSpawnTimer.Update(delta);
        }
    }

    /**
     * The drag amount is scaled by the current zoom, so a zoomed-out view moves faster in world
     * units. deltaX is negated and deltaY is not, because screen y grows downward while world y
     * grows upward.
     */
    public void Pan(float x, float y, float deltaX, float deltaY)
    {
        //Apply the zoom coefficient also to camera movements
        funLabApp.camera.translate(-deltaX*currentZoom, deltaY*currentZoom);
        funLabApp.camera.update();
        CheckCameraBorders();
    }

    /**
     * The pinch change is scaled by 0.0001 and added to the stored zoom. For example, with zoom 1,
     * an initial distance of 400 and a distance of 600, the result is 1 - 0.02 = 0.98, which zooms
     * in. The result is clamped to 0.75 to 2 and saved in currentZoom, so the next call builds on
     * it.
     */
    public void Zoom(float initialDistance, float distance)
    {
        //Apply the pinch amount to zoom
        funLabApp.camera.zoom = (currentZoom + (initialDistance-distance)*0.0001f);

        //Check borders
        if(funLabApp.camera.zoom < 0.75f)
        {
            funLabApp.camera.zoom = 0.75f;
        }
        else if(funLabApp.camera.zoom > 2)
        {
            funLabApp.camera.zoom = 2;
        }

        //Set the current zoom level
        currentZoom = funLabApp.camera.zoom;

        //Update camera
        funLabApp.camera.update();
        CheckCameraBorders();
    }

    /**
     * Clamps the camera to limits that grow with the zoom. At zoom 1, y is kept between vh/2 and
     * bgHeight - vh/2, which keeps the view inside the background vertically. x is kept between
     * (bgWidth - vw)/2 and that value plus bgWidth - vw.
     */
    private void CheckCameraBorders(){
        //Keep the camera within the background, taking the zoom into account
        float zoomDiff = currentZoom*0.5f;
        float minX = (bgTexture.getWidth() - funLabApp.camera.viewportWidth)*zoomDiff;
        if(funLabApp.camera.position.x < minX)
        {
            funLabApp.camera.position.x = minX;
        }
        if(funLabApp.camera.position.x > minX + (bgTexture.getWidth() - funLabApp.camera.viewportWidth*currentZoom))
        {
            funLabApp.camera.position.x = minX + (bgTexture.getWidth() - funLabApp.camera.viewportWidth*currentZoom);
        }

        float cameraOffsetY = funLabApp.camera.viewportHeight*0.5f;

        //Apply zoom
        cameraOffsetY *= currentZoom;

        if(funLabApp.camera.position.y <  cameraOffsetY)
        {
            funLabApp.camera.position.y = cameraOffsetY;
        }
        if(funLabApp.camera.position.y >  cameraOffsetY + (bgTexture.getHeight() - funLabApp.camera.viewportHeight*currentZoom))
        {
            funLabApp.camera.position.y = cameraOffsetY + (bgTexture.getHeight() - funLabApp.camera.viewportHeight*currentZoom);
        }
    }

    /**
     * Affects only non-highway cars in states 0 to 2. Each one gets alive = false and state 5, and
     * the next Update removes it and frees it to the pool. Cars in state 3 or higher keep going.
     */
    public void removeCarsGoingToStations() {
        //Remove all cars going to stations (which have not started pumping)
        for(Car car : spawnedCars) {
            if (car.highway) {
                continue;
            }

            if(car.state != 0 && car.state != 1 && car.state != 2) {
                continue;
            }

            car.alive = false;
            car.state = 5;
        }
    }

    /**
     * Same as removeCarsGoingToStations but limited to one station index (0 to 3, as in
     * targetStation). Any car with state below 3 is marked dead.
     */
    public void removeCarsGoingToStation(int station) {
        //Remove all cars going to the given station (which have not started pumping)
        for(Car car : spawnedCars) {
            if (car.highway) {
                continue;
            }

            if(car.targetStation != station) {
                continue;
            }

            //Only process cars which are approaching, entering or waiting to use the pump
            if(car.state >= 3) {
                continue;
            }

            car.alive = false;
            car.state = 5;
        }
    }

    /**
     * The rewarded video events below go to both shop listeners when both are set, and are dropped
     * when neither is.
     */
    public void rewardedVideoAvailable() {
        if (gemsShopDialogListener != null) {
            gemsShopDialogListener.rewardedVideoAvailable();
        }
        if (fuelShopDialogListener != null) {
            fuelShopDialogListener.rewardedVideoAvailable();
        }
    }

    public void rewardedVideoNotAvailable() {
        if (gemsShopDialogListener != null) {
            gemsShopDialogListener.rewardedVideoNotAvailable();
        }
        if (fuelShopDialogListener != null) {
            fuelShopDialogListener.rewardedVideoNotAvailable();
        }
    }

    public void rewardedVideoError(final String message) {
        if (gemsShopDialogListener != null) {
            gemsShopDialogListener.rewardedVideoError(message);
        }
        if (fuelShopDialogListener != null) {
            fuelShopDialogListener.rewardedVideoError(message);
        }
    }

    public void rewardedVideoCompleted() {
        if (gemsShopDialogListener != null) {
            gemsShopDialogListener.rewardedVideoCompleted();
        }
        if (fuelShopDialogListener != null) {
            fuelShopDialogListener.rewardedVideoCompleted();
        }
    }

    public void rewardedVideoCancelled() {
        if (gemsShopDialogListener != null) {
            gemsShopDialogListener.rewardedVideoCancelled();
        }
        if (fuelShopDialogListener != null) {
            fuelShopDialogListener.rewardedVideoCancelled();
        }
    }

    //Methods
    public void rescheduleLocalPushNotifications() {
        //Do not consider rescheduling (and cancel if needed) if disabled
        if(settingsController.notificationsEnabled == false) {
            // Each notification id has one meaning: 200 is a building ready, 201 is an upgrade
            // finished, and 202 is the cash cap reached. Turning notifications off cancels all
            // three.
            funLabApp.listener.CancelLocalPushNotification(200);
            funLabApp.listener.CancelLocalPushNotification(201);
            funLabApp.listener.CancelLocalPushNotification(202);
            return;
        }

        //Schedule when any building is ready
        {
            // Integer.MAX_VALUE means no building is being built. The loop keeps the smallest time
            // left among buildings being built, skipping the tank and the casino.
            int nextReadyBuildIn = Integer.MAX_VALUE;
            for (int i = 0; i < buildingController.buildings.size; ++i) {
                Building building = buildingController.buildings.get(i);
                if (building.state != Building.StateBuildingId || building.id == Building.TankId || building.id == Building.CasinoId) {
                    continue;
                }

                // Remaining time is start plus duration minus now. For example, a start of 1000, a
                // duration of 600 and a now of 1300 give 300.
                long timeLeft = (building.stateStartTime + building.getBuildDuration()) - TimeUtil.GetUnixTime();
                if (timeLeft < nextReadyBuildIn) {
                    nextReadyBuildIn = (int) timeLeft;
                }
            }

            // If the smallest remaining time is zero or negative, meaning a build is already past
            // its end, the notification is cancelled instead of being scheduled for another
            // building.
            if (nextReadyBuildIn > 0 && nextReadyBuildIn < Integer.MAX_VALUE) {
                //Schedule notification
                funLabApp.listener.ScheduleLocalPushNotification(200, "updates", "Receive progress updates", "One of your buildings is ready!", nextReadyBuildIn);
            } else {
                //Cancel notification
                funLabApp.listener.CancelLocalPushNotification(200);
            }
        }

        //Schedule when any building is upgraded
        {
            // Same as above for upgrading buildings with the upgrade duration, also skipping the
            // sign.
            int nextReadyUpgradeIn = Integer.MAX_VALUE;
            for (int i = 0; i < buildingController.buildings.size; ++i) {
                Building building = buildingController.buildings.get(i);
                if (building.state != Building.StateUpgradingId || building.id == Building.CasinoId || building.id == Building.TankId || building.id == Building.SignId) {
                    continue;
                }

                // The same formula as for builds, but using getUpgradeDuration.
                long timeLeft = (building.stateStartTime + building.getUpgradeDuration()) - TimeUtil.GetUnixTime();
                if (timeLeft < nextReadyUpgradeIn) {
                    nextReadyUpgradeIn = (int) timeLeft;
                }
            }

            if (nextReadyUpgradeIn > 0 && nextReadyUpgradeIn < Integer.MAX_VALUE) {
                //Schedule notification
                funLabApp.listener.ScheduleLocalPushNotification(201, "updates", "Receive progress updates", "One of your buildings did finish upgrading!", nextReadyUpgradeIn);
            } else {
                //Cancel notification
                funLabApp.listener.CancelLocalPushNotification(201);
            }
        }

        //Schedule to collect money when the last building reaches its money cap
        {
            // Unlike the two blocks above, this keeps the largest remaining time, so the
            // notification fires when the last building reaches its cap. -1 means no building has
            // spawns left.
            int nextMaxCashReachIn = -1;
            for (int i = 0; i < buildingController.buildings.size; ++i) {
                Building building = buildingController.buildings.get(i);
                if (building.state != Building.StateBuildId || building.id == Building.CasinoId || building.id == Building.TankId || building.id == Building.SignId) {
                    continue;
                }

                // For example, a cap of 10 spawns with 4 done leaves 6. With a spawn duration of
                // 60, the time left is stateStartTime + 360 - now.
                int spawnsToMaxIncome = building.getMaxMoneySpawns() - building.numSpawns;

                //If > 0, this building will spawn money X many times before reaching the cap
                //Lets check if this time is higher than max previous
                if(spawnsToMaxIncome > 0){
                    //Check if the number of cycles * cycle duration is higher than the best one
                    long timeLeft = (building.stateStartTime + spawnsToMaxIncome*building.getMoneySpawnDuration()) - TimeUtil.GetUnixTime();
                    if (timeLeft > nextMaxCashReachIn) {
                        nextMaxCashReachIn = (int) timeLeft;
                    }

                }
            }

            // Zero or negative means every counted building has already reached its cap, or none
            // qualifies, so the notification is cancelled.
            if (nextMaxCashReachIn > 0) {
                //Schedule notification
                funLabApp.listener.ScheduleLocalPushNotification(202, "updates", "Receive progress updates", "Your buildings reached the max cash amount, go collect it!", nextMaxCashReachIn);
            } else {
                //Cancel notification
                funLabApp.listener.CancelLocalPushNotification(202);
            }
        }
    }

    //Methods for In App Purchases

    //Fetching the list of SKUs
    public Set<String> GetIAPSkuIds() {
        // A new set is built on every call, so callers can change it without affecting later
        // calls.
        Set<String> newSet = new HashSet<String>();
        newSet.add("com.builditgames.gasstation.smallgemspack");
        newSet.add("com.builditgames.gasstation.mediumgemspack");
        newSet.add("com.builditgames.gasstation.largegemspack");
        newSet.add("com.builditgames.gasstation.extralargegemspack");
        return newSet;
    }

    //Loading local prices
    public void OnLocalPricesLoaded(HashMap<String,String> prices) {
        //Set the list for all future initializations of shop
        GemsShopDialog.LocalPrices = prices;

        //If dialog was opened, call the function directly
        if(gemsShopDialogListener != null) {
            gemsShopDialogListener.OnLocalPricesLoaded(prices);
        }
    }

    //IAP success
    public void OnIAPSucceeded(String sku) {
        // Purchase results go only to the gems shop listener. If it is null, the result is not
        // forwarded anywhere from here.
        if(gemsShopDialogListener != null) {
            gemsShopDialogListener.OnIAPSucceeded(sku);
        }
    }

    public void OnIAPFailed() {
        if(gemsShopDialogListener != null) {
            gemsShopDialogListener.OnIAPFailed();
        }
    }

    public void OnIAPCancelled() {
        if(gemsShopDialogListener != null) {
            gemsShopDialogListener.OnIAPCancelled();
        }
    }

    //Methods to play sound effects
    public void PlayClickSound(){
        // stop() halts every playing instance of the sound, so a rapid repeat restarts the click
        // instead of layering copies. The same pattern is used for the other two sounds.
        if(settingsController.sfxEnabled == false){
            return;
        }

        soundEffects.get(0).stop();
        soundEffects.get(0).play();
    }

    public void PlayCollectSound(){
        if(settingsController.sfxEnabled == false){
            return;
        }

        soundEffects.get(1).stop();
        soundEffects.get(1).play();
    }

    public void PlayBuildSound(){
        if(settingsController.sfxEnabled == false){
            return;
        }

        soundEffects.get(2).stop();
        soundEffects.get(2).play();
    }

    //Advertising

    @Override
    public boolean HasBanner() {
        // Of these ad flags, only HasRewardedVideos returns true. That matches the rewarded video
        // callbacks above, which forward to the shop dialogs.
        return false;
    }

    @Override
    public boolean HasLaunchInterstitial() {
        return false;
    }

    @Override
    public boolean HasRemoveAdsButton() {
        return false;
    }

    @Override
    public boolean HasMoreApps() {
        return false;
    }

    @Override
    public boolean HasRewardedVideos() {
        return true;
    }

    @Override
    public boolean HasMainRewardedVideoButton() {
        return false;
    }

    @Override
    public boolean HasMainMoreAppsButton() {
        return false;
    }
}
