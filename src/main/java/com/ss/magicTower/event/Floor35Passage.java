/*
 * Opens a hidden passage on floor 35: start shows the NPC's thanks with this object as the action
 * and sets the save buffer to 2 when showDialog returns true. run writes a road tile into the
 * cached floor-35 map and removes the NPC.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.model.MapLoader;
import com.ss.magicTower.model.NpcTile;
import com.ss.magicTower.model.RoadTile;
import com.ss.magicTower.game.GameUtil;

public final class Floor35Passage implements Action {
	NpcTile target;
	@Override
	public void run() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();

		// The tile goes into the cached map for floor 35, not into currentMap, so the change
		// appears when that floor is shown.
		MapLoader floor35 = screen.mapCache[35];
		RoadTile passage = new RoadTile((byte) 0);
		passage.gridX = 3;
		passage.gridY = 9;
		floor35.tiles[passage.gridY][passage.gridX] = passage;
		screen.addTileSprite(target);
	}
	public void start(NpcTile p) {
		target = p;
		if (DialogScreen.getInstance().showDialog("谢谢你救了我，我现在就帮你打通第[35层]的暗道。", false, this)){
			// Set only when showDialog returns true.
			GameUtil.saveBuffer.setValue(2);
		}
	}
}
