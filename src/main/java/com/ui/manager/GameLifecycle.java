/*
 * Lets a listener take over start, pause and resume handling from GameView.
 */
package com.ui.manager;

public interface GameLifecycle {
    public void onStart();
    public boolean onPause();
    public boolean onResume();
}
