/*
 * Plays the gas station mini app through AppHarness. Each test starts the real app, deleting the
 * save file first for a new game, clicks HUD buttons and dialog rows found by walking the HUD
 * stage's actor tree, and checks controller fields read directly or by reflection. Timed behaviour
 * is reached by moving a building's stateStartTime into the past instead of waiting, followed by a
 * short sleep so frames can react. Each test stops the harness in a finally block so the next one
 * can open a new window; two tests stop and start again to check what the save keeps.
 */
package com.dalnotec.funlabapp;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.dalnotec.funlabapp.AppsLogic.GasStation.BuildingController.Building;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Car;
import com.dalnotec.funlabapp.AppsLogic.GasStation.Dialogs.FuelShopDialog;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.Util.TimeUtil;
import com.dalnotec.funlabapp.Util.Timer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import static com.dalnotec.funlabapp.AppHarness.Get;
import static org.junit.Assert.*;

/**
 * The gas station game, played through its HUD and dialogs. Saved games live under the test
 * home that the pom sets.
 */
public class GasStationTest
{
    /**
     * Deleting this file gives a new game; the quit-and-restart test also edits it between two
     * runs.
     */
    private static final File SaveFile = new File(System.getProperty("user.home"), ".prefs/GasStation");

    /**
     * Both are set by Start and read by every helper below.
     */
    private AppHarness h;
    private GasStationApp app;

    /**
     * The harness constructor returns only once the app's currentApp exists, so the cast right
     * after it has an object to work on.
     */
    private void Start(boolean newGame) throws Exception
    {
        if (newGame) SaveFile.delete();
        h = new AppHarness("GasStationApp");
        app = (GasStationApp)h.app.currentApp;
    }

    /**
     * close exits the app, waits for its thread and clears Gdx.app, which must happen before the
     * next Start.
     */
    private void Stop() throws Exception
    {
        h.close();
    }

    /**
     * Dialogs are added to this stage too, which is why the dialog helpers search from here.
     */
    private Group Hud()
    {
        return app.hud.hudStage.getRoot();
    }

    /**
     * Buttons are matched by comparing their style with the skin's named style by reference, not
     * by text; null when none uses it. The search runs on the render thread because the actor tree
     * belongs to it.
     */
    private Button HudButton(String style) throws Exception
    {
        return h.call(() -> {
            final Button.ButtonStyle wanted = app.skin.get(style, Button.ButtonStyle.class);
            for (Button button : AllOf(Hud(), Button.class, new Array<Button>())) if (button.getStyle() == wanted) return button;
            return null;
        });
    }

