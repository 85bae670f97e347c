/*
 * Settings screen for editing the preshared key, which returns to the screen it was opened from.
 * init lays out the key field with a validity icon, a key icon, a random-key button and Done,
 * sizing them from the window. The responder keeps keyValid and the icon tooltip in step with the
 * text. Nothing is stored while typing: only Done writes the key into the shared config, turns
 * encryption off if the key is blank, and saves. Closing without Done throws away the edits.
 */
package com.norsarix;

import com.norsarix.gui.SheetIconWidget;

import java.security.SecureRandom;
import java.util.Base64;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.StringUtil;

import org.jspecify.annotations.NonNull;

/**
 * Config screen for the encryption settings. Opened from the encryption button.
 * Allows the user to set the preshared key.
 */
public final class EncryptionConfigScreen extends Screen {
    private static final Identifier ENCRYPTION_ICONS = Identifier.fromNamespaceAndPath(ChatEncryption.MOD_ID,
            "textures/gui/encryption_gui_icons.png");
    private static final Component HEADER = Component.translatable("gui.chat-encryption.encryption_settings");
    private static final Component KEY_TITLE = Component.translatable("gui.chat-encryption.encryption_key");
    private static final Component KEY_DESC = Component.translatable("gui.chat-encryption.encryption_key_desc");
    private static final Component VALIDATION_OK = Component.translatable("gui.chat-encryption.key_validation.ok");
    private static final Component VALIDATION_FAILED = Component.translatable("gui.chat-encryption.key_validation.failed");
    private static final Component DICE_TOOLTIP = Component.translatable("gui.chat-encryption.generate_key");
    private static final Component DEFAULT_HINT = Component.translatable("gui.chat-encryption.key_hint");

    private static final int FIELDS_Y_START = 45;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Screen previous;

    private EditBox keyField;
    private SheetIconWidget validationIcon;
    private boolean keyValid;

    public EncryptionConfigScreen(Screen previous) {
        super(CommonComponents.EMPTY);
        this.previous = previous;
    }

    @Override
    protected void init() {
        // Clearing first stops a repeated init from stacking duplicate widgets.
        this.clearWidgets();
        super.init();

        // Example: a width of 400 at normal height gives a 280 panel, a 228 field and fieldX (400
        // - 228) / 2 - 2 = 84, with the 52 removed leaving room for the key icon and the
        // random-key button.
        int panelWidth = (int) (this.width * (hugeGui() ? 0.9 : 0.7));
        int fieldWidth = panelWidth - 52;
        int fieldX = (this.width - fieldWidth) / 2 - 2;
        // The field sits four text lines below the title row to leave room for the title and the
        // wrapped description.
        int fieldY = (hugeGui() ? 25 : FIELDS_Y_START) + this.font.lineHeight * 4;

        this.keyField = new EditBox(this.font, fieldX, fieldY, fieldWidth, 18, CommonComponents.EMPTY);
        this.keyField.setMaxLength(512);
        // The responder is attached before setValue, so loading the stored key already runs
        // onKeyUpdate.
        this.keyField.setResponder(this::onKeyUpdate);
        this.keyField.setValue(ChatEncryptionClient.getConfig().getPresharedKey());
        this.addRenderableWidget(this.keyField);
        this.setInitialFocus(this.keyField);

        // The valid mark is at v 0 of the sheet and the invalid one at v 12. The supplier is read
        // each frame, so the icon follows keyValid without a rebuild.
        this.validationIcon = new SheetIconWidget(this.keyField.getX() + this.keyField.getWidth() - 15,
                this.keyField.getY() + 3, 12, 12, 0, () -> this.keyValid ? 0 : 12, 12, 12, ENCRYPTION_ICONS, 64, 64,
                () -> {},
                false);
        this.validationIcon.active = false;
        this.addRenderableOnly(this.validationIcon);

        SheetIconWidget keyIcon = new SheetIconWidget(this.keyField.getX() - 22, this.keyField.getY(), 18, 18, 0, 28,
                18, 18,
                ENCRYPTION_ICONS, 64, 64, () -> {}, false);
        keyIcon.active = false;
        this.addRenderableOnly(keyIcon);

        // A click replaces the field text with a new random key, and setValue fires the responder
        // so validity updates too.
        SheetIconWidget regenerateButton = new SheetIconWidget(this.keyField.getX() + this.keyField.getWidth() + 4,
                this.keyField.getY() - 1, 23, 20, 41, 24, 23, 20, ENCRYPTION_ICONS, 64, 64, () -> {
            this.keyField.setFocused(false);
            this.keyField.setValue(generateRandomKey());
        }, true);
        regenerateButton.setTooltipText(DICE_TOOLTIP);
        this.addRenderableWidget(regenerateButton);

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
                    this.onDone();
                    this.onClose();
                })
                .bounds(this.width / 2 - 100, this.keyField.getY() + 40, 200, 20)
                .build());

        // This call is needed because the new validationIcon did not exist yet when setValue fired
        // the responder above, so its tooltip is only set here.
        this.onKeyUpdate(this.keyField.getValue());
    }

    private void onKeyUpdate(String key) {
        this.keyValid = !StringUtil.isBlank(key);
        if (this.validationIcon != null) {
            this.validationIcon.setTooltipText(this.keyValid ? VALIDATION_OK : VALIDATION_FAILED);
        }
    }

    private void onDone() {
        EncryptionConfig config = ChatEncryptionClient.getConfig();
        config.setPresharedKey(this.keyField.getValue());
        // setPresharedKey trims, so an entry of only whitespace becomes empty and invalid, and
        // encryption is turned off rather than left on with no key.
        if (!config.isValid() && config.isEncryptionEnabled()) {
            config.setEncryptionEnabled(false);
        }
        config.save();
    }

    @Override
    public void onClose() {
        this.minecraft.setScreenAndShow(this.previous);
    }

    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        graphics.centeredText(this.font, HEADER, this.width / 2, hugeGui() ? 8 : 16, 0xFFFFFF);

        graphics.text(this.font, KEY_TITLE, this.keyField.getX() - 20, hugeGui() ? 25 : FIELDS_Y_START, 0xFFFFFF, false);
        graphics.textWithWordWrap(
                this.font,
                KEY_DESC,
                this.keyField.getX() - 20,
                (hugeGui() ? 25 : FIELDS_Y_START) + this.font.lineHeight + 2,
                this.keyField.getWidth() + 40,
                0xFFFFFF);

        // The grey hint shows in the empty field only while it is unfocused, so it never overlaps
        // typing.
        if (StringUtil.isBlank(this.keyField.getValue()) && !this.keyField.isFocused()) {
            graphics.text(this.font, DEFAULT_HINT, this.keyField.getX() + 4, this.keyField.getY() + 5, 0x999999, false);
        }
    }

    private boolean hugeGui() {
        // At a height of 270 scaled pixels or less, the panel widens to 90% and the content moves
        // up to y 25.
        return this.height <= 270;
    }

    private static String generateRandomKey() {
        // 16 random bytes become 22 URL-safe Base64 characters without padding, well under the 512
        // limit.
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
