/*
 * Shows a spirit level driven by the accelerometer. A round bubble and two tube bubbles, one
 * moving horizontally and one vertically, sit between the first background and a second one added
 * last, which draws over them. Resize puts each bubble at its rest point. OnRawAccelerometerUpdate
 * offsets them from the same points by the normalised acceleration, so each bubble moves at most a
 * fixed distance from rest.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

public class BubbleLevelApp extends BaseApp {

    private Image bubbleImage;
    private Image bubbleImageH;
    private Image bubbleImageV;

    public BubbleLevelApp(final FunLabApp app)
    {
        super(app);
    }

    @Override
    public void LoadAssets(){

        this.AddBg("bg0.png");

		Texture textureBubble = new Texture("bubble.png");
        bubbleImage = new Image(textureBubble);

        bubbleImage.setOrigin(bubbleImage.getWidth() * 0.5f,
                bubbleImage.getHeight() * 0.5f);

        bubbleImage.setVisible(true);
        funLabApp.stage.addActor(bubbleImage);

        Texture textureBubbleH = new Texture("bubbleh.png");
        bubbleImageH = new Image(textureBubbleH);

        bubbleImageH.setOrigin(bubbleImageH.getWidth() * 0.5f,
                bubbleImageH.getHeight() * 0.5f);

        bubbleImageH.setVisible(true);
        funLabApp.stage.addActor(bubbleImageH);

        Texture textureBubbleV = new Texture("bubblev.png");
        bubbleImageV = new Image(textureBubbleV);

        bubbleImageV.setOrigin(bubbleImageV.getWidth() * 0.5f,
                bubbleImageV.getHeight() * 0.5f);

        bubbleImageV.setVisible(true);
        funLabApp.stage.addActor(bubbleImageV);

		// Added after the bubbles, so it draws over them. ShowBg is never called here, so both
		// backgrounds stay visible.
		this.AddBg("bg1.png");
	}

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);

        // Rest points are given relative to the first background and offset by its y, so they
        // follow it when Resize re-centres it.
        bubbleImage.setPosition(
                417 - bubbleImage.getWidth() * 0.5f,
                backgrounds.get(0).getY() + 648 - bubbleImage.getWidth() * 0.5f);

        bubbleImageH.setPosition(
                418 - bubbleImageH.getWidth() * 0.5f,
                backgrounds.get(0).getY() + 253 - bubbleImageH.getWidth() * 0.5f);

        bubbleImageV.setPosition(
                834 - bubbleImageV.getWidth() * 0.5f,
                backgrounds.get(0).getY() + 615 - bubbleImageV.getWidth() * 0.5f);
    }

    @Override
    public void OnRawAccelerometerUpdate(Vector3 accelVec) {

        // nor() scales accelVec to length 1 in place and returns it, so normVec and accelVec are
        // the same object and the log prints the normalised vector. A zero vector stays zero,
        // which leaves the bubbles at rest.
        Vector3 normVec = accelVec.nor();

        Gdx.app.log("Accel: ", accelVec.toString());

        // Each component lies in [-1, 1], so the tube bubbles move up to 149 units and the round
        // bubble up to 117. For example, x 0.5 puts the horizontal bubble's centre at 418 + 74.5 =
        // 492.5.
        bubbleImageH.setX(418 + (normVec.x * 149) - bubbleImageH.getWidth() * 0.5f);
        bubbleImageV.setY(backgrounds.get(0).getY() + 615 + (normVec.y * 149) - bubbleImageV.getWidth() * 0.5f);

        bubbleImage.setX(417 + (normVec.x * 117) - bubbleImage.getWidth() * 0.5f);
        bubbleImage.setY(backgrounds.get(0).getY() + 648 + (normVec.y * 117) - bubbleImage.getWidth() * 0.5f);
    }

    @Override
    public Color GetBackgroundColor()
    {
        return new Color(0.0f, 0.0f, 0.0f, 1.0f);
    }

    @Override
    public String GetInfoText()
    {
        return "";
    }
}
