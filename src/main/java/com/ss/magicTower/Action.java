/*
 * Single-method callback; an implementation's run performs its bound action.
 */
package com.ss.magicTower;

public interface Action {
    public void run();
}
