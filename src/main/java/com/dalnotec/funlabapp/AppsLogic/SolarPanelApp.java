/*
 * Shows a running total of simulated solar energy that grows every frame. Each frame adds the
 * listener's screen size times frame time times a random irradiation. The total is rendered over a
 * background as whole watts, or as whole kilowatts from 1000 upward.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.FunLabApp;

public class SolarPanelApp extends BaseApp {
    private Texture bgTexture;
    private SpriteBatch batch;
    private BitmapFont font;
    /**
     * Running total kept as a double. It is reset to zero only in LoadAssets.
     */
    private double charged;

    public SolarPanelApp(FunLabApp app){
        super(app);
    }

    @Override
    public void LoadAssets() {
        charged = 0.0;

        batch = new SpriteBatch();
        bgTexture = new Texture("bg0.png");
        font = new BitmapFont(Gdx.files.internal("HelveticaNeue64.fnt"), Gdx.files.internal("HelveticaNeue64.png"), false);
    }

    @Override
    public void Resize(float width, float height) {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pressPos) {

    }

    @Override
    public void OnPressEnd(Vector2 pressPos) {

    }

    @Override
    public int GetNumPressesTillAd() {
        // Returns 1 in place of the base value.
        return 1;
    }

    @Override
    public void Update(float dt) {
        batch.setProjectionMatrix(funLabApp.camera.combined);
        batch.begin();

        // The background is drawn as a square whose side is the viewport height, anchored at the
        // origin.
        batch.draw(bgTexture, 0, 0, funLabApp.camera.viewportHeight, funLabApp.camera.viewportHeight);

        // Charge grows with screen size and elapsed time, jittered randomly
        float irradiation = GetRandomFloat(0.0f, 3.0f);
        // Irradiation averages 1.5; at a dt of 0.016 that adds 0.0024 per unit of screen size each
        // frame.
        charged += funLabApp.listener.GetScreenSize() * dt * 0.1f * irradiation;
        String metric = "W";
        // Values from 1000 up are divided by 1000 and truncated. For example, 1500.7 gives 1 with
        // kW, and 999.9 gives 999 with W.
        int charged_int = (int)((charged >= 1000.0)? charged*0.001 : charged);
        if (charged >= 1000.0)
            metric = "kW";

        // With a target width of 1024 and alignment value 1 (centre), the text is centred in a
        // 1024-wide band starting at x = 12.
        font.draw(batch, "Generated: " + Integer.toString(charged_int) + metric, 12.f, funLabApp.camera.viewportHeight - 48.f, 1024.f, 1, false);

        batch.end();
    }

    @Override
    public String GetInfoText() {
        return "";
    }
}
