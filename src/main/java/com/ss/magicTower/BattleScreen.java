/*
 * Runs a modal fight between the hero and one monster, drawn over the centre of the map. fight
 * works out a fixed damage per hit for each side, fills the labels and shows the dialog. update
 * then lands one hit every 400 ms, alternating sides, and each hit plays a sound and adds a hit
 * effect and a damage number through showDamage. When the monster's hp reaches zero or less, the
 * hero gets its gold, its tile becomes floor and the dialog hides. When the hero's hp does, a
 * death dialog opens instead. onShow and onHide set MagicTowerScreen.loadState to 3 while the
 * fight is up and to LS_PLAY afterwards.
 */
package com.ss.magicTower;

import android.graphics.Rect;

import com.ss.magicTower.a.AttackAnimation;
import com.ss.magicTower.a.DamageNumberAnimation;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.MonsterTile;
import com.ss.magicTower.model.PlayerStats;
import com.ui.manager.Dialog;
import com.ui.manager.TextStyle;
import com.ui.manager.WrappedText;
import com.ss.util.SoundManager;

public final class BattleScreen extends Dialog {

    // center: animation of attack
    // monster -> position of damage number of hero
    // hero -> position of damage number of monster
    private static BattleScreen instance;
    /**
     * Set by fight and changed in place: update subtracts hp directly from these objects, so the
     * caller's monster and player see every hit.
     */
    protected MonsterTile monster;
    protected PlayerStats hero;
    /**
     * Damage per hit, fixed for the whole fight: hero attack, possibly doubled, minus monster
     * defense, floored at zero. monsterDamage is the reverse.
     */
    protected int heroDamage;
    protected int monsterDamage;
    /**
     * Whose hit comes next. It is flipped after every hit, so the sides always alternate.
     */
    protected boolean heroTurn;
    /**
     * Time of the last hit, on the same clock as update's argument. Starts at zero and fight does
     * not reset it, so a fight's first hit comes on the first update at least 400 ms after the
     * previous hit.
     */
    protected long lastTick;
    private AttackView monsterSprite;
    private WrappedText monsterNameLabel;
    private WrappedText monsterHpLabel;
    private WrappedText monsterAtkLabel;
    private WrappedText monsterDefLabel;
    private WrappedText goldLabel;
    private AttackView heroSprite;
    private WrappedText heroNameLabel;
    private WrappedText heroHpLabel;
    private WrappedText heroAtkLabel;
    private WrappedText heroDefLabel;

