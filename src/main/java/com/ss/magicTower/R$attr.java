package com.ss.magicTower;

/**
 * Android resource ID holder for attributes. None are declared.
 */
public final class R$attr {
}
