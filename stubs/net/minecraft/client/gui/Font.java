// Stand-in for Minecraft's Font: the stand-in host draws text as text, so only the line height is kept.
package net.minecraft.client.gui;

public class Font {
	public final int lineHeight = 9;
}
