/*
 * Runs on every client level tick to copy a linked radar block entity and a linked weather station
 * into static fields that other code reads. Each tick it first drops any link whose block no
 * longer looks like a radar or station, and clears the data tied to that link. Every fifth tick it
 * reads the radar's reflectivity and velocity maps, resolution and range by reflection. Every
 * twentieth of those updates it adds a snapshot to the paired history lists and recomputes the
 * outlook text and color. Callers only set LINKED_RADAR or LINKED_STATION; everything else is
 * filled in here.
 */
package org.r.lwm;

import dev.protomanly.pmweather.event.GameBusEvents;
import dev.protomanly.pmweather.util.Util;
import dev.protomanly.pmweather.weather.Sounding;
import dev.protomanly.pmweather.weather.WeatherHandler;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "lwm", value = Dist.CLIENT)
public class TornadoTrackerEvent {

    // --- PUBLIC API  ---
    public static BlockPos LINKED_RADAR = null;
    public static BlockPos LINKED_STATION = null;

    // Data Maps (Real-time 5-tick snapshot)
    public static Map<Long, Float> REFLECTIVITY_MAP = new HashMap<>();
    public static Map<Long, Float> VELOCITY_MAP = new HashMap<>();

    // --- HISTOIRE (BUFFER) ---
    public static final LinkedList<Map<Long, Float>> REF_HISTORY = new LinkedList<>();
    public static final LinkedList<Map<Long, Float>> VEL_HISTORY = new LinkedList<>();

    /**
     * At one frame per 100 ticks, 15 frames span 1500 ticks of history.
     */
    public static final int MAX_HISTORY_FRAMES = 15;

    public static int RADAR_RESOLUTION = 64;

    /**
     * Range in blocks: 8192 when the radar reports a range upgrade, otherwise 2048.
     */
    public static float RADAR_SIM_SIZE = 2048.0F;

    private static int updateTimer = 0;

    private static int historyTimer = 0;

    // SPC DATA
    public static String CURRENT_SPC_OUTLOOK = "NO SIGNAL";
    public static int CURRENT_SPC_COLOR = 0xAAAAAA;

