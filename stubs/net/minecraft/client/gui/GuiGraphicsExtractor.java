// Stand-in for Minecraft's GuiGraphicsExtractor: each draw is written as a line of text to the
// stand-in client's printout, and a blit says so when its texture is not on the class path.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
	private final StringBuilder out;

	public GuiGraphicsExtractor(StringBuilder out) {
		this.out = out;
	}

	private void draw(String line) {
		out.append(line).append('\n');
	}

	/**
	 * Colour and shadow are ignored and a line is logged, where the real class draws the text.
	 */
	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		draw("text \"" + text.getString() + "\" at " + x + "," + y);
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		draw("centered text \"" + text.getString() + "\" at " + x + "," + y);
	}

	public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color) {
		draw("wrapped text \"" + text.getString() + "\" at " + x + "," + y + " width " + width);
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		draw(String.format("fill %d,%d to %d,%d #%06X", x1, y1, x2, y2, color & 0xFFFFFF));
	}

	/**
	 * Pipeline, region and texture sizes are ignored; a texture missing from the class path is
	 * only noted.
	 */
	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
			int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
		String path = "assets/" + texture.namespace() + "/" + texture.path();
		draw("blit " + texture + " at " + x + "," + y + " u=" + (int) u + " v=" + (int) v + " " + width + "x" + height
				+ (getClass().getClassLoader().getResource(path) == null ? " (texture missing)" : ""));
	}

	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
			int textureWidth, int textureHeight) {
		blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight);
	}

	public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
		draw("sprite " + sprite + " at " + x + "," + y + " " + width + "x" + height);
	}

	public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
		draw("tooltip \"" + text.getString() + "\"");
	}
}
