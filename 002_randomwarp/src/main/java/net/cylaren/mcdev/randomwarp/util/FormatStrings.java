package net.cylaren.mcdev.randomwarp.util;

import net.cylaren.mcdev.randomwarp.RandomWarp;

import org.bukkit.Location;

public class FormatStrings {

    /**
     * Converts seconds to a time string and formats [time]
     * @param string String to format
     * @param seconds Seconds to make time
     * @return Formatted string
     */
    public static String format(String string, int seconds) {
        // Skips the arithmetic when there is no placeholder to fill.
        if(!string.contains("[time]")) return string;

        int days, hours, minutes;
        // Splits seconds into units, largest first, each step removing what it consumed, e.g. 3725
        // gives 0 days, 1 hour, 2 minutes, 5 seconds.
        days = seconds / 86400;
        seconds = seconds - (days * 86400);

        hours = seconds / 3600;
        seconds = seconds - (hours * 3600);

        minutes = seconds / 60;

        seconds = seconds % 60;

        // Zero units are dropped, so 3725 becomes "1h2m5s" and 0 becomes an empty string.
        String timeString = (days == 0 ? "" : days+"d") + (hours == 0 ? "" : hours+"h") + (minutes == 0 ? "" : minutes+"m") + (seconds == 0 ? "" : seconds+"s");

        return string.replace("[time]", timeString);
    }

    /**
     * Converts seconds to a time string and formats [time]
     * @param string String to format
     * @param seconds Seconds to make time
     * @return Formatted string
     */
    public static String format(String string, long seconds) {
        // Same as the int version but for long durations, so large values don't overflow.
        if(!string.contains("[time]")) return string;

        long days, hours, minutes;
        days = seconds / 86400;
        seconds = seconds - (days * 86400);

        hours = seconds / 3600;
        seconds = seconds - (hours * 3600);

        minutes = seconds / 60;

        seconds = seconds % 60;

        String timeString = (days == 0 ? "" : days+"d") + (hours == 0 ? "" : hours+"h") + (minutes == 0 ? "" : minutes+"m") + (seconds == 0 ? "" : seconds+"s");

        return string.replace("[time]", timeString);
    }

    /**
     * Formats [coordinates] in string, and [cost] if the economy is enabled
     * @param string String to format
     * @param location Location to convert to coordinates for formatting
     * @param cost Cost to format into [cost]
     * @return Formatted string
     */
    public static String format(String string, Location location, int cost) {
        // Coordinates use block positions, so fractional player positions are truncated to whole
        // blocks.
        String preEcon = string.replace("[coordinates]", location.getBlockX()+", "+location.getBlockY()+", "+location.getBlockZ());
        // [cost] is left untouched when the economy is off.
        return RandomWarp.getInstance().getEconUtil().isEconEnabled() ? RandomWarp.getInstance().getEconUtil().format(preEcon, cost) : preEcon;

    }

    /**
     * Formats [coordinates] in string
     * @param string String to format
     * @param location Location to convert to coordinates for formatting
     * @return Formatted string
     */
    public static String format(String string, Location location) {
        return string.replace("[coordinates]", location.getBlockX()+", "+location.getBlockY()+", "+location.getBlockZ());
    }

    /**
     * Converts seconds to a time string and formats [time] and formats [coordinates] in string
     * @param string String to format
     * @param seconds Seconds to make time
     * @param location Location to convert to coordinates for formatting
     * @return Formatted string
     */
    public static String format(String string, int seconds, Location location) {
        // Fills [time] first, then [coordinates].
        return format(format(string, seconds), location);
    }


}
