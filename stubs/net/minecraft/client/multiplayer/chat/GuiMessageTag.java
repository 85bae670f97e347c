// Stand-in for Minecraft's GuiMessageTag and its Icon enum.
package net.minecraft.client.multiplayer.chat;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Unlike the real record, there are no factories such as system or chatModified.
 */
public record GuiMessageTag(int indicatorColor, Icon icon, Component text, String logTag) {
	public enum Icon {
		CHAT_MODIFIED(Identifier.fromNamespaceAndPath("minecraft", "icon/chat_modified"), 9, 8);

		public final Identifier sprite;
		public final int width;
		public final int height;

		Icon(Identifier sprite, int width, int height) {
			this.sprite = sprite;
			this.width = width;
			this.height = height;
		}

		public void extractRenderState(GuiGraphicsExtractor graphics, int x, int y) {
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x, y, width, height);
		}
	}
}
