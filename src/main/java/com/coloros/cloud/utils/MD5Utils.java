/*
 * Hashes either a text or a file with MD5, and both paths hand the 16-byte digest to hex, which
 * turns it into 32 lower-case hex characters. A missing MD5 algorithm gives null, like an
 * unreadable file.
 */
package com.coloros.cloud.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5 of a file's bytes; null when the file can't be read.
 */
public final class MD5Utils {
    private MD5Utils() {
    }

    /** Lower-case hex MD5 of a text's UTF-8 bytes; null for null. */
    public static String calcMd5(String text) {
        if (text == null) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // The mask turns a signed byte into 0 to 255, so byte -1 prints as "ff", and %02x pads
            // 10 to "0a", keeping two characters per byte.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static String getMD5(File file) {
        // Directories and missing paths give null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        // Try-with-resources closes the stream on success and on every failure.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is read 8 KB at a time, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes just read are hashed, since the last read may fill the buffer
                // only in part.
                digest.update(buffer, 0, read);
            }
            return hex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
