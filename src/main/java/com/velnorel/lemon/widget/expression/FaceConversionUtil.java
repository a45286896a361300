package com.velnorel.lemon.widget.expression;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the emoji list read from the "emoji" asset, one entry a line. Without the asset the list
 * stays empty.
 */
public class FaceConversionUtil {

    private static FaceConversionUtil instance = new FaceConversionUtil();
    private final List<String> emojiLines = new ArrayList<String>();

    public static FaceConversionUtil getInstace() {
        return instance;
    }

    public void getFileText(Context context) {
        List<String> lines = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("emoji"), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return;
        }
        synchronized (emojiLines) {
            emojiLines.clear();
            emojiLines.addAll(lines);
        }
    }
}
