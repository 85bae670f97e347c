/*
 * Drives the mod through standin.Client, whose handle runs one input line and returns what it
 * logged followed by everything drawn. The tests check that text, the shared EncryptionConfig and
 * the saved file. The config and the Minecraft instance are single objects kept across tests, so
 * before each test reset clears the key, turns encryption off, sets the height back to 360,
 * releases ctrl and closes the open screen. The next handle call then opens a fresh ChatScreen.
 */
package com.norsarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norsarix.gui.EncryptionButton;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Client;

/** Each job as a player runs it from the stand-in client, under the stand-in loader's agent. */
class ChatEncryptionTest {
	/**
	 * Relative to the working directory; read back to check what was saved.
	 */
	private static final Path FILE = Path.of("config/chat-encryption.json");
	private final EncryptionConfig config = ChatEncryptionClient.getConfig();

	@BeforeEach
	void reset() {
		config.setPresharedKey("");
		config.setEncryptionEnabled(false);
		// Screens take this height when they open and the chat draws from it, so the lock button
		// sits at y 360 - 37 = 323.
		Minecraft.getInstance().guiHeight = 360;
		Client.handle("ctrl up");
		Client.handle("escape");
	}

	/**
	 * Takes the text after the "sent: " line that Client.sendChat logs, up to its line end; 6 is
	 * the length of "sent: ". Typing on the chat screen sends and then closes it.
	 */
	private static String sent(String typed) {
		String out = Client.handle("type " + typed);
		return out.substring(out.indexOf("sent: ") + 6, out.indexOf('\n', out.indexOf("sent: ")));
	}

	/**
	 * Runs every registered outgoing-chat listener directly, bypassing the chat screen, which
	 * would trim blank input away.
	 */
	private static String modifyChat(String message) {
		return ClientSendMessageEvents.MODIFY_CHAT.invoker().modifySendChatMessage(message);
	}

	@Test
	void startAppliesTheMixinsAndRunsTheEntrypoints() {
		// An empty line only opens the chat screen and draws it.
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
		// The sent text is the marker message alone, so the decrypted line is just the plaintext.
		assertEquals("hello there", ChatCrypto.decrypt(sent, "key"));
	}

	@Test
	void blankCommandsDisabledKeylessAndCtrlChatGoOutUnchanged() {
		config.setPresharedKey("key");
		config.setEncryptionEnabled(true);
		assertEquals("  ", modifyChat("  "));
		assertEquals("/msg Alex hi", modifyChat("/msg Alex hi"));
		// Holds key code 224 until the "ctrl up" below; chat typed meanwhile is sent as typed.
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
		// The echoed "<Player> #enc:..." line is decrypted and re-added with the encrypted tag,
		// logged as [Encrypted] and drawn with indicator colour #8B3EC7 before its icon.
		assertTrue(out.contains("[CHAT] [Encrypted] <Player> hello\n"), out);
		assertTrue(out.contains("#8B3EC7\nblit chat-encryption:textures/gui/encrypted_tag.png"), out);
	}

	@Test
	void otherKeysDamagedAndPlainChatAreShownUnchangedAndUntagged() {
		config.setPresharedKey("key");
		// The message with its last Base64 character replaced by an underscore.
		String damaged = ChatCrypto.encrypt("hi", "key").replaceFirst(".$", "_");
		for (String line : new String[] {ChatCrypto.encrypt("hi", "other key"), damaged, "just hi"}) {
			String out = Client.handle("chat Alex " + line);
			assertTrue(out.contains("[CHAT] <Alex> " + line + "\n"), out);
			// The newest line is drawn at 360 - 40 = 320, so an indicator fill there would mean it
			// was tagged.
			assertFalse(out.contains("fill 0,320"), out);
		}
	}

	@Test
	void theEncryptedIconIsAppendedAndDrawsItsTexture() {
		GuiMessageTag.Icon[] icons = GuiMessageTag.Icon.values();
		// The encrypted icon is expected as the last constant, after the game's own.
		GuiMessageTag.Icon encrypted = icons[icons.length - 1];
		assertEquals("CHAT_ENCRYPTED", encrypted.name());
		assertEquals(icons.length - 1, encrypted.ordinal());
		StringBuilder drawn = new StringBuilder();
		// It blits its 9x9 texture, where CHAT_MODIFIED draws a 9x8 sprite.
		encrypted.extractRenderState(new GuiGraphicsExtractor(drawn), 1, 2);
		GuiMessageTag.Icon.CHAT_MODIFIED.extractRenderState(new GuiGraphicsExtractor(drawn), 1, 2);
		assertEquals("blit chat-encryption:textures/gui/encrypted_tag.png at 1,2 u=0 v=0 9x9\n"
				+ "sprite minecraft:icon/chat_modified at 1,2 9x8\n", drawn.toString());
	}

