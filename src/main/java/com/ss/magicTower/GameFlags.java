/*
 * Lazily created single shared holder for session flags; pointActionShown starts false.
 */
package com.ss.magicTower;

public final class GameFlags {
    private static GameFlags instance;
    public boolean pointActionShown = false;
    private GameFlags() {}
    public static final GameFlags getInstance() {
        if (instance == null) {
            instance = new GameFlags();
        }
        return instance;
    }
}
