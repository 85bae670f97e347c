/*
 * Builds the chat tag that marks encrypted messages from a fixed indicator colour, an icon and a
 * tooltip the caller supplies. The icon comes in from outside through acceptRegisteredIcon and is
 * kept in a static field. create and icon read that field and fall back to the vanilla
 * CHAT_MODIFIED icon while it is still null.
 */
package com.norsarix;

import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;

/**
 * Sheet icon and tag config from the vanilla GUI. This is used to identify encrypted messages in chat.
 */
public final class EncryptedMessageTag {
    public static final int INDICATOR_COLOR = 0x8B3EC7;
    private static GuiMessageTag.Icon icon;

    private EncryptedMessageTag() {
    }

    public static void acceptRegisteredIcon(GuiMessageTag.Icon registered) {
        icon = registered;
        ChatEncryption.LOGGER.info("Registered encrypted chat message tag icon");
    }

    public static GuiMessageTag.Icon icon() {
        ensureRegistered();
        if (icon == null) {
            ChatEncryption.LOGGER.warn("Encrypted icon missing; falling back to CHAT_MODIFIED");
            return GuiMessageTag.Icon.CHAT_MODIFIED;
        }
        return icon;
    }

    private static void ensureRegistered() {
        if (icon == null) {
            // Touching values() forces the Icon enum class to initialize before icon() checks the
            // field again.
            GuiMessageTag.Icon.values();
        }
    }

    public static GuiMessageTag create(Component tooltip) {
        return new GuiMessageTag(INDICATOR_COLOR, icon(), tooltip, "Encrypted");
    }
}
