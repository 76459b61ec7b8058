/*
 * Parses a floor map from a byte stream: six header bytes come first, then one kind byte and one
 * index byte per cell in row order. For each cell it builds the matching Tile subclass and records
 * the tile's column and row on it.
 */
package com.ss.magicTower.model;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

public final class MapLoader
{
	/**
	 * 宽，高，上楼到达的坐标X、Y，下楼到达的坐标X、Y
	 */
	public int width, height, upArrivalX, upArrivalY, downArrivalX, downArrivalY;
	public Tile[][] tiles;
	
	public MapLoader(InputStream is) throws IOException
	{
		loadMap(is);
	}
	
	private void loadMap(InputStream is) throws IOException
	{
		width = is.read();
		height = is.read();
		upArrivalX = is.read();
		upArrivalY = is.read();
		downArrivalX = is.read();
		downArrivalY = is.read();
		
		// Rows come first, so the cell at column x and row y is tiles[y][x].
		tiles = (Tile[][]) Array.newInstance(Tile.class, new int[] {height, width});
		Tile tile = null;
		byte gridX, gridY, ind;
		for (gridY = 0; gridY < height; gridY++)
		{
			for (gridX = 0; gridX < width; gridX++)
			{
				// Kind bytes 0 to 8 map to road, stair, wall, monster, goods, door, npc, equip and
				// shop tiles.
				switch ((byte)is.read())
				{
				case 0:
				{
					//road
					ind = (byte)is.read();
					tile = new RoadTile(ind);
					break;
				}
				case 1:
				{
					//stair
					ind = (byte)is.read();
					tile = new StairTile(ind);
					break;
				}
				case 2:
				{
					//wall
					ind = (byte)is.read();
					tile = new WallTile(ind);
					break;
				}
				case 3:
				{
					//monster
					ind = (byte)is.read();
					switch (ind)
					{
					// Monsters 0x10 and 0x18 animate on frames 2 and 3; MonsterTile.draw sees
					// their nonzero minFrame and draws them at three times tile size.
					case 0x10:
					case 0x18:
						//这两种怪物使用2、3帧，以三倍图块大小绘制。
						tile = new MonsterTile(ind, 2, 3);
						break;
					default:
						tile = new MonsterTile(ind);
						break;
					}
					break;
				}
				case 4:
				{
					//goods
					ind = (byte)is.read();
					tile = new GoodsTile(ind);
					break;
				}
				case 5:
				{
					//door
					ind = (byte)is.read();
					tile = new DoorTile(ind);
					break;
				}
				case 6:
				{
					//npc
					ind = (byte)is.read();
					tile = new NpcTile(ind);
					break;
				}
				case 7:
				{
					//equip
					ind = (byte)is.read();
					tile = new EquipTile(ind);
					break;
				}
				case 8:
				{
					//shop
					ind = (byte)is.read();
					tile = new ShopTile(ind);
					break;
				}
				}
				tile.gridX = gridX;
				tile.gridY = gridY;
				tiles[gridY][gridX] = tile;
			}
		}
	}
}