    /**
     * Depth first, a parent before its children, appending to the given array; so peek gives the
     * last match in tree order, which the helpers below take as the newest.
     */
    private static <T extends Actor> Array<T> AllOf(Group group, Class<T> type, Array<T> found)
    {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) AllOf((Group)actor, type, found);
        }
        return found;
    }

    /** The text button in the newest dialog that shows this text. */
    private TextButton DialogButton(String text) throws Exception
    {
        return h.call(() -> {
            final Array<Dialog> dialogs = AllOf(Hud(), Dialog.class, new Array<Dialog>());
            // With no dialog open, peek on the empty array throws instead of returning null.
            return AppHarness.Find(dialogs.peek().getChildren(), TextButton.class, text);
        });
    }

    /** The button with this text in the list row named so, in the newest dialog. */
    private TextButton RowButton(String rowName, String text) throws Exception
    {
        // The label must equal rowName exactly, while the button text only has to start with text.
        // Climbing from the label's parent upward, the nearest ancestor holding such a button
        // wins, so a button in the same row comes before one further out; null if no label or
        // button is found.
        return h.call(() -> {
            final Array<Dialog> dialogs = AllOf(Hud(), Dialog.class, new Array<Dialog>());
            for (Label label : AllOf(dialogs.peek(), Label.class, new Array<Label>())) {
                if (!label.getText().toString().equals(rowName)) continue;
                for (Group row = label.getParent(); row != null; row = row.getParent()) {
                    final TextButton button = AppHarness.Find(row.getChildren(), TextButton.class, text);
                    if (button != null) return button;
                }
            }
            return null;
        });
    }

    private String NewestDialogTitle() throws Exception
    {
        return h.call(() -> AllOf(Hud(), Dialog.class, new Array<Dialog>()).peek().getTitleLabel().getText().toString());
    }

    private void CloseDialogs() throws Exception
    {
        // Removes the dialogs from the stage at once instead of going through their buttons.
        h.run(() -> { for (Dialog dialog : AllOf(Hud(), Dialog.class, new Array<Dialog>())) dialog.remove(); });
    }

    private Object Indicator(String name, String part) throws Exception
    {
        // Two reflective steps: the HUD's field called name, then that object's field called part.
        return Get(Get(app.hud, name), part);
    }

    private String Text(Object label) throws Exception
    {
        return h.call(() -> ((Label)label).getText().toString());
    }

    private void FinishInSeconds(Building building, long seconds) throws Exception
    {
        // Backdating the start by seconds makes the building look as if it had been in its state
        // that long; the sleep gives the render loop frames to act on it, for example 150 seconds
        // on the pump yield two payouts.
        h.run(() -> building.stateStartTime = TimeUtil.GetUnixTime() - seconds);
        Thread.sleep(100);
    }

    private void BuyShop() throws Exception
    {
        // Buying the shop spends all 1000 starting money, as the build test checks.
        h.click(HudButton("hudBuildButton"));
        h.click(RowButton("Shop", "BUY"));
        // The dialog fades out before the HUD takes clicks again.
        Thread.sleep(500);
    }

    @Test
    public void NewGameOpensWithHudPumpTankCarsAndTutorial() throws Exception
    {
        Start(true);
        try {
            assertEquals("1k", h.call(() -> ((TextButton)Get(app.hud, "moneyButton")).getText().toString()));
            assertEquals("10", h.call(() -> ((TextButton)Get(app.hud, "gemsButton")).getText().toString()));
            assertEquals("No Bonus", Text(Get(app.hud, "fuelBonusLabel")));
            for (String style : new String[] {"hudBuildButton", "hudStaffButton", "hudShopButton", "hudSettingsButton"}) {
                assertTrue(style, h.call(HudButton(style)::isVisible));
            }
            assertEquals(Building.StateBuildId, app.buildingController.pump0.state);
            assertEquals(1, app.buildingController.getNumberOfPumps());
            assertTrue(h.call(((Image)Indicator("pump0Indicator", "indicatorView"))::isVisible));
            assertEquals(Building.StateUpgradingId, app.buildingController.tank.state);
            final Array<Car> cars = Get(app, "spawnedCars");
            // Counted on the render thread, since the cars array changes there each frame.
            assertEquals(32, (int)h.call(() -> { int n = 0; for (Car car : cars) if (car.highway) n++; return n; }));
            assertTrue(h.call(((Table)Get(app.hud, "arrowTable"))::isVisible));
            assertTrue(Text(Get(Get(app.hud, "tutorialBalloon"), "balloonLabel")).contains("buy your first shop"));
        } finally {
            Stop();
        }
    }

    @Test
    public void BuildListsWhatIsMissingPaysCompletesOnTimeAndOffersMoneyWhenShort() throws Exception
    {
        Start(true);
        try {
            h.click(HudButton("hudBuildButton"));
            assertEquals("BUILD", NewestDialogTitle());
            // The expression yields 1 when at least one BUY button exists, not how many there are.
            assertEquals(1, (int)h.call(() -> AllOf(Hud(), TextButton.class, new Array<TextButton>()).select(b -> b.getText().toString().equals("BUY")).iterator().hasNext() ? 1 : 0));
            // The sign is not offered until the shop is built.
            assertNull(RowButton("Sign", "BUY"));
            h.click(RowButton("Shop", "BUY"));
            // The shop costs exactly the 1000 starting money, leaving 0.
            assertEquals(0, app.currenciesController.money.amount);
            assertEquals(Building.StateBuildingId, app.buildingController.shop.state);
            assertEquals(1, app.settingsController.tutorialState);
            // The two sleeps bracket the build's end: still building after 4 seconds, done by 6.5.
            Thread.sleep(4000);
            assertEquals(Building.StateBuildingId, app.buildingController.shop.state);
            Thread.sleep(2500);
            assertEquals(Building.StateBuildId, app.buildingController.shop.state);
            assertEquals(2, app.settingsController.tutorialState);

            // Half a second for the build dialog to fade, as in BuyShop.
            Thread.sleep(500);
            h.click(HudButton("hudBuildButton"));
            assertNotNull(RowButton("Sign", "BUY"));
            // With 0 money, pump 2 cannot be paid, so OOPS appears and its button leads to the
            // MONEY shop.
            h.click(RowButton("Pump 2", "BUY"));
            assertEquals("OOPS", NewestDialogTitle());
            h.click(DialogButton("Go to shop"));
            assertEquals("MONEY", NewestDialogTitle());
            assertEquals(Building.StateNotBuildId, app.buildingController.motel.state);
        } finally {
            Stop();
        }
    }

    @Test
    public void BuildingsEarnEachMinuteUpToThirtyTimesAndAPayoutTapCollects() throws Exception
    {
        Start(true);
        try {
            final Building pump = app.buildingController.pump0;
            FinishInSeconds(pump, 150);
            assertEquals(2, pump.numSpawns);
            assertEquals(100, pump.spawnedMoney);
            assertEquals("100", Text(Indicator("pump0Indicator", "payoutLabel")));
            FinishInSeconds(pump, 100000);
            assertEquals(30, pump.numSpawns);
            assertEquals(30 * 50, pump.spawnedMoney);

            h.click((Actor)Indicator("pump0Indicator", "payoutTable"));
            assertEquals(1000 + 1500, app.currenciesController.money.amount);
            assertEquals(0, pump.spawnedMoney);
            assertEquals(0, pump.numSpawns);
        } finally {
            Stop();
        }
    }

    @Test
    public void DetailsOfAnIdleBuildingUpgradeItOrOfferMoney() throws Exception
    {
        Start(true);
        try {
            final Building pump = app.buildingController.pump0;
            h.click((Actor)Indicator("pump0Indicator", "indicatorView"));
            assertEquals("PUMP 1", NewestDialogTitle());
            h.click(DialogButton("UPGRADE"));
            assertEquals("OOPS", NewestDialogTitle());
            CloseDialogs();

            h.run(() -> app.currenciesController.money.amount = 5000);
            h.click((Actor)Indicator("pump0Indicator", "indicatorView"));
            h.click(DialogButton("UPGRADE"));
            assertEquals(5000 - 1950, app.currenciesController.money.amount);
            assertEquals(Building.StateUpgradingId, pump.state);
            FinishInSeconds(pump, pump.getUpgradeDuration() + 1);
            assertEquals(Building.StateBuildId, pump.state);
            // Level 1 is shown as 2 on the indicator.
            assertEquals(1, pump.level);
            assertEquals("2", Text(Indicator("pump0Indicator", "payoutLevelLabel")));

            Thread.sleep(500);
            // At level 4 the details dialog still opens but offers no UPGRADE.
            h.run(() -> pump.level = 4);
            h.click((Actor)Indicator("pump0Indicator", "indicatorView"));
            assertEquals("PUMP 1", NewestDialogTitle());
            assertNull(DialogButton("UPGRADE"));
        } finally {
            Stop();
        }
    }

    @Test
    public void RushFinishesForGemsOrOffersTheGemsShop() throws Exception
    {
        Start(true);
        try {
            BuyShop();
            Thread.sleep(500);
            h.click((Actor)Indicator("shopIndicator", "indicatorView"));
            assertEquals("RUSH", NewestDialogTitle());
            h.click(DialogButton("Yes"));
            Thread.sleep(100);
            assertEquals(10 - 5, app.currenciesController.gems.amount);
            assertEquals(Building.StateBuildId, app.buildingController.shop.state);

            Thread.sleep(500);
            // No gems and a pump forced into an upgrade that has just begun, so the rush cannot be
            // paid.
            h.run(() -> { app.currenciesController.gems.amount = 0; app.buildingController.pump0.state = Building.StateUpgradingId; app.buildingController.pump0.stateStartTime = TimeUtil.GetUnixTime(); });
            h.click((Actor)Indicator("pump0Indicator", "upgradeTable"));
            h.click(DialogButton("Yes"));
            assertEquals("OOPS", NewestDialogTitle());
            h.click(DialogButton("Go to shop"));
            assertEquals("GEMS", NewestDialogTitle());
            assertEquals(Building.StateUpgradingId, app.buildingController.pump0.state);
        } finally {
            Stop();
        }
    }

    @Test
    public void HiredStaffRaisesTheStaffCounterAndIncome() throws Exception
    {
        Start(true);
        try {
            final Building pump = app.buildingController.pump0;
            assertEquals("0", Text(Indicator("pump0Indicator", "numStaffMemberLabel")));
            assertEquals(50, (int)h.call(pump::getMoneySpawnAmount));
            h.click(HudButton("hudStaffButton"));
            h.click(RowButton("Pump 1", "HIRE"));
            Thread.sleep(100);
            assertEquals(500, app.currenciesController.money.amount);
            assertEquals("1", Text(Indicator("pump0Indicator", "numStaffMemberLabel")));
            assertEquals(60, (int)h.call(pump::getMoneySpawnAmount));
        } finally {
            Stop();
        }
    }

    @Test
    public void SettingsSwitchesTakeEffectAndAreRemembered() throws Exception
    {
        Start(true);
        try {
            final java.util.List<String> calls = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
            final java.util.List<String> sounds = h.RecordSounds();
            h.run(() -> app.music = AppHarness.Recording(com.badlogic.gdx.audio.Music.class, "music", calls));
            h.click(HudButton("hudSettingsButton"));
            h.click(RowButton("Music", "ON"));
            assertEquals("[music:pause()]", calls.toString());
            h.click(RowButton("Music", "OFF"));
            assertEquals("[music:pause(), music:play()]", calls.toString());
            h.click(RowButton("Music", "ON"));
            // Index 0 is taken as the click sound; once sound effects are off, neither of the next
            // two clicks may record a play of it.
            final long clicks = AppHarness.Count(sounds, "0:play");
            h.click(RowButton("Sound effects", "ON"));
            h.click(RowButton("Notifications", "ON"));
            assertEquals(clicks, AppHarness.Count(sounds, "0:play"));
            // Switching notifications off cancels the collect reminder, id 202, once.
            assertEquals(1, h.count("Notification 202 cancelled"));
            Thread.sleep(200);
        } finally {
            Stop();
        }
        // Starting without deleting the save must bring back all three switches as off.
        Start(false);
        try {
            assertFalse(app.settingsController.musicEnabled);
            assertFalse(app.settingsController.sfxEnabled);
            assertFalse(app.settingsController.notificationsEnabled);
        } finally {
            Stop();
        }
    }

    @Test
    public void ShopsTradeMoneyForGemsRefuseUnpaidPacksRewardVideosAndCapFuel() throws Exception
    {
        Start(true);
        try {
            h.click((Actor)Get(app.hud, "moneyButton"));
            h.click(RowButton("+2.5k money", "BUY"));
            assertEquals(3500, app.currenciesController.money.amount);
            assertEquals(5, app.currenciesController.gems.amount);
            CloseDialogs();

            h.click(HudButton("hudShopButton"));
            // Passes only if the listener is set; a null one throws inside the call.
            assertEquals(app, h.call(() -> app.gemsShopDialogListener.getClass() != null ? app : null));
            h.click(RowButton("+50 gems", "BUY"));
            Thread.sleep(200);
            // The desktop platform refuses the paid pack: a log line, the failure label, and gems
            // unchanged at 5.
            assertEquals(1, h.count("refused"));
            assertTrue(h.call(() -> AppHarness.Find(Hud().getChildren(), Label.class, "The purchase failed.") != null));
            assertEquals(5, app.currenciesController.gems.amount);
            // The rewarded video adds 3 gems, from 5 to 8.
            h.click(DialogButton("FREE"));
            Thread.sleep(200);
            assertEquals(8, app.currenciesController.gems.amount);
            CloseDialogs();

            h.run(() -> app.currenciesController.gems.amount = 100);
            h.click((Button)Get(app.hud, "fuelButton"));
            assertEquals("FUEL", NewestDialogTitle());
            // Three fuel packs take 30 of 100 gems, and the expiry is expected exactly at the cap
            // of MaxFuelDuration hours from now, within 2 seconds.
            for (int i = 0; i < 3; i++) h.click(RowButton("+8h fuel", "BUY"));
            assertEquals(70, app.currenciesController.gems.amount);
            assertEquals(TimeUtil.GetUnixTime() + (long)(FuelShopDialog.MaxFuelDuration * 3600), app.currenciesController.fuel.bonusExpireTime, 2);
        } finally {
            Stop();
        }
    }

    @Test
    public void ReadyTankGivesTheFuelBonusAndTheGaugeShowsIt() throws Exception
    {
        Start(true);
        try {
            final Building tank = app.buildingController.tank;
            FinishInSeconds(tank, 3601);
            assertEquals(Building.StateBuildId, tank.state);
            assertEquals("Ready!", Text(Indicator("tankIndicator", "payoutLabel")));
            // The tank stands right of the view; the player pans there first.
            h.run(() -> { app.funLabApp.camera.position.x = 1100; app.funLabApp.camera.update(); });
            Thread.sleep(100);
            // Collecting restarts the tank's upgrade and grants 7200 seconds, two hours, of a 25
            // percent bonus.
            h.click((Actor)Indicator("tankIndicator", "payoutTable"));
            assertEquals(Building.StateUpgradingId, tank.state);
            assertEquals(TimeUtil.GetUnixTime() + 7200, app.currenciesController.fuel.bonusExpireTime, 2);
            Thread.sleep(100);
            assertEquals("+25%", Text(Get(app.hud, "fuelBonusLabel")));
            // The timer may already have ticked a few seconds below two hours.
            assertTrue(Text(Get(app.hud, "fuelBarTimerLabel")).matches("(2:00:00|1:59:5\\d)"));
            final Array<Image> bars = Get(app.hud, "fuelBarImages");
            assertEquals(app.skin.getDrawable("bar_on"), h.call(bars.get(0)::getDrawable));
            assertEquals(app.skin.getDrawable("bar_off"), h.call(bars.get(1)::getDrawable));
            // The bonus raises the pump's payout from 50 to 62.5, shown as 62.
            assertEquals(62, (int)h.call(app.buildingController.pump0::getMoneySpawnAmount));
        } finally {
            Stop();
        }
    }

    @Test
    public void CasinoClaimGivesTheDailyRewardAndStartsTheWait() throws Exception
    {
        Start(true);
        try {
            final Building casino = app.buildingController.casino;
            h.run(() -> { casino.state = Building.StateBuildingId; casino.stateStartTime = TimeUtil.GetUnixTime(); });
            Thread.sleep(100);
            assertEquals(Building.StateUpgradingId, casino.state);
            FinishInSeconds(casino, 24 * 3600 + 1);
            assertEquals("Claim Bonus!", Text(Indicator("casinoIndicator", "payoutLabel")));
            // The casino stands under the side menu even at the map's right edge: its indicator's
            // own click handler takes the tap.
            h.run(() -> { try { ((com.dalnotec.funlabapp.AppsLogic.GasStation.Hud.HudBuildingIndicator)Get(app.hud, "casinoIndicator")).OnClick(); } catch (Exception e) { throw new RuntimeException(e); } });
            assertEquals("CASINO", NewestDialogTitle());
            // Claiming adds 5 gems to the 10 and starts a new wait from now.
            assertEquals(15, app.currenciesController.gems.amount);
            assertEquals(Building.StateUpgradingId, casino.state);
            assertEquals(TimeUtil.GetUnixTime(), casino.stateStartTime, 2);
        } finally {
            Stop();
        }
    }

    @Test
    public void QuitAndStartAgainKeepsTheGameAndAddsTheIncomeEarnedAway() throws Exception
    {
        Start(true);
        try {
            BuyShop();
            h.click(HudButton("hudStaffButton"));
            h.run(() -> app.currenciesController.money.amount = 700);
            h.click(RowButton("Pump 1", "HIRE"));
            Thread.sleep(200);
        } finally {
            Stop();
        }
        // Two minutes pass while the game is closed.
        final Properties saved = new Properties();
        // The save is an XML properties file whose gameState entry holds the game as JSON.
        try (FileInputStream in = new FileInputStream(SaveFile)) { saved.loadFromXML(in); }
        final JsonObject game = JsonParser.parseString(saved.getProperty("gameState")).getAsJsonObject();
        for (JsonElement building : game.getAsJsonObject("buildingController").getAsJsonArray("buildings")) {
            final JsonObject b = building.getAsJsonObject();
            // Every building is moved 130 seconds into the past, as if the game had been closed
            // that long.
            b.addProperty("stateStartTime", b.get("stateStartTime").getAsLong() - 130);
        }
        saved.setProperty("gameState", game.toString());
        try (FileOutputStream out = new FileOutputStream(SaveFile)) { saved.storeToXML(out, null); }

        Start(false);
        try {
            Thread.sleep(100);
            // Away income is not paid out: money stays 200, while pump 0 holds 2 payouts (130 /
            // 60) of 60 each with its staff, so 120.
            assertEquals(200, app.currenciesController.money.amount);
            assertEquals(1, app.settingsController.tutorialState > 0 ? 1 : 0);
            assertEquals(Building.StateBuildId, app.buildingController.shop.state);
            assertEquals(2, app.buildingController.pump0.numSpawns);
            assertEquals(120, app.buildingController.pump0.spawnedMoney);
            assertEquals(1, app.staffController.getAssignedStaff(app.buildingController.pump0.staff).size);
            // 130 seconds are far from the tank's hour, so it is still upgrading.
            assertEquals(Building.StateUpgradingId, app.buildingController.tank.state);
        } finally {
            Stop();
        }
    }

    @Test
    public void NotificationsFollowBuildsUpgradesAndCollectsAndStopWhenSwitchedOff() throws Exception
    {
        Start(true);
        try {
            final String built = "Notification 200 on channel updates (Receive progress updates) in 5 s: One of your buildings is ready!";
            final String upgraded = "Notification 201 on channel updates (Receive progress updates) in 120 s: One of your buildings did finish upgrading!";
            final String collect = "Notification 202 on channel updates (Receive progress updates) in 1800 s: Your buildings reached the max cash amount, go collect it!";
            BuyShop();
            assertEquals(1, h.count(built));
            h.run(() -> app.currenciesController.money.amount = 5000);
            h.click((Actor)Indicator("pump0Indicator", "indicatorView"));
            h.click(DialogButton("UPGRADE"));
            assertEquals(1, h.count(upgraded));
            // 181 seconds end the 120-second upgrade and leave time for a payout before the
            // collect tap.
            FinishInSeconds(app.buildingController.pump0, 120 + 61);
            Thread.sleep(500);
            final long collects = h.count(collect);
            h.click((Actor)Indicator("pump0Indicator", "payoutTable"));
            assertEquals(collects + 1, h.count(collect));

            final long[] before = new long[3];
            for (int id = 200; id <= 202; id++) before[id - 200] = h.count("Notification " + id + " cancelled");
            h.click(HudButton("hudSettingsButton"));
            // Turning notifications off cancels each of the three ids once more.
            h.click(RowButton("Notifications", "ON"));
            for (int id = 200; id <= 202; id++) assertEquals(before[id - 200] + 1, h.count("Notification " + id + " cancelled"));
        } finally {
            Stop();
        }
    }

    @Test
    public void PanAndZoomStayWithinTheBackground() throws Exception
    {
        Start(true);
        try {
            // 270 and 420 are the middle of the 540 by 840 window; the viewport check only forces
            // the read onto the render thread.
            final int[] middle = h.call(() -> new int[] {app.funLabApp.camera.viewportWidth > 0 ? 270 : 0, 420});
            h.run(() -> {
                h.input().touchDown(middle[0], middle[1], 0, 0);
                // Ten drags of 100 pixels right and down push the view as far as it goes.
                for (int i = 1; i <= 10; i++) h.input().touchDragged(middle[0] + i * 100, middle[1] + i * 100, 0);
                h.input().touchUp(middle[0] + 1000, middle[1] + 1000, 0, 0);
            });
            final float[] view = h.call(() -> new float[] {app.funLabApp.camera.position.x, app.funLabApp.camera.position.y, app.funLabApp.camera.viewportWidth, app.funLabApp.camera.viewportHeight});
            // Dragged down-right as far as it goes: the view's left and top edges meet the background's.
            assertEquals(view[2] * 0.5f, view[0], 1);
            // The background is 1536 units high, so the top edge stops at 1536.
            assertEquals(1536 - view[3] * 0.5f, view[1], 1);

            // Each scroll step moves zoom by 0.1: ten steps in end at the 0.75 floor, three steps
            // out give 0.75 + 0.3 = 1.05.
            for (int i = 0; i < 10; i++) h.run(() -> h.input().scrolled(0, -1));
            assertEquals(0.75f, h.call(() -> app.funLabApp.camera.zoom), 0.001f);
            for (int i = 0; i < 3; i++) h.run(() -> h.input().scrolled(0, 1));
            assertEquals(1.05f, h.call(() -> app.funLabApp.camera.zoom), 0.001f);
        } finally {
            Stop();
        }
    }

    @Test
    public void CarsComeToEachBuiltPumpAtTheSpawnIntervals() throws Exception
    {
        Start(true);
        try {
            final Array<Car> cars = Get(app, "spawnedCars");
            final Timer timer = Get(app, "carSpawnTimer");
            assertEquals(10, timer.intervalSec, 0.001);
            // Two placed at the start, and one that the timer sends at once.
            assertEquals(3, (int)h.call(() -> { int n = 0; for (Car car : cars) if (!car.highway && car.targetStation == 0) n++; return n; }));

            // Building a second pump should split new cars between the stations and shorten the
            // interval to 6 seconds.
            h.run(() -> { app.buildingController.pump1.state = Building.StateBuildId; app.buildingController.pump1.stateStartTime = TimeUtil.GetUnixTime(); });
            final int[] targets = h.call(() -> {
                final int[] counts = new int[4];
                for (int i = 0; i < 4; i++) {
                    // Timer.Update with a whole interval resets the elapsed time and fires exactly
                    // once, so each pass spawns one car, the newest at the array's end.
                    timer.Update((float)timer.intervalSec);
                    counts[cars.peek().targetStation]++;
                }
                return counts;
            });
            assertEquals(2, targets[0]);
            assertEquals(2, targets[1]);
            assertEquals(6, timer.intervalSec, 0.001);
            // The newest car begins in state 0.
            assertEquals(1, h.call(() -> cars.peek().state).intValue() == 0 ? 1 : 0);
        } finally {
            Stop();
        }
    }
}
