/*
 * Holds a grid position plus search values used to order cells in SortedList. compareCells treats
 * a higher rank as greater, then a lower cost, then a lower tieBreak. SortedList keeps the
 * greatest first, so its head is the highest-ranked cell, with the cheapest first among equal
 * ranks.
 */
package com.ss.magicTower;

import com.ss.sortedlist.Comparator;

/**
 * Grid cell ordered for SortedList. Equality uses gridX and gridY only, so find and remove match
 * any cell at that position.
 */
public final class PriorityCell implements Comparator {

    // dynamic var
    public int rank;
    public int cost;
    public int tieBreak;
    public PriorityCell next;
    // grid position
    public int gridX;
    public int gridY;

    public PriorityCell(int gridX, int gridY) {
        this.gridX = gridX;
        this.gridY = gridY;
    }

    /**
     * E.g. both with rank 5, cost 3 against cost 7: a has the lower cost, so the result is 1 and a
     * counts as greater.
     */
    public final static int compareCells(PriorityCell a, PriorityCell b) {
        int result = 0;

        if (a.rank > b.rank) {
            result = 1;
        } else if (a.rank < b.rank) {
            result = -1;
        }

        // cost and tieBreak are compared in reverse, so smaller values win ties.
        if (result == 0) {
            if (a.cost > b.cost) {
                result = -1;
            } else if (a.cost < b.cost) {
                result = 1;
            }
        }

        if (result == 0) {
            if (a.tieBreak > b.tieBreak) {
                result = -1;
            } else if (a.tieBreak < b.tieBreak) {
                result = 1;
            }
        }

        return result;
    }

    @Override
    public final int compare(Object lhsObject, Object rhsObject) {
        PriorityCell lhs = (PriorityCell) lhsObject;
        PriorityCell rhs = (PriorityCell) rhsObject;
        return compareCells(lhs, rhs);
    }

    @Override
    public final boolean equals(Object o) {
        PriorityCell c = (PriorityCell) o;
        return gridX == c.gridX && gridY == c.gridY;
    }
}
