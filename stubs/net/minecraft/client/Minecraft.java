// Stand-in for Minecraft's client: the open screen, the chat and the window's scaled size.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public final Font font = new Font();
	public final ChatComponent chat = new ChatComponent();
	private final SoundManager soundManager = new SoundManager();
	public Screen screen;
	/**
	 * Settable here; the real client reads the scaled size from its window.
	 */
	public int guiWidth = 640;
	public int guiHeight = 360;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public void setScreenAndShow(Screen screen) {
		this.screen = screen;
		if (screen != null) {
			screen.init(this, guiWidth, guiHeight);
		}
	}
}
