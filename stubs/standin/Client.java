// The stand-in client and server that the start command runs: opens the chat screen, reads input lines
// and prints what each did and what is drawn after it.
package standin;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class Client {
	private static final StringBuilder OUT = new StringBuilder();
	private static int mouseX = -1;
	private static int mouseY = -1;

	public static void main(String[] args) throws IOException {
		Minecraft.getInstance().guiWidth = Integer.parseInt(args[0]);
		Minecraft.getInstance().guiHeight = Integer.parseInt(args[1]);
		System.out.print(handle("help"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			System.out.print(handle(line));
		}
	}

	/** Runs one input line as a player gives it; returns what it printed, then what is drawn. */
	public static String handle(String line) {
		Minecraft minecraft = Minecraft.getInstance();
		OUT.setLength(0);
		if (minecraft.screen == null) {
			minecraft.setScreenAndShow(new ChatScreen(""));
		}
		String[] words = line.split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		switch (words[0]) {
			case "type" -> {
				EditBox field = field(minecraft.screen);
				field.setValue(field.getValue() + rest);
				if (minecraft.screen instanceof ChatScreen chat) {
					chat.handleChatInput(field.getValue(), true);
					minecraft.setScreenAndShow(null);
				}
			}
			case "clear" -> field(minecraft.screen).setValue("");
			case "click" -> {
				String[] at = (rest + " 0").split(" ");
				mouseX = Integer.parseInt(at[0]);
				mouseY = Integer.parseInt(at[1]);
				minecraft.screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, Integer.parseInt(at[2])), false);
			}
			case "ctrl" -> {
				InputConstants.HELD_KEYS.removeAll(List.of(224, 228));
				if (rest.equals("down")) {
					InputConstants.HELD_KEYS.add(224);
				}
			}
			case "escape" -> minecraft.screen.onClose();
			case "chat" -> minecraft.chat.addMessage(Component.literal(rest.replaceFirst("(\\S+) ", "<$1> ")),
					null, null);
			case "" -> {
			}
			default -> log("Input lines: type TEXT, click X Y [BUTTON], ctrl down|up, escape, clear, chat NAME TEXT");
		}
		log("== " + (minecraft.screen == null ? "no screen" : minecraft.screen.getClass().getSimpleName()));
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(OUT);
		minecraft.chat.extractRenderState(graphics, minecraft.guiHeight);
		if (minecraft.screen != null) {
			minecraft.screen.extractRenderState(graphics, mouseX, mouseY, 0);
		}
		return OUT.toString();
	}

	/** The focused field, else the screen's first, as the chat screen's input keeps its keys. */
	private static EditBox field(Screen screen) {
		return (EditBox) (screen.getFocused() instanceof EditBox ? screen.getFocused()
				: screen.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow());
	}

	/** The stand-in server: chat comes back to the sender as "<Player> text", unsigned and untagged. */
	public static void sendChat(String message) {
		String sent = ClientSendMessageEvents.MODIFY_CHAT.invoker().modifySendChatMessage(message);
		log("sent: " + sent);
		Minecraft.getInstance().chat.addMessage(Component.literal("<Player> " + sent), null, null);
	}

	public static void log(String line) {
		OUT.append(line).append('\n');
	}
}
