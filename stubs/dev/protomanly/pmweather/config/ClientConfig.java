// Stand-in for the weather mod's ClientConfig: the radar's resolution, in cells each way from its centre.
package dev.protomanly.pmweather.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ClientConfig {
    public static ModConfigSpec.IntValue radarResolution = new ModConfigSpec.IntValue(64);
}
