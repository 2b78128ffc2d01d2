// Stand-in for the weather mod's Sounding: a profile of the air above a place; here it only
// reports the risk its weather handler holds for a time of day.
package dev.protomanly.pmweather.weather;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Sounding {
    private final WeatherHandler handler;

    public Sounding(WeatherHandler handler, Vec3 position, Level level, int resolution, int topHeight, int timeOfDay) { this.handler = handler; }

    public float getRisk(int timeOfDay) { return handler.getRisk(timeOfDay); }
}