	@Test
	void theLockButtonTogglesEncryptionAndSavesIt() throws IOException {
		config.setPresharedKey("key");
		// (10, 330) lies on the lock button at (4, 323); with no button given Client adds 0, a
		// left click.
		String out = Client.handle("click 10 330");
		assertTrue(out.contains("encryption_toggle_button.png at 4,323 u=0 v=20"), out);
		assertTrue(out.contains("tooltip \"Chat encryption: enabled. Click to toggle\""), out);
		assertTrue(Files.readString(FILE).contains("\"encryptionEnabled\": true"));
	}

	@Test
	void theLockButtonOpensTheSettingsWithoutAKeyOrOnTheSideButton() {
		// A right click (button 1) leaves the chat screen open; a left click with no key opens the
		// settings.
		assertTrue(Client.handle("click 10 330 1").contains("== ChatScreen"));
		assertTrue(Client.handle("click 10 330").contains("== EncryptionConfigScreen"));
		config.setPresharedKey("key");
		Client.handle("escape");
		// The side button (3) opens the settings even with a key, and the toggle stays off.
		assertTrue(Client.handle("click 10 330 3").contains("== EncryptionConfigScreen"));
		assertFalse(config.isEncryptionEnabled());
	}

	@Test
	void aKeyTypedInTheSettingsIsSavedWithDone() throws IOException {
		Client.handle("click 10 330");
		// The text after "type " is " a key "; the settings screen is no chat screen, so nothing
		// is sent, and Done at (320, 130) saves it trimmed to "a key".
		Client.handle("type  a key ");
		String out = Client.handle("click 320 130");
		assertTrue(out.contains("== ChatScreen\n"), out);
		assertEquals("a key", config.getPresharedKey());
		assertTrue(Files.readString(FILE).contains("\"presharedKey\": \"a key\""));
	}

	@Test
	void theSettingsScreenFollowsItsField() {
		config.setPresharedKey("old");
		config.setEncryptionEnabled(true);
		Client.handle("click 10 330 3");
		Client.handle("type er");
		// Escape leaves the settings without saving, so the key stays "old".
		Client.handle("escape");
		assertEquals("old", config.getPresharedKey());
		Client.handle("click 10 330 3");
		String out = Client.handle("click 505 88");
		assertTrue(out.contains("icons.png at 501,84 u=0 v=0 12x12\n") && out.contains("\"Key is set\""), out);
		out = Client.handle("clear");
		assertTrue(out.contains("u=0 v=12 12x12\n") && out.contains("\"No key set\""), out);
		assertFalse(out.contains("Enter a shared key"), out);
		out = Client.handle("click 530 85");
		assertTrue(out.matches("(?s).*text \"[A-Za-z0-9_-]{22}\" at 124,86.*"), out);
		assertTrue(Client.handle("clear").contains("text \"Enter a shared key\""));
		// Done with the field cleared turns encryption off.
		Client.handle("click 320 130");
		assertFalse(config.isEncryptionEnabled());
		// The reopened chat screen takes height 270, so the lock button moves to y 270 - 37 = 233.
		Minecraft.getInstance().guiHeight = 270;
		Client.handle("escape");
		assertTrue(Client.handle("click 10 233 3").contains("text \"Encryption Key\" at 36,25"));
	}

	@Test
	void theSettingsFileLoadsBackOrFallsBackToTheDefaults() throws IOException {
		config.setPresharedKey(" key ");
		config.setEncryptionEnabled(true);
		// The key " key " is written and loaded back trimmed.
		config.save();
		EncryptionConfig loaded = EncryptionConfig.load();
		assertEquals("key", loaded.getPresharedKey());
		assertTrue(loaded.isEncryptionEnabled());
		// Empty, broken and null-key files all fall back to no key and encryption off.
		for (String text : new String[] {"", "{not json", "{\"presharedKey\": null}"}) {
			Files.writeString(FILE, text);
			loaded = EncryptionConfig.load();
			assertEquals("", loaded.getPresharedKey());
			assertFalse(loaded.isEncryptionEnabled());
		}
		Files.delete(FILE);
		assertFalse(EncryptionConfig.load().hasKey());
	}
}
