/*
 * Drives the tracker screen through a linked test radar and checks what it draws from the recorded
 * meshes, texts and textures. Helpers open the screen, clear the recorded draws before each
 * render, and turn the first mesh's visible vertices into a set of 0xRRGGBB colours to compare
 * with colour-table entries. The tests cover the waiting notice, the terrain map, player arrow and
 * scan count, the buttons, keys and scroll wheel, threshold colouring including storm-relative
 * velocity, warned cells with Enhanced Fujita ratings and their wedges and log, and how a cell
 * takes its heading from the previous cells.
 */
package org.r.lwm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.protomanly.pmweather.block.entity.RadarBlockEntity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;

import org.junit.jupiter.api.Test;

class TornadoTrackerScreenTest {
    /**
     * Empty per-test maps that each test fills before linking the radar.
     */
    private final Map<Long, Float> ref = new HashMap<>();
    private final Map<Long, Float> vel = new HashMap<>();

    private GuiGraphics open(Screen parent) {
        Game.MC.setScreen(new TornadoTrackerScreen(parent));
        Game.MC.screen.tick();
        return redraw();
    }

    private GuiGraphics redraw() {
        // DRAWN collects meshes across renders, so it is cleared first; otherwise index 0 and the
        // tail slices read by the tests could belong to an older frame.
        BufferUploader.DRAWN.clear();
        return Game.render();
    }

    /** The colours (0xRRGGBB) of the radar cells drawn, which come first in their own mesh. */
    private static Set<Integer> radarColors() {
        // As read here, vertex elements 3 to 5 are red, green and blue in 0..1 and element 6 is
        // alpha; vertices with zero alpha are skipped, and each channel is scaled to 0..255 and
        // packed, e.g. (1, 0.8, 0) becomes 0xFFCC00.
        return BufferUploader.DRAWN.get(0).vertices().stream().filter(v -> v[6] > 0)
                .map(v -> Math.round(v[3] * 255) << 16 | Math.round(v[4] * 255) << 8 | Math.round(v[5] * 255)).collect(Collectors.toSet());
    }

    /**
     * Looks up the given indices in a colour table and returns them as a set, so order and
     * duplicates do not matter when compared with radarColors.
     */
    private static Set<Integer> colors(int[] table, int... indices) {
        return java.util.Arrays.stream(indices).mapToObj(i -> table[i]).collect(Collectors.toSet());
    }

    @Test
    void waitsForLinkThenDrawsTerrainMapRadarAndScanCount() {
        // After reset no radar is linked, so the first render shows the red waiting text.
        Game.reset();
        assertTrue(open(null).texts.contains("§cWAITING FOR RADAR LINK..."));

        Game.storm(ref, vel, 4, 0, 10f);
        Game.linkedRadar(ref, vel);
        Game.ground(Game.MC.level, 8);
        Game.MC.player.setYRot(90f);
        Game.MC.setScreen(new TornadoTrackerScreen(null));
        for (int i = 0; i < 180; i++) Game.MC.screen.tick();
        redraw();
        redraw();
        GuiGraphics g = redraw();
        // The centre pixel of the first blitted texture holds the ground colour 0x4C6A21, compared
        // in the form Game.abgr gives.
        assertEquals(Game.abgr(0x4C6A21), Game.MC.getTextureManager().getTexture(g.blits.get(0)).getPixels().getPixelRGBA(128, 128));
        // Only index 29 of the standard table appears, so every echo of this storm falls in one
        // band.
        assertEquals(colors(RadarColorTables.REF_STANDARD, 29), radarColors());
        assertTrue(g.texts.containsAll(List.of("§eREFLECTIVITY (dBZ)", "● LIVE", "Mode: REF", "Lock: Player")));
        // At yaw 90 the player faces west, and so does the tip of the player arrow.
        List<float[]> arrow = BufferUploader.DRAWN.stream().filter(m -> m.mode() == VertexFormat.Mode.TRIANGLES).findFirst().orElseThrow().vertices();
        // Vertex 0 is the tip; an x smaller than both other corners means it points toward
        // negative x.
        assertTrue(arrow.get(0)[0] < arrow.get(1)[0] && arrow.get(0)[0] < arrow.get(2)[0]);
        String scans = g.texts.stream().filter(t -> t.startsWith("Scans: ")).findFirst().orElseThrow();

        Game.tick(Game.MC.level, 5);
        Game.MC.screen.tick();
        // Five level ticks bring one new radar copy, and one screen tick later the count is
        // exactly one higher.
        int count = Integer.parseInt(scans.substring(7));
        assertTrue(redraw().texts.contains("Scans: " + (count + 1)));
    }

