/*
 * Plays the six-frame "animations/attack" sequence through FrameAnimation.
 */
package com.ss.magicTower.a;

public final class AttackAnimation extends FrameAnimation {

	public AttackAnimation() {
		super("animations/attack");
	}

}
