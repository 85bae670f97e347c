/*
 * Holds the client's preshared key and encryption flag, and keeps them as pretty-printed JSON in
 * the loader's config directory. Gson writes and reads the two instance fields directly, and the
 * static Gson and path are not serialized. load never throws: a missing, empty, unreadable or
 * malformed file gives a fresh config with an empty key and encryption off. save logs write
 * failures instead of passing them on. Being valid means only having a non-empty key, and
 * isEnabledAndValid needs both that and the flag.
 */
package com.norsarix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class EncryptionConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("chat-encryption.json");

    private String presharedKey = "";
    private boolean encryptionEnabled = false;

    public String getPresharedKey() {
        // Gson can leave this null when the JSON holds a null value, so reads turn null into
        // empty.
        return presharedKey == null ? "" : presharedKey;
    }

    public void setPresharedKey(String presharedKey) {
        // The trim happens only here, so a key read from the file keeps any whitespace it has.
        this.presharedKey = presharedKey == null ? "" : presharedKey.trim();
    }

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public void setEncryptionEnabled(boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }

    public boolean hasKey() {
        return !getPresharedKey().isEmpty();
    }

    public boolean isValid() {
        return hasKey();
    }

    public boolean isEnabledAndValid() {
        return isEncryptionEnabled() && isValid();
    }

    public void toggleEncryption() {
        encryptionEnabled = !encryptionEnabled;
    }

    public void save() {
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            ChatEncryption.LOGGER.error("Failed to save chat encryption config", exception);
        }
    }

    public static EncryptionConfig load() {
        if (!Files.exists(PATH)) {
            return new EncryptionConfig();
        }
        try (Reader reader = Files.newBufferedReader(PATH)) {
            EncryptionConfig config = GSON.fromJson(reader, EncryptionConfig.class);
            return config == null ? new EncryptionConfig() : config;
        } catch (IOException | JsonParseException exception) {
            ChatEncryption.LOGGER.error("Failed to load chat encryption config", exception);
            return new EncryptionConfig();
        }
    }
}
