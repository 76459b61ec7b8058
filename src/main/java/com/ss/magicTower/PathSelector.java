/*
 * Touch overlay on the map that plans and walks the hero's route. A first tap on a cell marks it
 * and searches from that cell back to the hero, using two SortedLists as open and closed sets of
 * PriorityCells, each linked by next toward the selected cell. A second tap on the same cell sets
 * pathReady. While pathReady is set, each animate call moves the hero one step toward the first
 * path cell, drops that cell once it is reached, and resets when the path runs out. drawSelf marks
 * the selection and every remaining path cell.
 */
package com.ss.magicTower;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.MonsterTile;
import com.ss.magicTower.model.Tile;
import com.ui.manager.Scene;
import com.ss.util.ObjectList;
import com.ss.sortedlist.SortedList;

public final class PathSelector extends SizedPanel {
    final MagicTowerScreen game;
    public int selX, selY;
    public boolean pathReady;
    /**
     * Markers are squares half a tile wide, centred in their cell: with 32-pixel tiles they are 16
     * wide at an 8-pixel offset on both axes.
     */
    public final int markerSize = GameUtil.tileWidth >> 1;
    public final int markerOffset = (GameUtil.tileWidth - this.markerSize) >> 1;
    /**
     * Cells from the one next to the hero up to and including the selected cell, in walking order.
     */
    public ObjectList path = new ObjectList();
    
    public PathSelector(MagicTowerScreen game, Scene parent, int width, int height) {
        super(parent,width,height);
        this.game = game;
        reset();
    }
    
    private final void drawMarker(Canvas canvas, Paint paint, int argb, int cellX, int cellY) {
        paint.setColor(argb);
        canvas.drawRect(this.markerOffset + cellX, this.markerOffset + cellY,
                this.markerOffset + cellX + this.markerSize, 
                this.markerOffset + cellY + this.markerSize, 
                paint); 
    }

    /**
     * selX and selY of -1 mean no selection; drawSelf and the touch logic both test for negatives.
     */
    public final void reset() {
        this.selX = this.selY = -1;
        this.pathReady = false;
        this.path.clear();
    }
    
    @Override
    public final void animate(long deltaTime, boolean modal, boolean outsideBounds, float opacity) {
        super.animate(deltaTime, modal, outsideBounds, opacity);
        if (this.pathReady) {
            // Only the first path cell steers, and the hero moves horizontally until its column
            // matches, then vertically.
            if (this.path.size > 0) {
                PriorityCell next = (PriorityCell) this.path.get(0);
                int destX = next.gridX;
                int destY = next.gridY;
                // player.gridX and player.gridY hold the hero's column and row.
                int x = GameUtil.player.gridX;
                int y = GameUtil.player.gridY;
                if (x < destX) {
                    // moveHero receives 1 for a larger target column, 0 for a smaller one, 2 for a
                    // larger row and 3 for a smaller row.
                    this.game.moveHero(1);
                } else if (x > destX) {
                    this.game.moveHero(0);
                } else if (y < destY) {
                    this.game.moveHero(2);
                } else if (y > destY) {
                    this.game.moveHero(3);
                } else {
                    // The hero stands on the cell, so it is removed and the next call steers
                    // toward the following one; each call issues at most one move.
                    this.path.removeFirst();
                }
            } else {
                this.reset();
            }
        }
    }

    @Override
    public final void drawSelf(Canvas canvas, Paint paint) {
        super.drawSelf(canvas, paint);
        int x = this.selX;
        int y = this.selY;
        if (0 <= x && 0 <= y) {
            // The selection is drawn opaque and path cells with alpha 0xAA, both converted from
            // grid to screen coordinates by the game.
            this.drawMarker(canvas, paint, 0xFF00FFFF,
                this.game.columnToX(x), this.game.rowToY(y));
        }
        int count = this.path.size;
        for (int i = 0; i < count; i++) {
            PriorityCell next = (PriorityCell) this.path.get(i);
            this.drawMarker(canvas, paint, 0xAA00FFFF,
                this.game.columnToX(next.gridX), this.game.rowToY(next.gridY));
        }        
    }
    