    @Test
    void buttonsKeysAndScrollChangeTheView() {
        // Two echoes east of the origin, 0.6 and 2.0, with opposite velocities of 100 and -100.
        ref.putAll(Map.of(Game.cell(1, 0), 0.6f, Game.cell(2, 0), 2.0f));
        vel.putAll(Map.of(Game.cell(1, 0), 100f, Game.cell(2, 0), -100f));
        Game.linkedRadar(ref, vel);
        Screen parent = new TornadoTrackerScreen(null);
        open(parent);
        // The x of vertex 4 measured from 240 is used as a distance on the map; one scroll step
        // must scale it by 1.2.
        float before = BufferUploader.DRAWN.get(0).vertices().get(4)[0] - 240;
        Game.MC.screen.mouseScrolled(0, 0, 0, 1);
        redraw();
        assertEquals(1.2f, (BufferUploader.DRAWN.get(0).vertices().get(4)[0] - 240) / before, 1e-3f);

        // Buttons sit in a column at x 20; y 55 switches to the high-contrast palette, where the
        // two echoes map to indices 29 and 59.
        Game.MC.screen.mouseClicked(20, 55, 0);
        assertTrue(redraw().texts.contains("Palette: Contrast"));
        assertEquals(colors(RadarColorTables.REF_HIGH_CONTRAST, 29, 59), radarColors());
        // y 30 switches to base velocity, where 100 and -100 map to indices 59 and 0 of the
        // velocity table.
        Game.MC.screen.mouseClicked(20, 30, 0);
        GuiGraphics g = redraw();
        assertTrue(g.texts.containsAll(List.of("Mode: VEL (Base)", "§bVELOCITY_BASE (m/s)")));
        assertEquals(colors(RadarColorTables.VEL_STANDARD, 59, 0), radarColors());
        // Key code 86 is V in GLFW numbering; it moves on to storm-relative velocity.
        Game.MC.screen.keyPressed(86, 0, 0);
        assertTrue(redraw().texts.contains("§bVELOCITY_SRM (m/s)"));

        // After the clicks at y 80 and y 155, the lock reads Radar Station and the warnings header
        // is no longer drawn.
        Game.MC.screen.mouseClicked(20, 80, 0);
        Game.MC.screen.mouseClicked(20, 155, 0);
        g = redraw();
        assertTrue(g.texts.contains("Lock: Radar Station"));
        assertFalse(g.texts.contains("§eActive Warnings:"));
        // y 245 goes back: from this screen to its parent, then, since the parent was opened with
        // a null parent, to no screen at all.
        Game.MC.screen.mouseClicked(20, 245, 0);
        assertSame(parent, Game.MC.screen);
        Game.MC.screen.mouseClicked(20, 245, 0);
        assertNull(Game.MC.screen);
    }

    @Test
    void colorsFollowTheThresholdsAndStormRelativeMotion() {
        // The grid runs from -64 to 64, so the echo in the corner cell (64, 64) is drawn too.
        ref.putAll(Map.of(Game.cell(0, 0), 0.06f, Game.cell(1, 0), 0.6f, Game.cell(2, 0), 2.0f, Game.cell(3, 0), 0.2f, Game.cell(64, 64), 0.6f));
        vel.putAll(Map.of(Game.cell(0, 0), 50f, Game.cell(1, 0), 100f, Game.cell(2, 0), -100f, Game.cell(3, 0), 0f));
        Game.linkedRadar(ref, vel);
        open(null);
        // In the standard table 0.6 maps to 29, 2.0 to 59 and 0.2 to 7; the 0.06 echo adds no
        // visible colour.
        assertEquals(colors(RadarColorTables.REF_STANDARD, 29, 59, 7), radarColors());
        assertEquals(4 + 4 * 4, BufferUploader.DRAWN.get(0).vertices().size());
        // currentMode is a static field, set here directly rather than through the buttons.
        TornadoTrackerScreen.currentMode = TornadoTrackerScreen.RadarMode.VELOCITY_BASE;
        redraw();
        assertEquals(colors(RadarColorTables.VEL_STANDARD, 59, 0, 29), radarColors());
        TornadoTrackerScreen.currentMode = TornadoTrackerScreen.RadarMode.VELOCITY_SRM;
        redraw();
        // In storm-relative mode the zero-velocity cells move from index 29 to 21, while 100 and
        // -100 still map to 59 and 0.
        assertEquals(colors(RadarColorTables.VEL_STANDARD, 59, 0, 21), radarColors());
    }

