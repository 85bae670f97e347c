package com.norsarix;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

/**
 * Client entrypoint for the chat encryption mod.
 */
public final class ChatEncryptionClient implements ClientModInitializer {
	private static EncryptionConfig config;

	@Override
	public void onInitializeClient() {
		config = EncryptionConfig.load();

		// Each outgoing chat message passes through maybeEncrypt; the value returned replaces the
		// text that is sent.
		ClientSendMessageEvents.MODIFY_CHAT.register(message -> maybeEncrypt(message, getConfig()));
	}

	/**
	 * Loads lazily, so screens and buttons still get a config if they run before client
	 * initialization.
	 */
	public static EncryptionConfig getConfig() {
		if (config == null) {
			config = EncryptionConfig.load();
		}
		return config;
	}

	/**
	 * Encrypts a message if encryption is enabled and valid, unless the user excludes it with
	 * Ctrl.
	 */
	public static String maybeEncrypt(String message, EncryptionConfig config) {
		// Blank text, a disabled or keyless config, and anything starting with "/" pass through
		// unchanged, so commands are never encrypted.
		if (message == null || message.isBlank() || !config.isEnabledAndValid() || message.startsWith("/")) {
			return message;
		}

		// Holding either Ctrl key while sending skips encryption for that one message.
		boolean ctrl = InputConstants.isKeyDown(224)
			|| InputConstants.isKeyDown(228);

		if (ctrl) {
			return message;
		}

		return ChatCrypto.encrypt(message, config.getPresharedKey());
	}
}
