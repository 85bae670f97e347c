// Stand-in for Minecraft's ChatComponent: keeps the chat lines, logs each as it comes and draws them,
// newest at the bottom, with a tagged line's indicator and icon.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import standin.Client;

public class ChatComponent {
	private final List<Line> lines = new ArrayList<>();

	public void addMessage(Component content, MessageSignature signature, GuiMessageTag tag) {
		lines.add(new Line(content, tag));
		Client.log("[CHAT] " + (tag != null && tag.logTag() != null ? "[" + tag.logTag() + "] " : "")
				+ content.getString());
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int screenHeight) {
		int y = screenHeight - 40;
		for (int i = lines.size() - 1; i >= Math.max(0, lines.size() - 10); i--, y -= 9) {
			Line line = lines.get(i);
			if (line.tag != null) {
				graphics.fill(0, y, 2, y + 9, line.tag.indicatorColor());
				if (line.tag.icon() != null) {
					line.tag.icon().extractRenderState(graphics, 4, y);
				}
			}
			graphics.text(Minecraft.getInstance().font, line.content, 14, y, 0xFFFFFF, true);
		}
	}

	private record Line(Component content, GuiMessageTag tag) {
	}
}
