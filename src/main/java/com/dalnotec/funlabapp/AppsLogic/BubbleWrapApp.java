/*
 * Fills the screen with a grid of bubble-wrap cells that pop when touched, and draws each one
 * every frame. LoadAssets builds the grid once and gives each cell a random rotation and flip,
 * which show only after it pops. Update tests the current touch point against every unpopped cell,
 * marks each hit as popped with a random pop sound, then draws the whole grid through its own
 * SpriteBatch. The Reset button clears every popped flag, so the same cells keep their random
 * looks.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Arrays;
import java.util.List;

public class BubbleWrapApp extends BaseApp {
    public BubbleWrapApp(final FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    private SpriteBatch batch;

    /**
     * Grid cells in row-major order, built once in LoadAssets; each item holds its own popped
     * state.
     */
    private Array<BubbleWrapItem> spawnedItems;

    public Texture openTexture;
    public Texture poppedTexture;

    @Override
    public void LoadAssets()
    {
        batch = new SpriteBatch();
        openTexture = new Texture("gfx0.png");
        poppedTexture = new Texture("gfx1.png");

        Sound popSound0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(popSound0);

        Sound popSound1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        soundEffects.add(popSound1);

        Sound popSound2 = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));
        soundEffects.add(popSound2);

        spawnedItems = new Array<BubbleWrapItem>();

        // One row per 128 units of viewport height plus three spare rows, e.g. a 1024-high
        // viewport gives 8 + 3 = 11 rows.
        int maxRows = (int) ((funLabApp.camera.viewportHeight / 128) + 3);

        for(int row = 0; row < maxRows; ++row)
        {
            // odd rows are shifted left by half a bubble and get one extra column
            boolean offset = (row % 2 == 1);

            // Eight 128-wide columns span 1024 units; odd rows start at -64, so their ninth column
            // reaches 1088 and covers the right edge.
            int maxCols = offset ? 9 : 8;

            for(int col = 0; col < maxCols; ++col)
            {
                // Rotation and flips are stored now but used only when drawing the popped texture.
                float rot = GetRandomFloat(0, 359);

                boolean flipX = GetRandomInt(0, 1) == 0;
                boolean flipY = GetRandomInt(0, 1) == 0;

                BubbleWrapItem newItem = new BubbleWrapItem((128 * col) + (offset ? -64 : 0), 128 * row, rot, flipX, flipY);

                spawnedItems.add(newItem);
            }
        }
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public Color GetBackgroundColor()
    {
        return new Color(107.0f / 255.0f, 130.0f / 255.0f, 156.0f / 255.0f, 1);
    }

    @Override
    public void Update(float deltaTime) {
        batch.setProjectionMatrix(funLabApp.camera.combined);

        batch.begin();
        if(Gdx.input.isTouched() == true)
        {
            Vector3 touchPos = new Vector3();

            touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            // Turns screen pixels (y down) into world coordinates that match the item positions.
            funLabApp.camera.unproject(touchPos);

            for(int i = 0; i < spawnedItems.size; ++i)
            {
                BubbleWrapItem item = spawnedItems.get(i);

                // Bounds use the open texture size and strict comparisons, so a touch exactly on
                // an edge misses. Popped cells are skipped, so holding or dragging plays one sound
                // per newly popped cell.
                if((item.popped == false) && (touchPos.x > item.pos.x) && (touchPos.x < item.pos.x + openTexture.getWidth()))
                {
                    if((touchPos.y > item.pos.y) && (touchPos.y < item.pos.y + openTexture.getHeight()))
                    {
                        item.popped = true;
                        StopAndPlaySfx(GetRandomInt(0, 2), 0.1f, 0.15f, false);
                    }
                }
            }
        }

        // Drawing from last to first puts lower rows on top of the rows above them where cells
        // overlap.
        for(int i = spawnedItems.size - 1; i >= 0; --i)
        {
            BubbleWrapItem item = spawnedItems.get(i);
            if(item.popped == true)
            {
                // The popped texture rotates and flips about its centre; open cells are drawn
                // unrotated.
                int originX = (int)(poppedTexture.getWidth() * 0.5f);
                int originY = (int)(poppedTexture.getHeight() * 0.5f);

                int imgWidth = poppedTexture.getWidth();
                int imgHeight = poppedTexture.getHeight();

                batch.draw(poppedTexture, item.pos.x, item.pos.y, originX, originY, imgWidth, imgHeight, 1, 1, item.rot, 0, 0, imgWidth, imgHeight, item.flipX, item.flipY);
            }
            else
            {
                batch.draw(openTexture, item.pos.x, item.pos.y);
            }
        }

        batch.end();
    }

    @Override
    public List<String> SpecialButtonTexts()
    {
        String[] buttonTexts = { "Reset" };
        return Arrays.asList(buttonTexts);
    }

    @Override
    public int NumSpecialButtons()
    {
        return 1;
    }

    @Override
    public void OnSpecialButtonPressed(int index)
    {
        // The index is ignored because there is only one button.
        for(final BubbleWrapItem item : spawnedItems)
        {
            item.popped = false;
        }
    }

    public class BubbleWrapItem
    {
        public BubbleWrapItem(float x, float y, float rot, boolean flipX, boolean flipY)
        {
            pos = new Vector2(x, y);
            this.rot = rot;
            this.flipX = flipX;
            this.flipY = flipY;
        }

        public Vector2 pos;
        public float rot;
        public boolean flipX = false;
        public boolean flipY = false;
        public boolean popped = false;
    }
}
