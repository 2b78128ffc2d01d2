/*
 * Checks the tracker state kept in static fields of TornadoTrackerEvent as a linked radar and the
 * game clock run. Each test builds a client level whose linked radar holds one echo, then advances
 * the client and server levels together one tick at a time. Two helpers count ticks until the
 * copied radar map is replaced or a new history frame appears. The tests cover the five-tick copy
 * cadence, the hundred-tick frame cadence, the fifteen-frame history cap, dropping every link when
 * its block is gone, and how the day's highest risk picks an outlook label and colour.
 */
package org.r.lwm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import dev.protomanly.pmweather.block.MetarBlock;
import dev.protomanly.pmweather.block.entity.RadarBlockEntity;
import dev.protomanly.pmweather.config.ClientConfig;
import dev.protomanly.pmweather.event.GameBusEvents;
import dev.protomanly.pmweather.weather.WeatherHandler;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.Test;

class TornadoTrackerEventTest {
    /**
     * Each test instance starts from one echo at cell (0, 0), with reflectivity 0.5 and velocity
     * 12; the HashMap wrappers keep these maps mutable.
     */
    private final Map<Long, Float> ref = new HashMap<>(Map.of(Game.cell(0, 0), 0.5f));
    private final Map<Long, Float> vel = new HashMap<>(Map.of(Game.cell(0, 0), 12f));
    /**
     * Linking happens in a field initializer, so the first test expects the radar maps to be in
     * the tracker before its body runs.
     */
    private final ClientLevel level = Game.linkedRadar(ref, vel);
    /**
     * Read after linking, so it holds the position that the link recorded.
     */
    private final BlockPos radarPos = TornadoTrackerEvent.LINKED_RADAR;
    // In single player the server's levels tick on the same bus between the client's ticks.
    private final ServerLevel server = new ServerLevel();

    /** Ticks until the next history frame is taken, and returns how many ticks that took. */
    private int ticksToNextFrame() {
        // A frame counts as new when the history grows or, once it stays at full size, when its
        // head changes; the head is compared by identity.
        int before = TornadoTrackerEvent.REF_HISTORY.size(), ticks = 0;
        Object first = TornadoTrackerEvent.REF_HISTORY.peekFirst();
        // The 1000-tick cap ends the loop if no frame ever comes, and an equality check on the
        // returned count then fails.
        while (TornadoTrackerEvent.REF_HISTORY.size() == before && TornadoTrackerEvent.REF_HISTORY.peekFirst() == first && ticks < 1000) {
            Game.tick(level, 1);
            Game.tick(server, 1);
            ticks++;
        }
        return ticks;
    }

    private int ticksToNextCopy() {
        // A fresh copy is spotted by REFLECTIVITY_MAP referring to a different object, so a copy
        // with equal contents still ends the wait.
        Map<Long, Float> seen = TornadoTrackerEvent.REFLECTIVITY_MAP;
        int ticks = 0;
        while (seen == TornadoTrackerEvent.REFLECTIVITY_MAP && ticks < 1000) {
            Game.tick(level, 1);
            Game.tick(server, 1);
            ticks++;
        }
        return ticks;
    }

    @Test
    void copiesRadarEveryFiveTicksAndTakesAFrameEveryHundred() {
        // Equal but not the same object: the tracker holds its own map, so later changes to ref do
        // not show through it.
        assertEquals(ref, TornadoTrackerEvent.REFLECTIVITY_MAP);
        assertNotSame(ref, TornadoTrackerEvent.REFLECTIVITY_MAP);
        assertEquals(vel, TornadoTrackerEvent.VELOCITY_MAP);

        // The resolution is set before waiting for a copy, because the copy records it along with
        // the sim size checked below; 64 is restored afterwards.
        ClientConfig.radarResolution.set(32);
        RadarBlockEntity radar = (RadarBlockEntity) level.getBlockEntity(radarPos);
        radar.scan(Map.of(Game.cell(1, 1), 0.7f), Map.of(), true);
        // The first call only aligns with the copy cycle, since the test may start partway through
        // one; the second call measures one full period.
        ticksToNextCopy();
        assertEquals(5, ticksToNextCopy());
        assertEquals(Map.of(Game.cell(1, 1), 0.7f), TornadoTrackerEvent.REFLECTIVITY_MAP);
        assertEquals(32, TornadoTrackerEvent.RADAR_RESOLUTION);
        assertEquals(8192f, TornadoTrackerEvent.RADAR_SIM_SIZE);
        ClientConfig.radarResolution.set(64);

        // Same alignment as for copies: the first wait can be partial, and the second must take
        // exactly 100 ticks.
        ticksToNextFrame();
        assertEquals(100, ticksToNextFrame());
    }

