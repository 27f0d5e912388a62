package com.Zalrafen.BenIQ.util;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

/**
 * Records split times from its creation and writes them to the debug log, in the manner of
 * android.util.TimingLogger but without its isLoggable gate, so the lines always appear.
 */
public class NewTiming {

    private String tag;
    private String label;
    private ArrayList<Long> splits = new ArrayList<Long>();
    private ArrayList<String> splitLabels = new ArrayList<String>();

    /**
     * Starts the clock. The tag is the log tag, and the label heads the dump.
     */
    public NewTiming(String tag, String label) {
        this.tag = tag;
        this.label = label;
        addSplit(null);
    }

    public void addSplit(String splitLabel) {
        splits.add(SystemClock.elapsedRealtime());
        splitLabels.add(splitLabel);
    }

    /**
     * Writes "label: begin", one line per split with the ms since the previous split, and
     * "label: end, N ms" with the ms since creation.
     */
    public void dumpToLog() {
        Log.d(tag, label + ": begin");
        long first = splits.get(0);
        long previous = first;
        for (int i = 1; i < splits.size(); i++) {
            long now = splits.get(i);
            Log.d(tag, label + ":      " + (now - previous) + " ms, " + splitLabels.get(i));
            previous = now;
        }
        Log.d(tag, label + ": end, " + (previous - first) + " ms");
    }
}
