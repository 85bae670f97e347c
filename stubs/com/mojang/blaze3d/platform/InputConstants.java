// Stand-in for Minecraft's InputConstants: the keyboard state that the stand-in client's input sets.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
	public static final Set<Integer> HELD_KEYS = new HashSet<>();

	public static boolean isKeyDown(int key) {
		return HELD_KEYS.contains(key);
	}
}
