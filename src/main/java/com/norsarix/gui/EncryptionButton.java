/*
 * Chat-screen widget that shows the shared encryption setting and toggles it. On each draw or
 * refresh, its texture column and tooltip come from the config, which can be in one of three
 * states: no valid key, valid but off, or on. A normal click toggles and saves when a key exists,
 * and otherwise opens the config screen. Button index 3 also opens the config screen. The config
 * screen returns to the screen given at construction.
 */
package com.norsarix.gui;

import com.norsarix.ChatEncryption;
import com.norsarix.ChatEncryptionClient;
import com.norsarix.EncryptionConfig;
import com.norsarix.EncryptionConfigScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.NonNull;

/**
 * Toggle button on the chat screen. Shows current encryption state.
 */
public final class EncryptionButton extends AbstractWidget {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(ChatEncryption.MOD_ID,
            "textures/gui/encryption_toggle_button.png");
    private static final int TEX_SIZE = 64;
    private static final int ICON_SIZE = 20;
    private static final int HOVER_V_OFFSET = ICON_SIZE;

    private final Screen parent;

    public EncryptionButton(int x, int y, Screen parent) {
        super(x, y, ICON_SIZE, ICON_SIZE, Component.empty());
        this.parent = parent;
        // The tooltip is built once here so it exists before the first hover, and onClick
        // refreshes it after each toggle.
        this.refreshTooltip();
    }

    public void refreshTooltip() {
        EncryptionConfig config = ChatEncryptionClient.getConfig();
        // The state reads enabled only when a key exists as well, while the choice of tooltip key
        // depends only on whether a key is set.
        Component state = Component.translatable(
                config.isEnabledAndValid() ? "gui.chat-encryption.state.enabled" : "gui.chat-encryption.state.disabled");
        Component tooltip = config.isValid()
                ? Component.translatable("gui.chat-encryption.tooltip", state)
                : Component.translatable("gui.chat-encryption.tooltip_invalid", state);
        this.setTooltip(Tooltip.create(tooltip));
    }

    @Override
    public boolean mouseClicked(@NonNull MouseButtonEvent event, boolean doubled) {
        if (!this.active || !this.visible) {
            return false;
        }
        if (!this.isMouseOver(event.x(), event.y())) {
            return false;
        }
        // Button index 3 opens the settings directly instead of toggling. Other buttons go to the
        // superclass, which decides whether onClick runs.
        if (event.button() == 3) {
            this.playDownSound(Minecraft.getInstance().getSoundManager());
            this.openConfig();
            return true;
        }
        return super.mouseClicked(event, doubled);
    }

    @Override
    public void onClick(@NonNull MouseButtonEvent event, boolean doubled) {
        EncryptionConfig config = ChatEncryptionClient.getConfig();
        // Without a key isEnabledAndValid stays false, so toggling would have no effect, and the
        // user is sent to enter a key instead.
        if (!config.isValid()) {
            this.openConfig();
            return;
        }
        config.toggleEncryption();
        // The setting is saved at once so the toggle survives a restart.
        config.save();
        this.refreshTooltip();
    }

    public void openConfig() {
        Minecraft.getInstance().setScreenAndShow(new EncryptionConfigScreen(this.parent));
    }

    private int textureU() {
        EncryptionConfig config = ChatEncryptionClient.getConfig();
        // Columns in the 64-pixel sheet are 40 for no key, 0 for on and 20 for off.
        if (!config.isValid()) {
            return 40;
        }
        return config.isEnabledAndValid() ? 0 : ICON_SIZE;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The hovered or focused variant sits one icon height lower, at v 20.
        int v = this.isHoveredOrFocused() ? HOVER_V_OFFSET : 0;
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.getX(), this.getY(), this.textureU(), v,
                this.width, this.height, ICON_SIZE, ICON_SIZE, TEX_SIZE, TEX_SIZE);
    }

    @Override
    protected void updateWidgetNarration(@NonNull NarrationElementOutput narrationElementOutput) {
    }
}
