package com.norsarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norsarix.gui.EncryptionButton;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Client;

/** Each job as a player runs it from the stand-in client, under the stand-in loader's agent. */
class ChatEncryptionTest {
    private final EncryptionConfig config = ChatEncryptionClient.getConfig();

    @BeforeEach
    void reset() {
        config.setPresharedKey("");
        config.setEncryptionEnabled(false);
        Client.handle("ctrl up");
        Client.handle("escape");
    }

    private static String sent(String typed) {
        String out = Client.handle("type " + typed);
        return out.substring(out.indexOf("sent: ") + 6, out.indexOf('\n', out.indexOf("sent: ")));
    }

    private static String modifyChat(String message) {
        return ClientSendMessageEvents.MODIFY_CHAT.invoker().modifySendChatMessage(message);
    }

    @Test
    void startAppliesTheMixinsAndRunsTheEntrypoints() {
        Client.handle("");
        assertTrue(Minecraft.getInstance().screen.children().stream()
                .anyMatch(w -> w instanceof EncryptionButton && w.getX() == 4 && w.getY() == 360 - 37));
        config.setPresharedKey("key");
        config.setEncryptionEnabled(true);
        assertNotEquals("hello", modifyChat("hello"));
    }

    @Test
    void typedChatGoesOutEncryptedWithTheKey() {
        config.setPresharedKey("key");
        config.setEncryptionEnabled(true);
        String sent = sent("hello there");
        assertNotEquals("hello there", sent);
        assertEquals("hello there", ChatCrypto.decrypt(sent, "key"));
    }

    @Test
    void blankCommandsDisabledKeylessAndCtrlChatGoOutUnchanged() {
        config.setPresharedKey("key");
        config.setEncryptionEnabled(true);
        assertEquals("  ", modifyChat("  "));
        assertEquals("/msg Alex hi", modifyChat("/msg Alex hi"));
        Client.handle("ctrl down");
        assertEquals("hello", sent("hello"));
        Client.handle("ctrl up");
        config.setEncryptionEnabled(false);
        assertEquals("hello", sent("hello"));
        config.setPresharedKey("");
        config.setEncryptionEnabled(true);
        assertEquals("hello", sent("hello"));
    }
}
