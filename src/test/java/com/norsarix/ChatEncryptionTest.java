package com.norsarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norsarix.gui.EncryptionButton;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;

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

    @Test
    void chatWithTheSameKeyIsShownDecryptedAndTagged() {
        config.setPresharedKey("key");
        config.setEncryptionEnabled(true);
        String out = Client.handle("type hello");
        assertTrue(out.contains("[CHAT] [Encrypted] <Player> hello\n"), out);
        assertTrue(out.contains("#8B3EC7\nblit chat-encryption:textures/gui/encrypted_tag.png"), out);
    }

    @Test
    void otherKeysDamagedAndPlainChatAreShownUnchangedAndUntagged() {
        config.setPresharedKey("key");
        String damaged = ChatCrypto.encrypt("hi", "key").replaceFirst(".$", "_");
        for (String line : new String[] {ChatCrypto.encrypt("hi", "other key"), damaged, "just hi"}) {
            String out = Client.handle("chat Alex " + line);
            assertTrue(out.contains("[CHAT] <Alex> " + line + "\n"), out);
            assertFalse(out.contains("fill 0,320"), out);
        }
    }

    @Test
    void theEncryptedIconIsAppendedAndDrawsItsTexture() {
        GuiMessageTag.Icon[] icons = GuiMessageTag.Icon.values();
        GuiMessageTag.Icon encrypted = icons[icons.length - 1];
        assertEquals("CHAT_ENCRYPTED", encrypted.name());
        assertEquals(icons.length - 1, encrypted.ordinal());
        StringBuilder drawn = new StringBuilder();
        encrypted.extractRenderState(new GuiGraphicsExtractor(drawn), 1, 2);
        GuiMessageTag.Icon.CHAT_MODIFIED.extractRenderState(new GuiGraphicsExtractor(drawn), 1, 2);
        assertEquals("blit chat-encryption:textures/gui/encrypted_tag.png at 1,2 u=0 v=0 9x9\n"
                + "sprite minecraft:icon/chat_modified at 1,2 9x8\n", drawn.toString());
    }
}
