/*
 * Draws one region of a sprite sheet as a widget and, when clickable, runs a callback on click.
 * The row can be fixed or supplied each frame, which lets a status icon change with outside state.
 * clickable also sets the starting active flag, so display-only icons start inactive.
 */
package com.norsarix.gui;

import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.NonNull;

/**
 * Simple icon button that blits a sprite from the encryption icon sheet. Used by the config
 * screen for both interactive buttons (Regenerate) and display-only status icons.
 */
public final class SheetIconWidget extends AbstractWidget {
    private final Identifier texture;
    private final int textureWidth;
    private final int textureHeight;
    private final int u;
    private final IntSupplier vSupplier;
    private final int regionWidth;
    private final int regionHeight;
    private final Runnable onPress;
    private final boolean clickable;

    public SheetIconWidget(int x, int y, int width, int height, int u, int v, int regionWidth, int regionHeight,
                           Identifier texture, int textureWidth, int textureHeight, Runnable onPress, boolean clickable) {
        // The fixed v is wrapped in a supplier so rendering has a single path.
        this(x, y, width, height, u, () -> v, regionWidth, regionHeight, texture, textureWidth, textureHeight,
                onPress, clickable);
    }

    public SheetIconWidget(int x, int y, int width, int height, int u,
                           IntSupplier vSupplier, int regionWidth, int regionHeight,
                           Identifier texture, int textureWidth, int textureHeight, Runnable onPress, boolean clickable) {
        super(x, y, width, height, Component.empty());
        this.texture = texture;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.u = u;
        this.vSupplier = vSupplier;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
        this.onPress = onPress;
        this.clickable = clickable;
        // Inactive widgets do not take clicks, so display-only icons ignore the mouse, and callers
        // can still change active later.
        this.active = clickable;
    }

    public void setTooltipText(Component tooltip) {
        this.setTooltip(Tooltip.create(tooltip));
    }

    @Override
    public void onClick(@NonNull MouseButtonEvent event, boolean doubled) {
        // clickable is checked again because active can be changed after construction, and a null
        // onPress makes a click do nothing.
        if (this.clickable && this.onPress != null) {
            this.onPress.run();
        }
    }

    @Override
    protected void extractWidgetRenderState(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                                            float partialTick) {
        // Clickable icons use the region directly below as their hover image. For the random-key
        // button at v 24 with a height of 20, that is v 44.
        int v = this.vSupplier.getAsInt();
        if (this.clickable && this.isHoveredOrFocused()) {
            v += this.regionHeight;
        }
        // The regionWidth by regionHeight texel region is stretched or shrunk to the widget's
        // width and height, and the texture size lets the UVs map into the sheet.
        graphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, this.getX(), this.getY(),
                this.u, v, this.width, this.height, this.regionWidth, this.regionHeight, this.textureWidth, this.textureHeight);
    }

    @Override
    protected void updateWidgetNarration(@NonNull NarrationElementOutput narrationElementOutput) {
    }
}