    @Test
    void historyKeepsTheLatestFifteenFrames() {
        // Sixteen frames push the history one past its cap, so its size shows the limit.
        for (int i = 0; i < 16; i++) ticksToNextFrame();
        assertEquals(15, TornadoTrackerEvent.REF_HISTORY.size());
        assertEquals(15, TornadoTrackerEvent.VEL_HISTORY.size());
        // One more frame makes the head a different map, so the oldest frame leaves from the front
        // while the size stays at 15.
        Map<Long, Float> oldest = TornadoTrackerEvent.REF_HISTORY.getFirst();
        ticksToNextFrame();
        assertNotSame(oldest, TornadoTrackerEvent.REF_HISTORY.getFirst());
        assertEquals(15, TornadoTrackerEvent.REF_HISTORY.size());
    }

    @Test
    void linkDropsWhenTheRadarOrStationIsGone() {
        // Waiting for a frame first makes the history non-empty, so the later isEmpty check proves
        // it was cleared.
        ticksToNextFrame();
        BlockPos station = new BlockPos(5, 65, 5);
        level.setBlock(station, new MetarBlock(BlockBehaviour.Properties.of()).defaultBlockState(), 3);
        TornadoTrackerEvent.LINKED_STATION = station;
        TornadoTrackerEvent.CURRENT_SPC_OUTLOOK = "SLGT";
        Game.tick(level, 1);
        assertEquals(station, TornadoTrackerEvent.LINKED_STATION);

        // With the radar removed and the station replaced by grass, one client tick clears both
        // links, the copied maps and the history, and resets the outlook to NO SIGNAL in grey.
        level.setBlock(radarPos, Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(station, Game.GRASS.defaultBlockState(), 3);
        Game.tick(level, 1);
        assertNull(TornadoTrackerEvent.LINKED_RADAR);
        assertTrue(TornadoTrackerEvent.REFLECTIVITY_MAP.isEmpty() && TornadoTrackerEvent.VELOCITY_MAP.isEmpty());
        assertTrue(TornadoTrackerEvent.REF_HISTORY.isEmpty());
        assertNull(TornadoTrackerEvent.LINKED_STATION);
        assertEquals("NO SIGNAL", TornadoTrackerEvent.CURRENT_SPC_OUTLOOK);
        assertEquals(0xAAAAAA, TornadoTrackerEvent.CURRENT_SPC_COLOR);
    }

    @Test
    void outlookShowsTheDaysHighestRiskInItsColour() {
        BlockPos station = new BlockPos(5, 65, 5);
        level.setBlock(station, new MetarBlock(BlockBehaviour.Properties.of()).defaultBlockState(), 3);
        TornadoTrackerEvent.LINKED_STATION = station;
        // Registering a handler for this dimension gives the tracker a risk source to read.
        WeatherHandler handler = new WeatherHandler();
        GameBusEvents.MANAGERS.put(level.dimension(), handler);
        float[] risks = { 0.1f, 0.3f, 0.7f, 1.5f, 2.5f, 3.5f, 5f };
        String[] labels = { "NONE", "TSTM", "MRGL", "SLGT", "ENH", "MDT", "HIGH" };
        int[] colors = { 0x88FF88, 0x88FF88, 0x00FF00, 0xFFFF00, 0xFFA500, 0xFF0000, 0xFF00FF };
        for (int i = 0; i < risks.length; i++) {
            // Each round surrounds one peak with two values of 0.05; the expected label is the one
            // for the peak, e.g. 1.5 gives SLGT in yellow 0xFFFF00.
            handler.setRisk(0, 0.05f);
            handler.setRisk(15000, risks[i]);
            handler.setRisk(16000, 0.05f);
            // A full frame passes before the check, so the outlook has been refreshed by then.
            ticksToNextFrame();
            assertEquals(labels[i], TornadoTrackerEvent.CURRENT_SPC_OUTLOOK);
            assertEquals(colors[i], TornadoTrackerEvent.CURRENT_SPC_COLOR);
        }
        // MANAGERS is static, so clearing it keeps this handler out of later tests.
        GameBusEvents.MANAGERS.clear();
    }
}