    /**
     * Builds every label once, with four-digit placeholder text, so their sizes can be used in the
     * layout below. refreshLabels replaces the text later. MagicTowerScreen must already exist,
     * because its mapRect anchors everything.
     */
    private BattleScreen() {
        super(true);
        setDurations(0, 0);

        Rect mapRt = MagicTowerScreen.getInstance().mapRect;

        TextStyle txtClr = TextStyle.forSize(TextStyle.captionSize);

        // 1 left part
        monsterSprite = new AttackView(this);
        addChild(monsterSprite);

        monsterNameLabel = new WrappedText(this, "怪物", 0xffffffff,
                txtClr, 2);
        addChild(monsterNameLabel);

        monsterHpLabel = new WrappedText(this, "生命 1000", 0xffdb6f3a,
                txtClr, 0);
        addChild(monsterHpLabel);

        monsterAtkLabel = new WrappedText(this, "攻击 1000", 0xffffffff,
                txtClr, 0);
        addChild(monsterAtkLabel);

        monsterDefLabel = new WrappedText(this, "防御 1000", 0xffffffff,
                txtClr, 0);
        addChild(monsterDefLabel);

        goldLabel = new WrappedText(this, "金币 1000", 0xffffff00,
                txtClr, 0);
        addChild(goldLabel);

        // 3 right part
        heroSprite = new AttackView(this);
        addChild(heroSprite);

        heroNameLabel = new WrappedText(this, "英雄", 0xffffffff,
                txtClr, 2);
        addChild(heroNameLabel);

        heroHpLabel = new WrappedText(this, "生命 1000", 0xffdb6f3a,
                txtClr, 0);
        addChild(heroHpLabel);

        heroAtkLabel = new WrappedText(this, "攻击 1000", 0xffffffff,
                txtClr, 0);
        addChild(heroAtkLabel);

        heroDefLabel = new WrappedText(this, "防御 1000", 0xffffffff,
                txtClr, 0);
        addChild(heroDefLabel);

        // 4 layout
        int mX = mapRt.centerX();
        int mY = mapRt.centerY();
        // Half the caption size, e.g. 24 px text gives 12 px between rows.
        int padding = txtClr.getSize() / 2;

        // Despite its name, this is a y value: the monster block starts above the map centre by
        // four text sizes, three paddings and one more text size, e.g. centre 400 and size 24 give
        // 400 - 96 - 36 - 24 = 244.
        int left = mY - txtClr.getSize() * 4 - padding * 3
                - txtClr.getSize();

        // left part
        int monsterLeft = mX - monsterSprite.width
                - txtClr.getSize() * 2
                - (monsterAtkLabel.width >> 1);
        // monsterLeft puts the sprite left of the map centre by its own width, two text sizes and
        // half the attack label's width.
        monsterSprite.setPosition(monsterLeft, left);
        // Name x is the sprite's horizontal centre, one padding below it.
        monsterNameLabel.setPosition(
                monsterSprite.posX + (monsterSprite.width >> 1),
                monsterSprite.bottom + padding);

        // The stat column starts three text sizes right of the sprite, top-aligned with it.
        monsterHpLabel.setPosition(monsterSprite.right
                + txtClr.getSize() * 3, left);
        // Each further row sits one padding below the heights of the rows above it.
        monsterAtkLabel.setPosition(monsterHpLabel.posX,
                left + padding + monsterHpLabel.height);
        monsterDefLabel.setPosition(
                monsterHpLabel.posX,
                left + padding + monsterHpLabel.height
                        + padding + monsterAtkLabel.height);
        goldLabel.setPosition(
                monsterHpLabel.posX,
                left + padding + monsterHpLabel.height
                        + padding + monsterAtkLabel.height
                        + padding + monsterDefLabel.height);

        // 3 right part
        left = mY + txtClr.getSize();
        // The hero block starts one text size below the map centre, in the same column as the
        // monster stats, since goldLabel.posX equals monsterHpLabel.posX.
        heroHpLabel.setPosition(goldLabel.posX, left);

        heroAtkLabel.setPosition(heroHpLabel.posX,
                left + padding + heroHpLabel.height);
        heroDefLabel.setPosition(
                heroHpLabel.posX,
                left + padding + heroHpLabel.height
                        + padding + heroAtkLabel.height);
        // Mirrors the monster side: the sprite goes right of the stats, two text sizes away,
        // top-aligned with the hp row.
        heroSprite.setPosition(
                heroHpLabel.right + txtClr.getSize() * 2,
                heroHpLabel.posY);

        heroNameLabel.setPosition(heroSprite.posX
                + (heroSprite.width >> 1), heroSprite.bottom
                + padding);
    }

    /**
     * Lazily creates the single shared instance, so the first call must come after
     * MagicTowerScreen exists.
     */
    public final static BattleScreen getInstance() {
        if (instance == null) {
            instance = new BattleScreen();
        }
        return instance;
    }

    /**
     * refreshSelf=true rewrites images, names and fixed stats for a new fight, while false updates
     * only the two hp labels. The image path comes from monsterId, e.g. 24 gives monster/24_0.png.
     * The gold line uses calcMonsterGold, the amount a win adds to hero.gold.
     */
    private final void refreshLabels(boolean refreshSelf) {
        if (refreshSelf) {
            monsterSprite.setImagePath("monster/" + monster.monsterId + "_0.png");

            monsterNameLabel.setText(monster.name);

            monsterAtkLabel.setText("攻击 " + monster.attack);
            monsterDefLabel.setText("防御 " + monster.defense);
            goldLabel.setText("金币 "
                    + GameUtil.calcMonsterGold(monster));

            heroSprite.setImagePath("hero/2_0.png");
            heroNameLabel.setText("英雄");
            heroAtkLabel.setText("攻击 " + hero.attack);
            heroDefLabel.setText("防御 " + hero.defense);
        }

        // Both hp lines are rewritten on every call, because hp changes with each hit.
        monsterHpLabel.setText("生命 " + monster.hp);
        heroHpLabel.setText("生命 " + hero.hp);
    }

    /**
     * heroAttack=true targets the monster. The hit effect goes at the centre of the defender's
     * tile and the number at its top edge. Each call adds two new actions.
     */
    private final void showDamage(boolean heroAttack, int damage) {
        AttackAnimation ani = new AttackAnimation();
        if (heroAttack) {
            // Half a tile from the sprite's corner, e.g. a 32 px tile gives an offset of 16.
            ani.teleport(monsterSprite.posX
                    + (GameUtil.tileWidth >> 1),
                    monsterSprite.posY
                            + (GameUtil.tileHeight >> 1));
        } else {
            ani.teleport(heroSprite.posX
                    + (GameUtil.tileWidth >> 1),
                    heroSprite.posY
                            + (GameUtil.tileHeight >> 1));
        }
        addAction(ani);

        DamageNumberAnimation number = new DamageNumberAnimation(
                damage);
        if (heroAttack) {
            number.teleport(monsterSprite.posX
                    + (GameUtil.tileWidth >> 1),
                    monsterSprite.posY);
        } else {
            number.teleport(heroSprite.posX
                    + (GameUtil.tileWidth >> 1),
                    heroSprite.posY);
        }
        addAction(number);
    }

