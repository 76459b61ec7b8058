/*
 * Walks a tile along a path of {column, row} cells on the map, using one sprite target per cell.
 * setPath must be called before ticking so that there is a target. onUpdate clears the start cell,
 * and tick moves on to the next cell when the current one is reached. fireListener then writes the
 * tile into the map at the last cell.
 */
package com.ss.magicTower.a;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.Tile;
import com.ui.manager.Sprite;

public final class MoveAnimation extends Sprite {
	int[][] path;
	Tile tile;
	int step;

	public MoveAnimation(final Tile tile) {
		this.tile = tile;
		pivotX = GameUtil.tileWidth;
		pivotY = GameUtil.tileHeight;
	}

	private final void moveToStep(final int index) {
		step = index;
		final MagicTowerScreen game = MagicTowerScreen.getInstance();
		// Converts the path cell's column and row to a screen position through the game screen.
		setTarget(game.columnToX(path[index][0]), game.rowToY(path[index][1]));
	}

	@Override
	public final void onUpdate() {
		super.onUpdate();

		final MagicTowerScreen game = MagicTowerScreen.getInstance();
		// While moving, the start cell shows floor and the direction pad and path overlay are
		// disabled. fireListener turns them back on.
		game.replaceWithFloor(tile.gridX, tile.gridY);
		game.directionPad.setEnabled(false);
		game.pathOverlay.setEnabled(false);
	}

	@Override
	public final void tick(final long now) {
		tile.update(now);

		// The && skips stepY while stepX reports not reached, so each leg finishes its horizontal
		// move before the vertical one.
		boolean reachTarget = stepX() && stepY();
		if (reachTarget) {
			if (step < path.length - 1) {
				moveToStep(step + 1);
			} else {
				finished = true;
			}
		}
	}

	@Override
	public final void draw(final Canvas canvas, final Paint paint) {
		tile.draw(x, y, canvas, paint);
	}

	public final void setPath(final int[][] path) {
		this.path = path;
		moveToStep(0);
	}

	@Override
	public final void fireListener() {
		super.fireListener();

		final MagicTowerScreen game = MagicTowerScreen.getInstance();
		int[] steps = path[path.length - 1];
		// Grid coordinates are stored as bytes, and the map array is indexed row first, then
		// column.
		tile.gridX = (byte) steps[0];
		tile.gridY = (byte) steps[1];
		game.currentMap.tiles[steps[1]][steps[0]] = tile;
		game.directionPad.setEnabled(true);
		game.pathOverlay.setEnabled(true);
	}

}
