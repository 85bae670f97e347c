package com.norsarix;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM keyed by SHA-256 of the preshared key. A message is the marker, then URL-safe Base64 of
 * a fresh 12-byte IV and the ciphertext: chat-safe, and found inside a chat line.
 */
public final class ChatCrypto {
    private static final String MARKER = "#enc:";
    /**
     * The group takes only the unpadded URL-safe Base64 alphabet, so a match ends at the first
     * other character and the rest of the line is kept.
     */
    private static final Pattern MESSAGE = Pattern.compile(Pattern.quote(MARKER) + "([A-Za-z0-9_-]+)");
    private static final int IV_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    private ChatCrypto() {
    }

    public static String encrypt(String message, String presharedKey) {
        // Every message gets a fresh random IV, because reusing an IV under one key breaks GCM.
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        try {
            byte[] ciphertext = cipher(Cipher.ENCRYPT_MODE, presharedKey, iv)
                    .doFinal(message.getBytes(StandardCharsets.UTF_8));
            // The IV comes first, then the ciphertext with its 16-byte tag. For example, "hi"
            // gives 12 + 2 + 16 = 30 bytes, which is 40 Base64 characters.
            byte[] sealed = Arrays.copyOf(iv, IV_LENGTH + ciphertext.length);
            System.arraycopy(ciphertext, 0, sealed, IV_LENGTH, ciphertext.length);
            return MARKER + Base64.getUrlEncoder().withoutPadding().encodeToString(sealed);
        } catch (GeneralSecurityException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * Returns the text with the first message that decrypts with this key replaced by its
     * plaintext, or null when none does: another key or damaged data gives no plaintext.
     */
    public static String decrypt(String text, String presharedKey) {
        Matcher matcher = MESSAGE.matcher(text);
        while (matcher.find()) {
            try {
                // Bad Base64, data too short or a failed tag check throw one of the two exceptions
                // caught below.
                byte[] sealed = Base64.getUrlDecoder().decode(matcher.group(1));
                byte[] plaintext = cipher(Cipher.DECRYPT_MODE, presharedKey, Arrays.copyOf(sealed, IV_LENGTH))
                        .doFinal(sealed, IV_LENGTH, sealed.length - IV_LENGTH);
                return text.substring(0, matcher.start()) + new String(plaintext, StandardCharsets.UTF_8)
                        + text.substring(matcher.end());
            } catch (GeneralSecurityException | IllegalArgumentException ignored) {
                // Another key's or damaged: the next message may still be ours.
            }
        }
        return null;
    }

    private static Cipher cipher(int mode, String presharedKey, byte[] iv) throws GeneralSecurityException {
        // Any key string hashes to 32 bytes, so this is always AES-256 whatever the key's length.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(presharedKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
