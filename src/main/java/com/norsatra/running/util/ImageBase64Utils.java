package com.norsatra.running.util;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** A file's bytes as Base64 text (no line breaks). */
public class ImageBase64Utils {
    public static String fileToBase64(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
