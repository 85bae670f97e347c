/*
 * Decrypts incoming chat lines at the start of ChatComponent.addMessage. The line's plain string
 * goes to ChatCrypto.decrypt with the configured key. On a result, the original call is cancelled
 * and a literal line is added instead, with the plaintext, the same signature and the encrypted
 * tag. That re-add passes through this hook again, so each further message in the line that
 * decrypts is replaced on its own pass.
 */
package com.norsarix.mixin;

import com.norsarix.ChatCrypto;
import com.norsarix.ChatEncryptionClient;
import com.norsarix.EncryptedMessageTag;
import com.norsarix.EncryptionConfig;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChatComponent.class)
public abstract class ChatComponentMixin {
    private static final Component ENCRYPTED_TOOLTIP = Component.translatable("gui.chat-encryption.encrypted_message");

    /**
     * A line holding a message that decrypts with the preshared key is added instead with its
     * plaintext and the encrypted tag. Decrypting needs only a key, not the send toggle.
     */
    @Inject(method = "addMessage", at = @At("HEAD"), cancellable = true)
    private void chatEncryption$decrypt(Component content, MessageSignature signature, GuiMessageTag tag,
                                        CallbackInfo info) {
        EncryptionConfig config = ChatEncryptionClient.getConfig();
        // With no key no decryption is tried and the line goes on unchanged; only lines that
        // decrypt lose their styling, as they are rebuilt from a plain string.
        String plaintext = config.hasKey() ? ChatCrypto.decrypt(content.getString(), config.getPresharedKey()) : null;
        if (plaintext != null) {
            info.cancel();
            ((ChatComponent) (Object) this).addMessage(Component.literal(plaintext), signature,
                    EncryptedMessageTag.create(ENCRYPTED_TOOLTIP));
        }
    }
}