    @Override
    public final void update(long timeInMillis) {
        // Runs the base update first, so queued effects advance even between hits.
        super.update(timeInMillis);

        // One hit per 400 ms. At a frame every 16 ms, that is a hit about every 25 frames.
        final long attackInterval = 400L;

        long delta = timeInMillis - lastTick;
        if (delta >= attackInterval) {
            // Set to now, not to lastTick + 400, so a late frame pushes later hits back instead of
            // catching up.
            lastTick = timeInMillis;

            // E.g. monster hp 50, heroDamage 20, hero first: hits 1, 3 and 5 take it to 30, 10 and
            // -10, so it dies on the hero's third hit after two monster hits.
            if (heroTurn) {
                monster.hp -= heroDamage;
                showDamage(true, heroDamage);
            } else {
                hero.hp -= monsterDamage;
                showDamage(false, monsterDamage);
            }
            heroTurn = !heroTurn;

            SoundManager sound = SoundManager.getInstance();
            sound.play(R.raw.attack);

            MagicTowerScreen game = MagicTowerScreen
                    .getInstance();
            // Checked after every hit, whoever struck. hp may be below zero here.
            if (monster.hp <= 0) {
                // Uses the same calcMonsterGold as the gold label, so the reward matches what was
                // shown.
                int money = GameUtil.calcMonsterGold(monster);
                hero.gold += money;

                game.showMessage("金币+[" + money + "]");

                game.replaceWithFloor(monster.gridX, monster.gridY);
                game.directionPad.release();
                game.refreshStats();

                sound.play(R.raw.after_attack);

                hide();
                game.triggerMonsterEvent(monster);
            } else if (hero.hp <= 0) {
                // Death message with no cancel button. MenuCallback runs when it is confirmed.
                DialogScreen
                        .getInstance()
                        .showDialog(
                                "抱歉，您已[阵亡]，请重新开始游戏",
                                false, new MenuCallback(this));
            }

            // Labels and the main stats refresh after every hit, including the final one.
            refreshLabels(false);
            game.refreshStats();
        }
    }

    /**
     * Does nothing while a fight is already showing. heroFirst decides who strikes first.
     */
    public final void fight(PlayerStats hero,
            MonsterTile monster, boolean heroFirst) {
        if (!isRunning()) {
            this.hero = hero;
            this.monster = monster;

            int hAtk = hero.attack;
            int hDef = hero.defense;

            // 怪物攻击力和防御力
            int mAtk = monster.attack;
            int mDef = monster.defense;

            // 特定怪物在拥有对应buff时英雄攻击力加倍
            if (monster.monsterId == 24
                    && GameUtil.player.hasBuff(13)) {
                // Shift doubles the attack, e.g. 15 becomes 30, so against defense 10 each hit
                // does 20 instead of 5.
                hAtk <<= 1;
            } else if ((monster.monsterId == 10 || monster.monsterId == 14 || monster.monsterId == 15)
                    && GameUtil.player.hasBuff(7)) {
                hAtk <<= 1;
            }

            // 英雄对怪物造成的伤害
            heroDamage = hAtk - mDef;
            // 怪物对英雄造成的伤害
            monsterDamage = mAtk - hDef;

            // Attack below defense would give a negative value that heals on hit. E.g. 8 - 12 = -4
            // is stored as 0, so that side never hurts the other.
            if (heroDamage < 0) {
                heroDamage = 0;
            }
            if (monsterDamage < 0) {
                monsterDamage = 0;
            }

            heroTurn = heroFirst;

            // hero and monster must be assigned before this, since the labels read both.
            refreshLabels(true);
            resetActions();
            show();
        }
    }

    @Override
    public final boolean isModal() {
        return true;
    }

    @Override
    protected final void onShow() {
        super.onShow();

        // Marks the main screen as being in battle until onHide restores LS_PLAY.
        MagicTowerScreen.getInstance().loadState = 3;
    }

    @Override
    protected final void onHide() {
        super.onHide();

        MagicTowerScreen.getInstance().loadState = MagicTowerScreen.LS_PLAY;
    }
}
