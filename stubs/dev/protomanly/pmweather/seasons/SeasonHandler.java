// Stand-in for the weather mod's SeasonHandler: a calendar of twelve 30-day months counted from the
// level's day (24000 ticks a day).
package dev.protomanly.pmweather.seasons;

import net.minecraft.world.level.Level;

public class SeasonHandler {
    private static final String[] MONTHS = { "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December" };

    private static long day(Level level) { return level.getDayTime() / 24000L; }

    /** 1 to 12. */
    public static int getMonth(Level level) { return (int) (day(level) / 30 % 12) + 1; }

    /** 1 to 30. */
    public static int getDayInMonth(Level level) { return (int) (day(level) % 30) + 1; }

    public static String getMonthName(int month) { return MONTHS[month - 1]; }

    /** From year 1. */
    public static int getYear(Level level) { return (int) (day(level) / 360) + 1; }
}