    @Test
    void strongShearFormsWarnedCellsWithEnhancedFujitaRatings() {
        float[] winds = { 19f, 30f, 35f, 45f, 55f, 65f };
        // Six storms 22 cells apart, from x -55 to 55, each with a stronger wind; wind 19 yields a
        // severe thunderstorm warning rated 0, the others tornado warnings rated 1 to 5.
        for (int i = 0; i < winds.length; i++) Game.storm(ref, vel, -55 + 22 * i, 0, winds[i]);
        ClientLevel level = Game.linkedRadar(ref, vel);
        GuiGraphics g = open(null);

        assertEquals(6, TornadoTrackerScreen.PREVIOUS_CELLS.size());
        assertEquals(6, TornadoTrackerScreen.PREVIOUS_CELLS.get(0).points.size());
        List<TornadoTrackerScreen.TornadoLogEntry> log = TornadoTrackerScreen.TORNADO_LOG;
        assertEquals(List.of("SEVERE T-STORM WARNING - 64 mph", "TORNADO WARNING - 101 mph", "TORNADO WARNING - 117 mph",
                "TORNADO WARNING - 151 mph", "TORNADO WARNING - 185 mph", "TORNADO WARNING - 218 mph"), log.stream().map(e -> e.message).toList());
        assertEquals(List.of(0, 1, 2, 3, 4, 5), log.stream().map(e -> e.maxEF).toList());
        assertFalse(log.get(0).isTornado);
        assertTrue(log.get(1).isTornado);
        assertTrue(g.texts.contains("TORNADO WARNING - 101 mph"));
        // Each cell's warning is a filled wedge then its outline: yellow, then red, then magenta.
        List<MeshData> polygons = BufferUploader.DRAWN.subList(BufferUploader.DRAWN.size() - 12, BufferUploader.DRAWN.size());
        // The last 12 meshes are fill and outline pairs, so meshes 0, 2 and 6 are the fills of the
        // cells rated 0, 1 and 3; elements 3 to 6 of a vertex are red, green, blue and alpha.
        assertArrayEquals(new float[]{1f, 0.8f, 0f, 0.25f}, java.util.Arrays.copyOfRange(polygons.get(0).vertices().get(4), 3, 7));
        assertArrayEquals(new float[]{1f, 0f, 0f, 0.35f}, java.util.Arrays.copyOfRange(polygons.get(2).vertices().get(4), 3, 7));
        assertArrayEquals(new float[]{1f, 0f, 1f, 0.45f}, java.util.Arrays.copyOfRange(polygons.get(6).vertices().get(4), 3, 7));

        // y 105 leaves live view; a redraw in that state does not refill the cleared log.
        TornadoTrackerScreen.TORNADO_LOG.clear();
        Game.MC.screen.mouseClicked(20, 105, 0);
        redraw();
        assertTrue(TornadoTrackerScreen.TORNADO_LOG.isEmpty());

        // Back live, the log follows the frame's cells, and clears with the sky.
        Game.MC.screen.mouseClicked(20, 105, 0);
        redraw();
        // Back in live view the log again holds one entry for each of the six cells.
        assertEquals(6, TornadoTrackerScreen.TORNADO_LOG.size());
        ((RadarBlockEntity) level.getBlockEntity(TornadoTrackerEvent.LINKED_RADAR)).scan(Map.of(), Map.of(), false);
        // An empty scan and five ticks replace the tracker's copy, and the next draw empties the
        // log.
        Game.tick(level, 5);
        redraw();
        assertTrue(TornadoTrackerScreen.TORNADO_LOG.isEmpty());
    }

    @Test
    void cellsTakeTheirHeadingFromTheNearestPreviousCell() {
        Game.storm(ref, vel, 10, 0, 30f);
        ClientLevel level = Game.linkedRadar(ref, vel);
        open(null);
        TornadoTrackerScreen.StormCell first = TornadoTrackerScreen.PREVIOUS_CELLS.get(0);
        // With no earlier cell to follow, the heading is (0.707, -0.707), a unit vector at 45
        // degrees.
        assertEquals(0.707f, first.dx);
        assertEquals(-0.707f, first.dz);

        Map<Long, Float> movedRef = new HashMap<>(), movedVel = new HashMap<>();
        // The same storm moved two cells along its second coordinate, so its nearest earlier cell
        // gives the heading (0, 1).
        Game.storm(movedRef, movedVel, 10, 2, 30f);
        ((RadarBlockEntity) level.getBlockEntity(TornadoTrackerEvent.LINKED_RADAR)).scan(movedRef, movedVel, false);
        Game.tick(level, 5);
        redraw();
        TornadoTrackerScreen.StormCell moved = TornadoTrackerScreen.PREVIOUS_CELLS.get(0);
        assertEquals(0f, moved.dx, 1e-6f);
        assertEquals(1f, moved.dz, 1e-6f);
        // A second redraw with no new scan keeps dz at 1, so a frame compared with itself does not
        // reset the heading.
        redraw();
        assertEquals(1f, TornadoTrackerScreen.PREVIOUS_CELLS.get(0).dz, 1e-6f);
    }
}
