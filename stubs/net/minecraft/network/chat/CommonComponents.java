// Stand-in for Minecraft's CommonComponents; the host's own texts are given as they read in English.
package net.minecraft.network.chat;

public final class CommonComponents {
	public static final Component EMPTY = Component.empty();
	public static final Component GUI_DONE = Component.literal("Done");
}
