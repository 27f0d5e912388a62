package com.Zalrafen.BenIQ.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for the stored card images.
 */
public class FileIO {

    /**
     * Writes data to file, replacing what was there. A failure is logged, not thrown.
     */
    public static void writeFile(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            Log.e("FileIO", "Could not write " + file, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("FileIO", "Could not close " + file, e);
                }
            }
        }
    }
}
