/*
 * Grows the chat tag icon enum by one constant while the enum class initializes, then hands that
 * constant to EncryptedMessageTag. When an icon is drawn, only that registered constant is
 * intercepted and drawn from this mod's texture; every other icon falls through to the normal
 * rendering.
 */
package com.norsarix.mixin;

import com.norsarix.ChatEncryption;
import com.norsarix.EncryptedMessageTag;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiMessageTag.Icon.class)
public abstract class GuiMessageTagIconMixin {
    private static final Identifier ENCRYPTED_SPRITE =
            Identifier.fromNamespaceAndPath(ChatEncryption.MOD_ID, "icon/encrypted_tag");
    private static final Identifier ENCRYPTED_TEXTURE =
            Identifier.fromNamespaceAndPath(ChatEncryption.MOD_ID, "textures/gui/encrypted_tag.png");

    /**
     * Mutable lifts the final modifier so the static initializer hook can replace the backing
     * array that values() returns.
     */
    @Mutable
    @Shadow
    @Final
    private static GuiMessageTag.Icon[] $VALUES;

    @SuppressWarnings("InvokerTarget")
    @Invoker("<init>")
    private static GuiMessageTag.Icon chatEncryption$create(
            String enumName,
            int ordinal,
            Identifier sprite,
            int width,
            int height
    ) {
        // Mixin replaces this body with a call to the enum constructor, so the throw is reached
        // only if the invoker is not applied.
        throw new AssertionError();
    }

    // Appends an extra enum constant to the icon enum's values array.
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void chatEncryption$registerEncryptedIcon(CallbackInfo ci) {
        // The new ordinal equals the current count, so with 3 existing constants it gets ordinal 3
        // and the array grows to 4.
        int ordinal = $VALUES.length;
        GuiMessageTag.Icon created = chatEncryption$create(
                "CHAT_ENCRYPTED",
                ordinal,
                ENCRYPTED_SPRITE,
                9,
                9
        );
        GuiMessageTag.Icon[] expanded = Arrays.copyOf($VALUES, ordinal + 1);
        expanded[ordinal] = created;
        $VALUES = expanded;
        // The created constant is passed on here so that EncryptedMessageTag.icon() can later
        // return it for the identity check below.
        EncryptedMessageTag.acceptRegisteredIcon(created);
    }

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void chatEncryption$drawEncryptedIcon(
            GuiGraphicsExtractor graphics,
            int x,
            int y,
            CallbackInfo ci
    ) {
        // Reference comparison ties the override to the single appended constant.
        if ((Object) this != EncryptedMessageTag.icon()) {
            return;
        }

        // Draws the whole 9x9 texture from its top-left corner (u = v = 0), matching the width and
        // height given to the constructor.
        graphics.blit(RenderPipelines.GUI_TEXTURED, ENCRYPTED_TEXTURE, x, y, 0.0F, 0.0F, 9, 9, 9, 9);
        // Cancelling skips the normal sprite drawing, so the icon is not drawn twice.
        ci.cancel();
    }
}
