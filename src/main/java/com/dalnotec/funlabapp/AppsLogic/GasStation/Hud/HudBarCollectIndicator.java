/*
 * Animates three copies of a currency icon near the top of the HUD after a collect. Spawn places
 * the icons at an X chosen by currency id and gives each one a start time 0.3 s after the previous
 * one, then switches to the animating state. Update runs each frame and shows each icon only
 * during its own one-second window, sliding it 48 px and fading it out. Once no window is open,
 * Update returns to idle.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.Hud;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.dalnotec.funlabapp.AppsLogic.GasStation.CurrenciesController.Currency;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.dalnotec.funlabapp.Util.TimeUtil;

public class HudBarCollectIndicator {
    private GasStationApp app;
    private Currency currency;

    /**
     * 0 means idle with all icons hidden and 1 means animating. Only Spawn sets 1 and only Update
     * sets it back to 0, so spawnTimes is filled before it is ever read.
     */
    private int state;
    private Array<Double> spawnTimes;
    private int amount;
    private float spawnYpos;
    private float spawnMinYpos;
    private Array<Image> currencyImages;

    public HudBarCollectIndicator(GasStationApp app, Skin skin, Stage hudStage, Currency currency) {
        this.app = app;
        this.currency = currency;
        state = 0;
        currencyImages = new Array<Image>();
        for (int i = 0; i < 3; i++) {
            Image image = new Image(skin, currency.getIconName());
            image.setVisible(false);
            currencyImages.add(image);
            hudStage.addActor(image);
            image.setVisible(false);
        }
    }

    public void Spawn( int amount) {
        this.amount = amount;
        // The two bounds sit 48 px apart, the same distance the icons travel. On an 800 px tall
        // stage they are 698 and 746, so a gain rises from 698 to 746 and a loss falls from 746 to
        // 698.
        spawnYpos = app.hud.hudStage.getHeight()-102;
        spawnMinYpos = app.hud.hudStage.getHeight()-54;
        spawnTimes = new Array<Double>();
        for (int i = 0; i < 3; i++) {
            currencyImages.get(i).setColor(1, 1, 1, 1);
            // Start times are staggered as t, t+0.3 and t+0.6, so the last icon finishes at t+1.6.
            spawnTimes.add(TimeUtil.GetUnixTimeSec() + 0.3*i);
            // The X position is picked by currency id. Any other id leaves the icons where they
            // were last placed.
            if (currency.id == Currency.FuelId) {
                currencyImages.get(i).setPosition(app.hud.hudStage.getWidth()*0.5f+107, spawnYpos);
            }else if (currency.id == Currency.GemsId){
                currencyImages.get(i).setPosition(app.hud.hudStage.getWidth()*0.5f-75, spawnYpos);
            }else if (currency.id == Currency.MoneyId){
                currencyImages.get(i).setPosition(app.hud.hudStage.getWidth()*0.5f-258, spawnYpos);
            }
        }


        state = 1;
        currencyImages.get(0).setVisible(true);
    }

    public void Update() {
        double now;
        int count = 0;



        switch (state) {
            case 0:
                for (int i = 0; i < 3; i++) {
                    currencyImages.get(i).setVisible(false);
                }
                return;
            case 1:
                now = TimeUtil.GetUnixTimeSec();
                count = 0;
                for (int i = 0; i < 3; i++) {
                    // An icon is drawn only while it is strictly inside its one-second window.
                    // Before that window or after it, the icon is hidden and not counted.
                    if (now > spawnTimes.get(i) && now < spawnTimes.get(i)+1) {
                        currencyImages.get(i).setVisible(true);
                        double progress = (now-spawnTimes.get(i));
                        if (progress > 1.0) progress = 1.0;
                        currencyImages.get(i).setColor(1, 1, 1, 1-(float) progress);
                        // A positive amount rises from spawnYpos. Zero or a negative amount falls
                        // from spawnMinYpos, so the motion is reversed.
                        if (amount > 0) {
                            currencyImages.get(i).setPosition(currencyImages.get(i).getX(), spawnYpos+(float)progress*48);
                        }else{
                            currencyImages.get(i).setPosition(currencyImages.get(i).getX(), spawnMinYpos-(float)progress*48);
                        }

                        count++;
                    }else{
                        currencyImages.get(i).setVisible(false);
                    }
                }
                // Once every window has closed, the next frame takes the idle branch and hides all
                // icons.
                if (count == 0) state = 0;
                break;

        }
    }
}
