/*
 * Plain state with no logic but reset(), which sets every counter back to 0 and empties the hint
 * list, so a new game starts with no progress. ChatLogDialog reads hintsRead in order and uses
 * each id as an index into HintEvent.HINTS.
 */
package com.ss.magicTower.model;

import com.ss.util.IntList;

/**
 * Story flags and stages of one game, in the order MagicTowerScreen.restoreSave reads them, and
 * the ids of the hints heard.
 */
public final class Inventory {
	public int bossOneDone;
	public int prisonerRescueDone;
	public int escapeNoticeDone;
	public int blueKeyShopDone;
	public int yellowKeyShopDone;
	public int storyStage;
	public int redKeyShopDone;
	public int blueKeyShopTwoDone;
	public int darkTribeDone;
	public int voidEventADone;
	public int miscFlagK;
	public int keyBundleShopDone;
	public int voidEventCDone;
	public int yellowKeyPurchaseDone;
	public int blueKeyPurchaseDone;
	public int shopUtilsDone;
	public int specialRoomDone;
	public int buyLifeDone;
	public int buyEarthquakeDone;
	public int scriptedEventStage;
	public int towerUnlocked;
	public int bossDialogDone;
	public int lordQuestStage;
	public int finalBossDialogDone;
	public int floor8Done;
	public int floor11Done;
	public int floor14Done;
	public int floor17LeftDone;
	public int floor17RightDone;
	public int floor33Done;
	public int floor34Done;
	public int floor38Done;
	public int floor45Done;
	public int guardCaptainState;

	/**
	 * The order here is the order ChatLogDialog lists the hints in.
	 */
	public final IntList hintsRead = new IntList();

	/**
	 * Every field above needs a line here; a field left out would carry its value over into the
	 * next new game.
	 */
	public final void reset() {
		bossOneDone = 0;
		prisonerRescueDone = 0;
		escapeNoticeDone = 0;
		blueKeyShopDone = 0;
		yellowKeyShopDone = 0;
		storyStage = 0;
		redKeyShopDone = 0;
		blueKeyShopTwoDone = 0;
		darkTribeDone = 0;
		voidEventADone = 0;
		miscFlagK = 0;
		keyBundleShopDone = 0;
		voidEventCDone = 0;
		yellowKeyPurchaseDone = 0;
		blueKeyPurchaseDone = 0;
		shopUtilsDone = 0;
		specialRoomDone = 0;
		buyLifeDone = 0;
		buyEarthquakeDone = 0;
		scriptedEventStage = 0;
		towerUnlocked = 0;
		bossDialogDone = 0;
		lordQuestStage = 0;
		finalBossDialogDone = 0;
		floor8Done = 0;
		floor11Done = 0;
		floor14Done = 0;
		floor17LeftDone = 0;
		floor17RightDone = 0;
		floor33Done = 0;
		floor34Done = 0;
		floor38Done = 0;
		floor45Done = 0;
		guardCaptainState = 0;
		// The list is final, so it is emptied in place, and anything holding it keeps the same
		// object.
		hintsRead.clear();
	}
}
