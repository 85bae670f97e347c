/*
 * Common mod entrypoint that fixes the mod id, used as the logger name and texture namespace, and
 * logs once when initialized.
 */
package com.norsarix;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * (Shared) bootstrap entrypoint for the mod.
 */
public class ChatEncryption implements ModInitializer {
	public static final String MOD_ID = "chat-encryption";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Loaded Chat Encryption!");
	}
}
