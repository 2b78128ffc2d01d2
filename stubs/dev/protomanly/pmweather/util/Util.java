// Stand-in for the weather mod's Util: names a risk score by its outlook category.
package dev.protomanly.pmweather.util;

public class Util {
    public static String riskToString(float risk) {
        if (risk < 0.2f) return "None";
        if (risk < 0.5f) return "Tstm";
        if (risk < 1.0f) return "Mrgl";
        if (risk < 2.0f) return "Slgt";
        if (risk < 3.0f) return "Enh";
        if (risk < 4.0f) return "Mdt";
        return "High";
    }
}
