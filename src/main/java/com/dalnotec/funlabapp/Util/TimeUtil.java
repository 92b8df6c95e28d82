package com.dalnotec.funlabapp.Util;

public class TimeUtil
{
    /**
     * Unix time in whole seconds.
     */
    public static long GetUnixTime()
    {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Unix time in seconds, with the milliseconds as fraction.
     */
    public static double GetUnixTimeSec()
    {
        return System.currentTimeMillis() / 1000.0;
    }
}