    @SubscribeEvent
    public static void tick(LevelTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Only the client's own level is processed, and ticks before a world and player exist are
        // skipped.
        if (!event.getLevel().isClientSide() || mc.level == null || mc.player == null) return;

        // 1. Vérification de la validité des liens
        if (LINKED_RADAR != null) {
            BlockEntity be = mc.level.getBlockEntity(LINKED_RADAR);
            // The check uses a class-name substring, so any block entity whose class name contains
            // "Radar" keeps the link.
            if (be == null || !be.getClass().getName().contains("Radar")) {
                LINKED_RADAR = null;
                REFLECTIVITY_MAP.clear();
                VELOCITY_MAP.clear();
                REF_HISTORY.clear();
                VEL_HISTORY.clear();
            }
        }
        if (LINKED_STATION != null) {
            Block block = mc.level.getBlockState(LINKED_STATION).getBlock();
            if (!block.getClass().getName().contains("MetarBlock")) {
                LINKED_STATION = null;
                CURRENT_SPC_OUTLOOK = "NO SIGNAL";
                CURRENT_SPC_COLOR = 0xAAAAAA;
            }
        }

        // 2. Mise à jour des données (toutes les 5 ticks)
        updateTimer++;
        // updateTimer counts ticks, so the reflection work below runs on one tick in five.
        if (updateTimer >= 5) {
            updateTimer = 0;

            // --- A. RÉCUPÉRATION DONNÉES RADAR (Snapshot Actuel) ---
            if (LINKED_RADAR != null) {
                BlockEntity be = mc.level.getBlockEntity(LINKED_RADAR);
                if (be != null) {
                    try {
                        Field refMapField = be.getClass().getDeclaredField("reflectivityMap");
                        refMapField.setAccessible(true);
                        Map<Long, Float> rawRef = (Map<Long, Float>) refMapField.get(be);

                        Field velMapField = be.getClass().getDeclaredField("velocityMap");
                        velMapField.setAccessible(true);
                        Map<Long, Float> rawVel = (Map<Long, Float>) velMapField.get(be);

                        // A null field yields an empty map instead of keeping the previous one.
                        REFLECTIVITY_MAP = (rawRef != null) ? new HashMap<>(rawRef) : new HashMap<>();
                        VELOCITY_MAP = (rawVel != null) ? new HashMap<>(rawVel) : new HashMap<>();

                        // Sync Resolution
                        try {
                            Class<?> configClass = Class.forName("dev.protomanly.pmweather.config.ClientConfig");
                            Field resField = configClass.getDeclaredField("radarResolution");
                            resField.setAccessible(true);
                            Object configVal = resField.get(null);
                            if (configVal instanceof ModConfigSpec.IntValue) {
                                RADAR_RESOLUTION = ((ModConfigSpec.IntValue) configVal).get();
                            } else if (configVal instanceof Integer) {
                                RADAR_RESOLUTION = (Integer) configVal;
                            }
                        } catch (Exception e) { RADAR_RESOLUTION = 64; }

                        // Sync Portée
                        boolean hasUpgrade = false;
                        try {
                            Field upgradeField = be.getClass().getDeclaredField("hasRangeUpgrade");
                            upgradeField.setAccessible(true);
                            hasUpgrade = upgradeField.getBoolean(be);
                        } catch (Exception ignored) {}

                        RADAR_SIM_SIZE = hasUpgrade ? 8192.0F : 2048.0F;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // --- B. GESTION DE L'HISTOIRE (Toutes les 5 secondes) ---
            historyTimer += 5;
            if (historyTimer >= 100) {
                historyTimer = 0;

                // On ajoute une copie du snapshot actuel à l'historique
                if (!REFLECTIVITY_MAP.isEmpty()) {
                    REF_HISTORY.addLast(new HashMap<>(REFLECTIVITY_MAP));
                    VEL_HISTORY.addLast(new HashMap<>(VELOCITY_MAP));

                    // On enlève le plus vieux si on dépasse la limite
                    if (REF_HISTORY.size() > MAX_HISTORY_FRAMES) {
                        REF_HISTORY.removeFirst();
                        VEL_HISTORY.removeFirst();
                    }
                }

                // --- C. RÉCUPÉRATION DONNÉES SPC ---
                if (LINKED_STATION != null) {
                    try {
                        WeatherHandler handler = GameBusEvents.MANAGERS.get(mc.level.dimension());
                        if (handler != null) {
                            float maxRiskScore = 0.0f;
                            int step = 200;
                            // Samples the sounding at h = 0, 200, ..., 23800, which is 120
                            // soundings, and keeps the highest risk; if no score is above 0 the
                            // maximum stays 0.
                            for (int h = 0; h < 24000; h += step) {
                                Sounding s = new Sounding(handler, LINKED_STATION.getCenter(), mc.level, 250, 16000, h);
                                float score = s.getRisk(h);
                                if (score > maxRiskScore) maxRiskScore = score;
                            }
                            String level = Util.riskToString(maxRiskScore).toUpperCase();
                            setSPC(level);
                        }
                    } catch (Exception e) {
                        CURRENT_SPC_OUTLOOK = "NO SIGNAL";
                        CURRENT_SPC_COLOR = 0xAAAAAA;
                    }
                }
            }
        }
    }

    /**
     * Maps the outlook text to a display color by substring, testing in this order so the first
     * match wins; text that matches none of them becomes white.
     */
    private static void setSPC(String spcData) {
        CURRENT_SPC_OUTLOOK = spcData;
        if (spcData.contains("TSTM") || spcData.contains("NONE")) CURRENT_SPC_COLOR = 0x88FF88;
        else if (spcData.contains("MRGL")) CURRENT_SPC_COLOR = 0x00FF00;
        else if (spcData.contains("SLGT")) CURRENT_SPC_COLOR = 0xFFFF00;
        else if (spcData.contains("ENH")) CURRENT_SPC_COLOR = 0xFFA500;
        else if (spcData.contains("MDT")) CURRENT_SPC_COLOR = 0xFF0000;
        else if (spcData.contains("HIGH")) CURRENT_SPC_COLOR = 0xFF00FF;
        else CURRENT_SPC_COLOR = 0xFFFFFF;
    }
}
