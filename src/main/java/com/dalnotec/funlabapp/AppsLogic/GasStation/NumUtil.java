package com.dalnotec.funlabapp.AppsLogic.GasStation;

import java.util.Locale;

/**
 * Short forms of amounts and remaining times for the HUD and the dialogs.
 */
public class NumUtil {
    private static final String[] Suffixes = {"", "k", "m", "b"};

    /**
     * Below 1000 the plain number; above, one decimal and a suffix, e.g. 456300 gives 456.3k.
     */
    public static String Format(int amount) {
        double value = amount;
        int suffix = 0;
        while (Math.abs(value) >= 1000 && suffix < Suffixes.length - 1) {
            value /= 1000;
            suffix++;
        }
        if (suffix == 0) {
            return Integer.toString(amount);
        }
        return String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10).replace(".0", "") + Suffixes[suffix];
    }

    /**
     * The two largest units, e.g. 3d20h, 5h12m, 4m30s or 12s. Past times give 0s.
     */
    public static String FormatRemainingTime(double seconds) {
        long s = Math.max(0, (long)Math.ceil(seconds));
        if (s >= 86400) return (s / 86400) + "d" + (s % 86400 / 3600) + "h";
        if (s >= 3600) return (s / 3600) + "h" + (s % 3600 / 60) + "m";
        if (s >= 60) return (s / 60) + "m" + (s % 60) + "s";
        return s + "s";
    }

    /**
     * Minutes and seconds, e.g. 52:41, with the hours in front from one hour on (3:05:09).
     */
    public static String FormatRemainingTimeBasic(long seconds) {
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
