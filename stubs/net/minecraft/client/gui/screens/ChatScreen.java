// Stand-in for Minecraft's ChatScreen: its input field, and Enter sends the typed chat.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

import standin.Client;

public class ChatScreen extends Screen {
	protected EditBox input;

	/**
	 * The initial text is ignored; the real screen fills its input with it.
	 */
	public ChatScreen(String initial) {
		super(Component.translatable("chat_screen.title"));
	}

	@Override
	protected void init() {
		input = new EditBox(font, 4, height - 12, width - 4, 12, Component.translatable("chat.editBox"));
		input.setMaxLength(256);
		addRenderableWidget(input);
		setInitialFocus(input);
	}

	public void handleChatInput(String message, boolean addToRecentChat) {
		message = message.trim();
		if (!message.isEmpty()) {
			Client.sendChat(message);
		}
	}
}
