/*
 * In-game menu dialog with five buttons stacked and centred: continue, save, load, help and return
 * to the main menu. Save writes the player, every reached floor's map, the inventory flags, play
 * time, the shared save buffer and the difficulty into the private file mt0 in one fixed byte
 * order, which is the order a reader has to follow. Load hands off to
 * MagicTowerScreen.restoreSave. The dialog closes after a successful save or load and stays open
 * with a message on failure; help opens the guide on top of it.
 */
package com.ss.magicTower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.DoorTile;
import com.ss.magicTower.model.EquipTile;
import com.ss.magicTower.model.GoodsTile;
import com.ss.magicTower.model.Inventory;
import com.ss.magicTower.model.MapLoader;
import com.ss.magicTower.model.MonsterTile;
import com.ss.magicTower.model.NpcTile;
import com.ss.magicTower.model.PlayerStats;
import com.ss.magicTower.model.RoadTile;
import com.ss.magicTower.model.ShopTile;
import com.ss.magicTower.model.StairTile;
import com.ss.magicTower.model.Tile;
import com.ss.magicTower.model.WallTile;
import com.ui.manager.Dialog;
import com.ui.manager.GameActivity;
import com.ui.manager.GameView;
import com.ui.manager.Widget;
import com.ss.util.Util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class MainMenu extends Dialog {
    private static MainMenu instance;
    public Widget continueButton;
    public Widget saveButton;
    public Widget loadButton;
    public Widget helpButton;
    public Widget menuButton;

    private MainMenu() {
        super(true);
        super.setDurations(0, 0);
        int w = GameView.getLogicalWidth();
        int h = GameView.getLogicalHeight();
        this.continueButton = new PrimaryButton(this, "继续游戏");
        // The gap between buttons is half a button height, and five buttons with four gaps are
        // centred: with height 40 and a logical height of 480, the first button sits at
        // (480-200-80)/2 = 100.
        int offset = this.continueButton.height >> 1;        
        int startTop = (h - this.continueButton.height * 5 - offset * 4) >> 1;
        int startLeft = (w - this.continueButton.width) >> 1;
        this.continueButton.setPosition(startLeft, startTop);
        this.addChild(this.continueButton);
        this.saveButton = new PrimaryButton(this, "保存游戏");
        // Each later button aligns to the first one's left edge and sits one gap below the
        // previous button's bottom.
        this.saveButton.setPosition(this.continueButton.posX, this.continueButton.bottom + offset);
        this.addChild(this.saveButton);
        this.loadButton = new PrimaryButton(this, "读取游戏");
        this.loadButton.setPosition(this.continueButton.posX, this.saveButton.bottom + offset);
        this.addChild(this.loadButton);
        this.helpButton = new PrimaryButton(this, "游戏帮助");
        this.helpButton.setPosition(this.continueButton.posX, this.loadButton.bottom + offset);
        this.addChild(this.helpButton);
        this.menuButton = new PrimaryButton(this, "回主菜单");
        this.menuButton.setPosition(this.continueButton.posX, this.helpButton.bottom + offset);
        this.addChild(this.menuButton);
    }

    /**
     * Built on first use with the logical screen size at that moment; later calls return the same
     * dialog and buttons.
     */
    public static final MainMenu getInstance() {
        if (instance == null) {
            instance = new MainMenu();
        }
        return instance;
    }

    /**
     * Draws nothing for the dialog body itself.
     */
    @Override
    protected final void drawSelf(Canvas canvas, Paint paint) {
    }

    @Override
    protected final void onChildClicked(Widget child, int index) {
        super.onChildClicked(child, index);
        // Continue only hides the dialog and leaves game state untouched.
        if (child == this.continueButton) {
            this.hide();
        } else if (child == this.saveButton) {
            try {
                MagicTowerScreen fs = MagicTowerScreen.getInstance();
                // MODE_PRIVATE replaces any earlier save in the app's private storage.
                FileOutputStream os = GameActivity.getInstance().openFileOutput("mt0", Context.MODE_PRIVATE);
                PlayerStats ps = GameUtil.player;
                // One 4-byte buffer is reused for the eight int fields, which are written as 32
                // bytes in this order.
                byte[] buffer = new byte[4];
                Util.writeInt(ps.hp, buffer);
                os.write(buffer);
                Util.writeInt(ps.attack, buffer);
                os.write(buffer);
                Util.writeInt(ps.defense, buffer);
                os.write(buffer);
                Util.writeInt(ps.gold, buffer);
                os.write(buffer);
                Util.writeInt(ps.yellowKeys, buffer);
                os.write(buffer);
                Util.writeInt(ps.blueKeys, buffer);
                os.write(buffer);
                Util.writeInt(ps.redKeys, buffer);
                os.write(buffer);
                Util.writeInt(ps.level, buffer);
                os.write(buffer);
                // OutputStream.write(int) keeps only the low 8 bits, so the grid position, each
                // buff, the floor numbers and all map values below take one byte each and must fit
                // 0 to 255 to read back unchanged.
                os.write(ps.gridX);
                os.write(ps.gridY);
                for (int i1 = 0; i1 < ps.buffs.length; i1++) {
                    os.write(ps.buffs[i1]);
                }
                // The floor range and current floor come before the maps because the map loop runs
                // from minFloor to maxFloor.
                os.write(fs.minFloor);
                os.write(fs.maxFloor);
                os.write(fs.floor);
                for (int i1 = fs.minFloor; i1 <= fs.maxFloor; i1++) {
                    MapLoader ml = fs.mapCache[i1];
                    // A loaded floor starts with a 0 marker, then its size and both arrival
                    // points, then its tiles.
                    if (ml != null) {
                        os.write(0);
                        os.write(ml.width);
                        os.write(ml.height);
                        os.write(ml.upArrivalX);
                        os.write(ml.upArrivalY);
                        os.write(ml.downArrivalX);
                        os.write(ml.downArrivalY);
                        // Tiles are written row-major, all columns of row 0 and then row 1,
                        // matching tiles[iy][ix].
                        for (byte iy = 0; iy < ml.height; iy++) {
                            for (byte ix = 0; ix < ml.width; ix++) {
                                Tile t = ml.tiles[iy][ix];
                                byte kind = t.kind;
                                // Each tile is its kind byte followed by one payload byte chosen
                                // by kind; a kind outside 0 to 8 gets no payload byte.
                                os.write(kind);
                                switch (kind) {
                                    case 0:
                                        os.write(((RoadTile) t).roadIndex);
                                        break;
                                    case 1:
                                        os.write(((StairTile) t).direction);
                                        break;
                                    case 2:
                                        os.write(((WallTile) t).variant);
                                        break;
                                    case 3:
                                        os.write(((MonsterTile) t).monsterId);
                                        break;
                                    case 4:
                                        os.write(((GoodsTile) t).goodsId);
                                        break;
                                    case 5:
                                        os.write(((DoorTile) t).doorType);
                                        break;
                                    case 6:
                                        os.write(((NpcTile) t).npcId);
                                        break;
                                    case 7:
                                        os.write(((EquipTile) t).equipId);
                                        break;
                                    case 8:
                                        os.write(((ShopTile) t).variant);
                                        break;
                                    default:
                                        break;
                                } //end switch
                            }
                        }
                    } else {
                        // A floor never loaded is marked with -1, stored as the byte 0xFF, and has
                        // no map data.
                        os.write(-1);
                    }
                }
                Inventory iv = GameUtil.inventory;
                // The 34 flag fields are written in fixed order, followed by a count byte and that
                // many list entries.
                os.write(iv.bossOneDone);
                os.write(iv.prisonerRescueDone);
                os.write(iv.escapeNoticeDone);
                os.write(iv.blueKeyShopDone);
                os.write(iv.yellowKeyShopDone);
                os.write(iv.storyStage);
                os.write(iv.redKeyShopDone);
                os.write(iv.blueKeyShopTwoDone);
                os.write(iv.darkTribeDone);
                os.write(iv.voidEventADone);
                os.write(iv.miscFlagK);
                os.write(iv.keyBundleShopDone);
                os.write(iv.voidEventCDone);
                os.write(iv.yellowKeyPurchaseDone);
                os.write(iv.blueKeyPurchaseDone);
                os.write(iv.shopUtilsDone);
                os.write(iv.specialRoomDone);
                os.write(iv.buyLifeDone);
                os.write(iv.buyEarthquakeDone);
                os.write(iv.scriptedEventStage);
                os.write(iv.towerUnlocked);
                os.write(iv.bossDialogDone);
                os.write(iv.lordQuestStage);
                os.write(iv.finalBossDialogDone);
                os.write(iv.floor8Done);
                os.write(iv.floor11Done);
                os.write(iv.floor14Done);
                os.write(iv.floor17LeftDone);
                os.write(iv.floor17RightDone);
                os.write(iv.floor33Done);
                os.write(iv.floor34Done);
                os.write(iv.floor38Done);
                os.write(iv.floor45Done);
                os.write(iv.guardCaptainState);
                int hintCount = iv.hintsRead.size;
                os.write(hintCount);
                for (int i = 0; i < hintCount; i++) {
                    os.write(iv.hintsRead.get(i));
                }
                // Play time is held in milliseconds and saved as whole seconds, so 3725400 ms
                // becomes 3725, written as four bytes.
                os.write(Util.intToBytes((int)(fs.playTime / 1000L)));
                // The shared save buffer appends its own data to the same stream before the final
                // difficulty byte.
                GameUtil.saveBuffer.save(os);
                os.write(GameUtil.difficulty);
                if (os != null) {
                    os.close();
                }
                // The success message and hiding only run after close, so a failed write leaves
                // the menu open with the failure message.
                GameView.getInstance().showMessage("保存游戏完毕");
                this.hide();
            } catch (IOException ex) {
                ex.printStackTrace();
                GameView.getInstance().showMessage("保存游戏失败");
            }
        } else if (child == this.loadButton) {
            try {
                MagicTowerScreen.getInstance().restoreSave();
                this.hide();
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                GameView.getInstance().showMessage("没有游戏存档");
            } catch (IOException ex) {
                ex.printStackTrace();
                GameView.getInstance().showMessage("读取游戏失败");
            }
        } else if (child == this.helpButton) {
            // The guide opens over this menu without hiding it.
            GuideScreen.getInstance().show();
        } else if (child == this.menuButton) {
            // Clears all scenes rather than just hiding this dialog.
            GameView.getInstance().clearScenes();
        }
    }

}