    @Override
    public final boolean handleTouch(int type, int x, int y) {
        boolean result = super.handleTouch(type, x, y);
        // Only a touch-down that the base panel accepted, while the game is in its play state,
        // changes the selection.
        if (result && type == MotionEvent.ACTION_DOWN
                && this.game.loadState == MagicTowerScreen.LS_PLAY) {
            int cellX = -1;
            if (x >= this.posX && x <= this.right) {
                // A point inside the panel maps to a column by whole tiles, clamped to the map
                // width, so a touch on the right edge still lands in the last column; with
                // 32-pixel tiles and posX 0, x = 100 gives column 3.
                cellX = (x - this.posX) / GameUtil.tileWidth;
                if (cellX < 0) {
                    cellX = 0;
                } else {
                    int width = this.game.currentMap.tiles[0].length;
                    if (cellX >= width) {
                        cellX = width - 1;
                    }
                }
            }
            int cellY = -1;
            // Rows are mapped the same way and clamped to the number of map rows.
            if (y >= this.posY && y <= this.bottom) {
                cellY = (y - this.posY) / GameUtil.tileHeight;
                if (cellY < 0) {
                    cellY = 0;
                } else {
                    int height = this.game.currentMap.tiles.length;
                    if (cellY >= height) {
                        cellY = height - 1;
                    }
                }
            }
            if (cellX >= 0 && cellY >= 0) {
                // Tapping the already selected cell confirms it and starts walking, unless it is
                // the hero's own cell.
                if (this.selX == cellX && this.selY == cellY) {
                    if (this.selX >= 0 && this.selY >= 0
                            && (this.selX != GameUtil.player.gridX 
                            || this.selY != GameUtil.player.gridY)) {
                        this.pathReady = true;
                    }
                } else {
                    this.selX = cellX;
                    this.selY = cellY;
                    // A new cell discards the old path and confirmation before searching again.
                    this.path.clear();
                    this.pathReady = false;
                    if (this.selX >= 0 && this.selY >= 0
                            && (this.selX != GameUtil.player.gridX 
                            || this.selY != GameUtil.player.gridY)) {
                        int destX = GameUtil.player.gridX;
                        int destY = GameUtil.player.gridY;
                        // search runs from the selected cell towards the hero
                        SortedList listClosed = new SortedList();
                        SortedList listOpen = new SortedList();
                        // The search starts at the selected cell with rank MAX_VALUE, so its own
                        // rank never lowers a chain's minimum.
                        PriorityCell end = new PriorityCell(cellX, cellY);
                        end.rank = Integer.MAX_VALUE;
                        listOpen.insert(end);
                        PriorityCell node;
                        while (true) {
                            // An empty open list means the hero's cell was not reached; node
                            // becomes null and the path stays empty, so a confirming tap just
                            // resets on the next animate.
                            if (listOpen.head == null) {
                                node = null;
                                break;
                            }
                            Object first = null;
                            if (listOpen.head != null) {
                                first = listOpen.head.value;
                                listOpen.remove(first);
                            }
                            node = (PriorityCell) first;
                            // The head of the open list is expanded next, so the order SortedList
                            // keeps for PriorityCells decides which cell the search picks.
                            listClosed.insert(node);
                            if (node.gridX == destX && node.gridY == destY) {
                                break;
                            }
                            int nodeX = node.gridX;
                            int nodeY = node.gridY;
                            PriorityCell[] edge = new PriorityCell[4];
                            // getTile gives null for positions it has no tile for, and those
                            // neighbours yield no cell.
                            Tile[] neighbours = new Tile[] {
                                this.game.getTile(nodeX + 1, nodeY),
                                this.game.getTile(nodeX - 1, nodeY),
                                this.game.getTile(nodeX, nodeY + 1),
                                this.game.getTile(nodeX, nodeY - 1)
                            };
                            for (int i = neighbours.length - 1; 0 <= i; --i) {
                                Tile tile = neighbours[i];
                                PriorityCell p = null;
                                if (tile != null) {
                                    p = new PriorityCell(tile.gridX,
                                        tile.gridY);
                                    p.rank = 0;
                                    if (tile != null) {
                                        // Rank by tile kind as the save code names them: road,
                                        // goods and equipment 9, door 8, NPC 7, monster 6, wall 5,
                                        // shop 4, stair 3, any other kind 0.
                                        switch (tile.kind) {
                                            case 0:
                                            case 4:
                                            case 7:
                                                p.rank = 9;
                                                break;
                                            case 1:
                                                p.rank = 3;
                                                break;
                                            case 2:
                                                p.rank = 5;
                                                break;
                                            case 3:
                                                p.rank = 6;
                                                break;
                                            case 5:
                                                p.rank = 8;
                                                break;
                                            case 6:
                                                p.rank = 7;
                                                break;
                                            case 8:
                                                p.rank = 4;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    // A monster cell also carries, as its cost, the damage the
                                    // hero would take fighting it.
                                    if (tile.kind == 3) {
                                        int damage = GameUtil.calcDamageTaken(
                                            (MonsterTile) tile);
                                        // A fight it cannot win is stored as Integer.MAX_VALUE.
                                        p.cost = (damage < 0) ? Integer.MAX_VALUE : damage;
                                    }
                                }
                                edge[i] = p;
                            }
                            for (int i = edge.length - 1; 0 <= i; --i) {
                                PriorityCell n = edge[i];
                                if (n == null) {
                                    continue;
                                }
                                // Cells already expanded, as found in the closed list, are not
                                // revisited.
                                if (listClosed.find(n) != null) {
                                    continue;
                                }
                                n.next = node;
                                // A chain's rank is the lowest rank of any cell on it, carried
                                // forward from the cell being expanded.
                                if (n.rank > node.rank) {
                                    n.rank = node.rank;
                                }
                                // cost sums the monsters' damage along the chain, and tieBreak
                                // counts steps from the selected cell.
                                n.cost = (int) Math.min((long) n.cost + node.cost, Integer.MAX_VALUE);
                                n.tieBreak = node.tieBreak + 1;
                                // If the cell is already queued, compareCells decides: when it
                                // returns a negative value for the queued copy against the new
                                // one, the copy is replaced; otherwise the new one is dropped.
                                PriorityCell runner = (PriorityCell) listOpen.find(n);
                                if (runner != null) {
                                    if (PriorityCell.compareCells(runner, n) < 0) {
                                        listOpen.remove(runner);
                                    } else {
                                        continue;
                                    }
                                }
                                listOpen.insert(n);
                            }
                        }
                        // follow the chain from the hero to the selected cell
                        while (node != null) {
                            // The hero's own cell is skipped, and each following link up to the
                            // selected cell, whose next is never assigned here, is appended.
                            node = node.next;
                            if (node != null) {
                                this.path.add(node);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

}
