/*
 * Draws one row of a monster list inside an InventoryScreen: the monster's tile at the left and
 * two rows of three labels to its right. The constructor builds the labels from the monster's
 * stats and from GameUtil's damage and gold results. It then sizes the row to the map width and at
 * least one tile tall. setPosition lays the labels out in three equal columns. animate advances
 * the monster's own animation, and drawSelf paints a background at the row's size, then the
 * monster, then the labels.
 */
package com.ss.magicTower;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.MonsterTile;
import com.ui.manager.BitmapCache;
import com.ui.manager.Group;
import com.ui.manager.Scene;
import com.ui.manager.TextStyle;
import com.ui.manager.WrappedText;

final class MonsterView extends Group {

    final InventoryScreen owner;
    // data model
    MonsterTile monster;
    // top row: name, danger, gold
    // bottom row: health, attack, defense
    public WrappedText nameLabel;
    public WrappedText dangerLabel;
    public WrappedText goldLabel;
    public WrappedText hpLabel;
    public WrappedText attackLabel;
    public WrappedText defenseLabel;

    public MonsterView(InventoryScreen owner, Scene scene,
            MonsterTile monster) {
        super(scene);
        this.owner = owner;
        this.monster = monster;

        // 1 name
        nameLabel = new WrappedText(null, monster.name, 0xff000000,
                TextStyle.forSize(TextStyle.captionSize),
                0, 2, 2, 2);
        nameLabel.setEnabled(false);
        addChild(nameLabel);

        // 2 danger
        final int damage = GameUtil.calcDamageTaken(monster);
        // Each of the three cases has its own text and colour. Negative shows grey text saying it
        // cannot be attacked. Zero shows black "no danger". Positive shows the hp loss in the same
        // orange-red used for hp, e.g. 120 gives 掉血120.
        if (damage < 0) {
            dangerLabel = new WrappedText(null, "无法攻击",
                    0xffc0c0c0,
                    TextStyle.forSize(TextStyle.captionSize),
                    0, 2, 2, 2);
        } else if (damage == 0) {
            dangerLabel = new WrappedText(null, "无危险",
                    0xff000000,
                    TextStyle.forSize(TextStyle.captionSize),
                    0, 2, 2, 2);
        } else {
            dangerLabel = new WrappedText(null, "掉血" + damage,
                    0xffdb6f3a,
                    TextStyle.forSize(TextStyle.captionSize),
                    0, 2, 2, 2);
        }
        dangerLabel.setEnabled(false);
        addChild(dangerLabel);

        // 3 gold
        final int gold = GameUtil.calcMonsterGold(monster);
        goldLabel = new WrappedText(null, "金币" + gold, 0xff000000,
                TextStyle.forSize(TextStyle.captionSize),
                0, 2, 2, 2);
        goldLabel.setEnabled(false);
        addChild(goldLabel);

        // 4 health
        hpLabel = new WrappedText(null, "生命" + monster.hp, 0xff000000,
                TextStyle.forSize(TextStyle.captionSize),
                0, 2, 2, 2);
        hpLabel.setEnabled(false);
        addChild(hpLabel);

        // 5 attack
        attackLabel = new WrappedText(null, "攻击" + monster.attack,
                0xff000000,
                TextStyle.forSize(TextStyle.captionSize),
                0, 2, 2, 2);
        attackLabel.setEnabled(false);
        addChild(attackLabel);

        // 6 defense
        defenseLabel = new WrappedText(null, "防御"
                + monster.defense, 0xff000000,
                TextStyle.forSize(TextStyle.captionSize),
                0, 2, 2, 2);
        defenseLabel.setEnabled(false);
        addChild(defenseLabel);

        // 7 width / height
        width = MagicTowerScreen.getInstance().mapRect.width();
        // Two label heights plus 6 px of gaps: 2 above, 2 between and 2 below. E.g. 20 px labels
        // give 46, which beats a 32 px tile.
        final int minH = (6 + (nameLabel.height << 1));
        height = minH > GameUtil.tileHeight ? minH
                : GameUtil.tileHeight;
    }

    @Override
    public final void setPosition(int dx, int dy) {
        super.setPosition(dx, dy);

        // Space right of the tile column split three ways, e.g. a 480 px row with 32 px tiles
        // gives 448 / 3 = 149.
        int itemWidth = (width - GameUtil.tileWidth) / 3;

        // Each label's x is its column's centre: with dx 0, the columns fall at 106, 255 and 404.
        nameLabel.setPosition(GameUtil.tileWidth + dx
                + (itemWidth >> 1), dy + 2);
        dangerLabel.setPosition(nameLabel.posX + itemWidth,
                nameLabel.posY);
        goldLabel.setPosition(dangerLabel.posX + itemWidth,
                nameLabel.posY);

        // The second row sits 2 px under the first, with each label in the column above it.
        hpLabel.setPosition(nameLabel.posX, nameLabel.bottom + 2);
        attackLabel.setPosition(dangerLabel.posX, hpLabel.posY);
        defenseLabel.setPosition(goldLabel.posX, hpLabel.posY);
    }

    @Override
    public final void animate(long timeInMillis,
            boolean isVisible, boolean fromXml, float percent) {
        super.animate(timeInMillis, isVisible, fromXml, percent);
        // Advances the monster tile's own animation frames while it is listed.
        monster.update(timeInMillis);
    }

    @Override
    public final void drawSelf(Canvas canvas, Paint paint) {
        // Fetched on every draw at the row's size. A null bitmap simply skips the background.
        final Bitmap bg = BitmapCache.loadAssetBitmap(
                "monsterBg.png", width, height);
        if (bg != null) {
            canvas.drawBitmap(bg, posX, posY, paint);
        }

        monster.draw(posX + 1, posY + 2, canvas, paint);
        // Called last, so the labels draw over the background and the monster.
        super.drawSelf(canvas, paint);
    }
}
