/*
 * Declares a final event-package class that has no members.
 */
package com.ss.magicTower.event;

public final class ShopUtils {
}
