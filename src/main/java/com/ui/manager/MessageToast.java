/*
 * Shows a short caption-size text block that fades in, stays, fades out, and then removes itself
 * from GameView's tickers. tick drives these phases with fadeStartTime, fadingIn and fadeComplete,
 * which come from the superclass.
 */
package com.ui.manager;

public final class MessageToast extends AnimatedBlock {

    public MessageToast(Scene scene, int wrapContentWidth) {
        super(scene, wrapContentWidth, TextStyle.forSize(TextStyle.captionSize), true, true,
                2);
    }

    public long duration;

    @Override
    public final void tick(long now) {
        if (!this.visible) {
            GameView.getInstance().removeUpdatable(this);
            return;
        }
        // Once fully faded in, it holds for duration ms and then hide is called.
        if (this.fadeComplete) {
            if (now - this.fadeStartTime >= this.duration) {
                this.hide();
            }
        } else {
            if (this.fadingIn) {
                if (this.alpha < 200) {
                    // Alpha rises linearly to 200 over 500 ms, so 250 ms in gives 100; on reaching
                    // 200, the hold phase starts timing from now.
                    this.alpha = (int) ((float) (now - this.fadeStartTime) / 500 * 200);
                    if (this.alpha >= 200) {
                        this.alpha = 200;
                        this.fadeComplete = true;
                        this.fadeStartTime = now;
                        this.fadingIn = false;
                    }
                }
            } else {
                if (this.alpha > 0) {
                    // Fading out mirrors this, going down from 200; at 0 the toast becomes
                    // invisible and is no longer ticked.
                    this.alpha = 200 - (int) ((float) (now - this.fadeStartTime) / 500 * 200);
                    if (this.alpha <= 0) {
                        this.alpha = 0;
                        this.visible = false;
                        GameView.getInstance().removeUpdatable(this);
                    }
                }
            }
        }
    }

    {
        this.duration = 1500;
    }
}
