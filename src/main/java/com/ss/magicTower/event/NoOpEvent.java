/*
 * Declares an empty class with no fields or methods.
 */
package com.ss.magicTower.event;

public final class NoOpEvent {
}
