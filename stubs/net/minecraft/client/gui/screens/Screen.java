// Stand-in for Minecraft's Screen: keeps its widgets, lays them out on init, hands a click to the widget
// under it and draws them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	private final List<AbstractWidget> children = new ArrayList<>();
	private final List<AbstractWidget> renderables = new ArrayList<>();
	private AbstractWidget focused;

	/**
	 * The title is dropped; the real screen keeps it for getTitle and narration.
	 */
	protected Screen(Component title) {
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		clearWidgets();
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		children.add(widget);
		return addRenderableOnly(widget);
	}

	protected <T extends AbstractWidget> T addRenderableOnly(T widget) {
		renderables.add(widget);
		return widget;
	}

	protected void clearWidgets() {
		children.clear();
		renderables.clear();
		setFocused(null);
	}

	public List<AbstractWidget> children() {
		return children;
	}

	public AbstractWidget getFocused() {
		return focused;
	}

	public void setFocused(AbstractWidget widget) {
		if (focused != null) {
			focused.setFocused(false);
		}
		focused = widget;
		if (widget != null) {
			widget.setFocused(true);
		}
	}

	protected void setInitialFocus(AbstractWidget widget) {
		setFocused(widget);
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
		for (AbstractWidget child : children) {
			if (child.mouseClicked(event, doubled)) {
				setFocused(child);
				return true;
			}
		}
		return false;
	}

	public void onClose() {
		minecraft.setScreenAndShow(null);
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		for (AbstractWidget widget : renderables) {
			widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
		}
	}
}
