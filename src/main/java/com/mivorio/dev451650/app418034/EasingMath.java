/*
 * Cubic ease-out curve that maps a frame position to a value rising quickly at first and settling
 * at maxFrame.
 */
package com.mivorio.dev451650.app418034;

public final class EasingMath {
	public static float easeOutCubic(float currentFrame, float maxFrame,
			float framesToMove) {
		// Frame 5 of 10 with maxFrame 100 gives d = -0.5, and -0.125 + 1 = 0.875, so 87.5; frame 0
		// gives 0 and frame 10 gives 100.
		float dFrames = (currentFrame / framesToMove) - 1.0f;
		return ((dFrames * dFrames * dFrames) + 1.0f) * maxFrame;
	}
}
