/*
 * Defines a single no-argument hook, which Sprite.fireListener invokes when one is set.
 */
package com.ui.manager;

public interface Callback {
    public void invoke();
}
