// Stand-in for the weather mod's WeatherHandler: a plain holder of the storm risk that the game
// puts in, each value holding from its time of day until the next.
package dev.protomanly.pmweather.weather;

import java.util.Map;
import java.util.TreeMap;

public class WeatherHandler {
    private final TreeMap<Integer, Float> riskByTime = new TreeMap<>();

    public void setRisk(int timeOfDay, float risk) { riskByTime.put(timeOfDay, risk); }

    float getRisk(int timeOfDay) {
        Map.Entry<Integer, Float> entry = riskByTime.floorEntry(timeOfDay);
        return entry == null ? 0f : entry.getValue();
    }
}
