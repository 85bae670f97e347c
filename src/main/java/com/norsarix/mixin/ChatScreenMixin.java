/*
 * Adds an EncryptionButton to the chat screen by hooking the end of its init, passing the screen
 * itself to the button.
 */
package com.norsarix.mixin;

import com.norsarix.gui.EncryptionButton;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChatScreen.class)
public abstract class ChatScreenMixin extends Screen {
    // Only present to satisfy the compiler; mixin classes are never instantiated.
    protected ChatScreenMixin(Component title) {
        super(title);
        throw new IllegalStateException("Can't touch this");
    }

    /**
     * Injecting at TAIL runs after the screen's own widgets are added on every init, including
     * resizes.
     */
    @Inject(at = @At("TAIL"), method = "init")
    private void chatEncryption$addButton(CallbackInfo info) {
        int x = 4;
        // Measured from the bottom, so with height 240 the button sits at y = 203, just above the
        // chat input.
        int y = this.height - 37;
        this.addRenderableWidget(new EncryptionButton(x, y, this));
    }
}
