// Stand-in for Minecraft's AbstractWidget: takes left clicks when active and visible; draws its tooltip
// while hovered.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	public boolean active = true;
	public boolean visible = true;
	protected int width;
	protected int height;
	protected final Component message;
	protected boolean isHovered;
	/**
	 * Final here, while the real widget can be moved with setX and setY.
	 */
	private final int x;
	private final int y;
	private boolean focused;
	private Tooltip tooltip;

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public boolean isHoveredOrFocused() {
		return isHovered || focused;
	}

	public void setTooltip(Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
		if (event.button() != 0 || !isMouseOver(event.x(), event.y())) {
			return false;
		}
		playDownSound(Minecraft.getInstance().getSoundManager());
		onClick(event, doubled);
		return true;
	}

	public void onClick(MouseButtonEvent event, boolean doubled) {
	}

	/**
	 * Empty here; the real widget plays the button click sound.
	 */
	public void playDownSound(SoundManager soundManager) {
	}

	public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		if (!visible) {
			return;
		}
		isHovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
		extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
		if (isHovered && tooltip != null) {
			graphics.setTooltipForNextFrame(Minecraft.getInstance().font, tooltip.message, mouseX, mouseY);
		}
	}

	protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
			float partialTick);

	protected abstract void updateWidgetNarration(NarrationElementOutput narrationElementOutput);
}
