/*
 * Draws a top-down weather radar on the client, centred on either the player or a linked radar
 * block. tick() turns each newly published reflectivity map from TornadoTrackerEvent into a saved
 * frame in a rolling history and keeps terrain loaded around the view centre. render() layers a
 * terrain texture, coloured radar cells, player and station markers, warning polygons and text
 * panels. Within render, wind shear between horizontal neighbours is grouped into storm cells,
 * matched to the cells of the previous live frame to estimate heading, and listed as warnings.
 * Mode, palette, lock, toggles and histories are static and so outlive any one screen, whereas
 * zoom, playback position and the terrain texture belong to each instance.
 */
package org.r.lwm;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class TornadoTrackerScreen extends Screen
{
    /**
     * Screen the Home button returns to; when null, the button closes this screen instead.
     */
    private final Screen parentScreen;

    // --- Synchronized Collections for Thread Safety ---
    public static final List<StormCell> PREVIOUS_CELLS = Collections.synchronizedList(new ArrayList<>());
    /**
     * Rebuilt from scratch on every live render and only read for drawing, so while in playback it
     * keeps the last live list.
     */
    public static final List<TornadoLogEntry> TORNADO_LOG = Collections.synchronizedList(new ArrayList<>());
    /**
     * Saved scans, oldest first; tick() appends at most one per call and drops index 0 once the
     * count passes MAX_HISTORY_FRAMES.
     */
    public static final List<RadarFrame> FRAME_HISTORY = Collections.synchronizedList(new ArrayList<>());

    public static final int MAX_HISTORY_FRAMES = 15;

    /**
     * Cycled by the Mode button and the V key; the name field is the button label, while the title
     * at the top uses the enum's own name().
     */
    public enum RadarMode { REFLECTIVITY("REF"), VELOCITY_BASE("VEL (Base)"), VELOCITY_SRM("VEL (SRM)") ;
        public final String name; RadarMode(String n) { this.name=n; } }
    public static RadarMode currentMode = RadarMode.REFLECTIVITY;

    /**
     * Picks the colour tables used for cells and the legend; HIGH_CONTRAST has only a reflectivity
     * table, so velocity modes fall back to the standard velocity colours with it.
     */
    public enum RadarPalette { 
        STANDARD("Standard"), 
        HIGH_CONTRAST("Contrast"), 
        COLORBLIND("Colorblind"),
        NWS_CLASSIC("NWS Classic"),
        MONOCHROME("Monochrome"),
        RETRO("Retro 8-Bit")
        ;
        public final String name; RadarPalette(String n) { this.name=n; } 
    }
    public static RadarPalette currentPalette = RadarPalette.STANDARD;

    /**
     * Selects the view centre; RADAR only takes effect while a radar is linked, and tick() falls
     * back to the player otherwise.
     */
    public enum LockMode { PLAYER("Player"), RADAR("Radar Station"); public final String name; LockMode(String n) { this.name=n; } }
    public static LockMode currentLock = LockMode.PLAYER;

    /**
     * Last reflectivity map object seen by tick(); a scan counts as new when the published
     * reference differs from this one, so a map changed in place is not counted again.
     */
    private static Map<Long, Float> lastRefMapInstance = null;
    /**
     * Number of distinct reflectivity maps seen, counted even when no velocity map came with them
     * and no frame was saved.
     */
    private static int scansCompleted = 0;
    
    public static boolean showLog = true;
    public static boolean showPolygons = true; 
    
    /**
     * World-to-texture factor: the screen scale is zoom times displaySize/256, so at 0.3 with a
     * 256-pixel display one block covers 0.3 pixels and the square shows about 853 blocks.
     */
    private double zoom = 0.3; 
    /**
     * Recomputed at the start of every render as 85 percent of the screen height.
     */
    private int displaySize = 256;

    /**
     * MAX_VALUE marks that no terrain image has been placed yet; these hold the world position the
     * current terrain texture is centred on, which lags the live view between refreshes.
     */
    private double lastMapViewX = Double.MAX_VALUE;
    private double lastMapViewZ = Double.MAX_VALUE;
    
    private boolean isPlaybackMode = false;
    /**
     * Index into FRAME_HISTORY of the frame shown in playback; lastPlaybackTick is the millisecond
     * time of the last advance.
     */
    private int playbackIndex = 0;
    private long lastPlaybackTick = 0;

    private DynamicTexture mapTex;
    private ResourceLocation mapRes;

    /**
     * Counts render calls; the terrain texture is redrawn on every third one.
     */
    private int mapUpdateTimer = 0;

    public TornadoTrackerScreen(Screen parentScreen) {
        super(Component.literal("Weather Radar"));
        this.parentScreen = parentScreen;
        // 256 by 256 matches the blit size in render; filtering is turned off so terrain texels
        // stay sharp when scaled up.
        this.mapTex = new DynamicTexture(256, 256, false);
        this.mapTex.setFilter(false, false);
        // The returned location is what render blits and removed() releases.
        this.mapRes = Minecraft.getInstance().getTextureManager().register("radar_map", mapTex);
    }

    @Override
    protected void init() {
        super.init();
        // Every toggle below clears the widgets and re-runs init so the button labels show the new
        // state.
        this.clearWidgets();
        
        addRenderableWidget(new CleanButton(10, this.height - 30, 60, 20, Component.literal("<- Home"), () -> {
            if (parentScreen != null) this.minecraft.setScreen(parentScreen); else this.onClose();
        }));

        addRenderableWidget(new CleanButton(10, 25, 120, 20, Component.literal("Mode: " + currentMode.name), () -> {
            // Moves to the next constant, wrapping from the last back to the first through the
            // modulo.
            currentMode = RadarMode.values()[(currentMode.ordinal() + 1) % RadarMode.values().length];
            this.clearWidgets();
            this.init();
        }));

        addRenderableWidget(new CleanButton(10, 50, 120, 20, Component.literal("Palette: " + currentPalette.name), () -> {
            currentPalette = RadarPalette.values()[(currentPalette.ordinal() + 1) % RadarPalette.values().length];
            this.clearWidgets();
            this.init();
        }));

        addRenderableWidget(new CleanButton(10, 75, 120, 20, Component.literal("Log: " + (showLog ? "ON" : "OFF")), () -> {
            showLog = !showLog;
            this.clearWidgets();
            this.init();
        }));

        addRenderableWidget(new CleanButton(10, 100, 120, 20, Component.literal("Playback: " + (isPlaybackMode ? "ON" : "OFF")), () -> {
            isPlaybackMode = !isPlaybackMode;
            // Playback restarts from the oldest saved frame each time it is switched.
            playbackIndex = 0; 
            this.clearWidgets();
            this.init();
        }));

        addRenderableWidget(new CleanButton(10, 125, 120, 20, Component.literal("Polygons: " + (showPolygons ? "ON" : "OFF")), () -> {
            showPolygons = !showPolygons;
            this.clearWidgets();
            this.init();
        }));

        addRenderableWidget(new CleanButton(10, 150, 120, 20, Component.literal("Lock: " + currentLock.name), () -> {
            currentLock = LockMode.values()[(currentLock.ordinal() + 1) % LockMode.values().length];
            this.clearWidgets();
            this.init();
        }));
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float pt) {} 

    @Override 
    public boolean isPauseScreen() { 
        return false; 
    }

    @Override
    public void removed() {
        // Frees the texture registered in the constructor; each new screen registers its own.
        Minecraft.getInstance().getTextureManager().release(mapRes);
    }

    @Override
    public void tick() {
        super.tick();
        Minecraft mc = Minecraft.getInstance();
        // Without a loaded level there is nothing to track or load terrain for.
        if (mc.level == null) return;

        // Reference comparison, not equals: only a newly published map object counts as a scan. A
        // frame is stored only when a velocity map exists too, and both maps are copied so later
        // changes to the live maps cannot alter history.
        if (TornadoTrackerEvent.LINKED_RADAR != null && TornadoTrackerEvent.REFLECTIVITY_MAP != lastRefMapInstance) {
            if (TornadoTrackerEvent.REFLECTIVITY_MAP != null) {
                lastRefMapInstance = TornadoTrackerEvent.REFLECTIVITY_MAP;
                scansCompleted++;
                if (TornadoTrackerEvent.VELOCITY_MAP != null) {
                    FRAME_HISTORY.add(new RadarFrame(new HashMap<>(TornadoTrackerEvent.REFLECTIVITY_MAP), new HashMap<>(TornadoTrackerEvent.VELOCITY_MAP)));
                    // Since at most one frame is added per tick, removing one keeps the size at
                    // MAX_HISTORY_FRAMES.
                    if (FRAME_HISTORY.size() > MAX_HISTORY_FRAMES) FRAME_HISTORY.remove(0);
                }
            }
        }

        // Adding 0.5 centres on the radar block; with RADAR lock but no linked radar the player
        // position is used.
        double viewX = (currentLock == LockMode.RADAR && TornadoTrackerEvent.LINKED_RADAR != null) 
                       ? TornadoTrackerEvent.LINKED_RADAR.getX() + 0.5 : mc.player.getX();
        double viewZ = (currentLock == LockMode.RADAR && TornadoTrackerEvent.LINKED_RADAR != null) 
                       ? TornadoTrackerEvent.LINKED_RADAR.getZ() + 0.5 : mc.player.getZ();

        // Height comes from the player because the view only chooses X and Z.
        BlockPos center = BlockPos.containing(viewX, mc.player.getY(), viewZ);
        // Terrain is fed the same centre render uses, so the loaded area matches what is on
        // screen.
        TerrainRenderer.tickTerrain(mc, center);
    }

    /**
     * Maps a grid cell to its key, with x and z in -res..res and grid = 2*res+1; both axes are
     * shifted by res+1. With res 10 and grid 21, cell (0,0) is 11 + 11*21 = 242. Out of range, a
     * null map or a missing key all give the sentinel -999.
     */
    private float getMapValue(Map<Long, Float> map, int x, int z, int res, int grid) {
        if (map == null || x < -res || x > res || z < -res || z > res) return -999f;
        long id = (x + res + 1) + ((long)(z + res + 1) * grid);
        Float val = map.get(id);
        return (val != null) ? val : -999f;
    }

    /**
     * STANDARD and any palette without a check here fall through to the standard table.
     */
    private int[] getActiveReflectivityColors() {
        if (currentPalette == RadarPalette.HIGH_CONTRAST) return RadarColorTables.REF_HIGH_CONTRAST;
        if (currentPalette == RadarPalette.COLORBLIND) return RadarColorTables.REF_COLORBLIND;
        if (currentPalette == RadarPalette.NWS_CLASSIC) return RadarColorTables.REF_NWS_CLASSIC;
        if (currentPalette == RadarPalette.MONOCHROME) return RadarColorTables.REF_MONOCHROME;
        if (currentPalette == RadarPalette.RETRO) return RadarColorTables.REF_RETRO;
        return RadarColorTables.REF_STANDARD;
    }

    private int[] getActiveVelocityColors() {
        if (currentPalette == RadarPalette.COLORBLIND) return RadarColorTables.VEL_COLORBLIND;
        if (currentPalette == RadarPalette.NWS_CLASSIC) return RadarColorTables.VEL_NWS_CLASSIC;
        if (currentPalette == RadarPalette.MONOCHROME) return RadarColorTables.VEL_MONOCHROME;
        if (currentPalette == RadarPalette.RETRO) return RadarColorTables.VEL_RETRO;
        return RadarColorTables.VEL_STANDARD;
    }

    /**
     * Turns a sample into RGBA floats, or all zeros for nothing to draw; render skips any colour
     * whose alpha is zero. Drawn cells use alpha 0.9 so the terrain shows through.
     */
    private float[] resolveColor(float val, boolean isVel) {
        if (val == -999f) return new float[]{0,0,0,0};
        // Near-zero reflectivity counts as no echo; velocity can be zero or negative, so it is
        // exempt.
        if (val <= 0.01f && !isVel) return new float[]{0,0,0,0};

        int index;
        if (isVel) {
            // Velocity is clamped to -65..65 and spread over indices 0..59: 32.5 gives norm 0.5,
            // (1.5/2)*59 = 44.25, so index 44; zero gives 29.
            float norm = Math.max(-1, Math.min(1, val / 65f));
            index = (int)(((norm + 1) / 2) * 59);
        } else {
            // Reflectivity is scaled to dBZ by 75 and mapped from 5..85 dBZ: 0.6 gives 45 dBZ,
            // norm 0.5, index 29; below 5 dBZ nothing is drawn.
            float dbz = val * 75f;
            if (dbz < 5) return new float[]{0, 0, 0, 0};
            float norm = Math.max(0, Math.min(1, (dbz - 5) / 80f));
            index = (int)(norm * 59);
        }

        // Keeps the lookup inside the 60 entries the tables are read with, here and in the legend.
        index = Math.max(0, Math.min(59, index));
        int hex = (isVel) ? getActiveVelocityColors()[index] : getActiveReflectivityColors()[index];

        // The table holds 0xRRGGBB values, split into channels from 0 to 1.
        float r = ((hex >> 16) & 0xFF) / 255f;
        float g = ((hex >> 8) & 0xFF) / 255f;
        float b = (hex & 0xFF) / 255f;
        return new float[]{r, g, b, 0.9f};
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float pt)
    {
        int cx = width/2;
        int cy = height/2;
        // The map is a square 85 percent of the screen height, centred; x0 and y0 are its top-left
        // corner.
        this.displaySize = (int)(this.height * 0.85f);
        int x0 = cx - displaySize/2;
        int y0 = cy - displaySize/2;

        g.fill(0, 0, width, height, 0xFF101010); 
        
        long systemTime = Util.getMillis();
        // animTime runs 0..1 each second and pulse rises and falls once per second, so alphas of
        // 155 + 100*pulse blink between 155 and 255.
        float animTime = (systemTime % 1000) / 1000f;
        float pulse = (float) Math.abs(Math.sin(animTime * Math.PI));

        if (TornadoTrackerEvent.LINKED_RADAR == null) {
            int alpha = (int)(155 + 100 * pulse);
            // The alpha goes into the top byte of the ARGB colour.
            g.drawCenteredString(font, "§cWAITING FOR RADAR LINK...", cx, cy, (alpha << 24) | 0xFF0000); 
            // Widgets are still drawn, so the buttons work while no radar is linked.
            super.render(g, mouseX, mouseY, pt); 
            return;
        }

        Map<Long, Float> velMap = TornadoTrackerEvent.VELOCITY_MAP;
        Map<Long, Float> refMap = TornadoTrackerEvent.REFLECTIVITY_MAP;

        if (isPlaybackMode && !FRAME_HISTORY.isEmpty()) {
            // Steps at most once per second and wraps to the first frame after the last; the saved
            // maps then replace the live ones for this render.
            if (systemTime - lastPlaybackTick > 1000) { 
                playbackIndex = (playbackIndex + 1) % FRAME_HISTORY.size();
                lastPlaybackTick = systemTime;
            }
            RadarFrame frame = FRAME_HISTORY.get(playbackIndex);
            refMap = frame.reflectivity;
            velMap = frame.velocity;
        }

        LocalPlayer player = Minecraft.getInstance().player;
        double radarX = TornadoTrackerEvent.LINKED_RADAR.getX() + 0.5;
        double radarZ = TornadoTrackerEvent.LINKED_RADAR.getZ() + 0.5;

        // The radar is known to be linked here, so RADAR lock needs no fallback.
        double viewX = (currentLock == LockMode.RADAR) ? radarX : player.getX();
        double viewZ = (currentLock == LockMode.RADAR) ? radarZ : player.getZ();

        // On the first render the terrain anchor starts at the view so the blit below has a real
        // position.
        if (lastMapViewX == Double.MAX_VALUE) {
            lastMapViewX = viewX;
            lastMapViewZ = viewZ;
        }

        mapUpdateTimer++;
        // On the third call the texture is redrawn centred on the current view and uploaded;
        // between refreshes it stays anchored at its old centre and the blit offsets it, so
        // terrain stays aligned with the world while the view moves.
        if (mapUpdateTimer > 2) { 
            lastMapViewX = viewX;
            lastMapViewZ = viewZ;
            TerrainRenderer.updateMapTexture(mapTex.getPixels(), lastMapViewX, lastMapViewZ, zoom, 0, 0);
            mapUpdateTimer = 0;
            mapTex.upload();
        }

        // scale is screen pixels per block, the unit the pose below works in.
        float displayScale = displaySize / 256f;
        float scale = (float)zoom * displayScale;

        // Everything drawn under this scissor is clipped to the map square.
        g.enableScissor(x0, y0, x0+displaySize, y0+displaySize);
            g.pose().pushPose();
                // After these three steps, a world point (x, z) lands at cx + (x - viewX)*scale,
                // cy + (z - viewZ)*scale.
                g.pose().translate(cx, cy, 0);
                g.pose().scale(scale, scale, 1);
                g.pose().translate(-viewX, -viewZ, 0);
                
                g.pose().pushPose(); 
                    // Places the texture at its anchor and undoes zoom, so the 256 texels span
                    // 256/zoom blocks and exactly displaySize pixels on screen.
                    g.pose().translate(lastMapViewX, lastMapViewZ, 0);
                    g.pose().scale(1.0f / (float)zoom, 1.0f / (float)zoom, 1.0f); 
                    g.blit(mapRes, -128, -128, 0, 0, 256, 256, 256, 256);
                g.pose().popPose(); 
                
                // The radar cells and icons below are raw coloured vertices, drawn with blending
                // so alpha applies.
                RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc(); RenderSystem.setShader(GameRenderer::getPositionColorShader);

                // canDrawRadar and activeCells are also used after the map is drawn, for the
                // previous-cell store and the log.
                boolean canDrawRadar = (refMap != null && !refMap.isEmpty()) || (velMap != null && !velMap.isEmpty());
                List<StormCell> activeCells = new ArrayList<>();

                if (canDrawRadar) {
                    Tesselator tess = Tesselator.getInstance();
                    BufferBuilder buffer = tess.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
                    Matrix4f matrix = g.pose().last().pose();
                    // A zero-area, transparent quad is added first so the buffer is never empty;
                    // buildOrThrow would otherwise throw when every cell is skipped.
                    buffer.addVertex(matrix, 0, 0, 0).setColor(0f,0f,0f,0f); buffer.addVertex(matrix, 0, 0, 0).setColor(0f,0f,0f,0f); 
                    buffer.addVertex(matrix, 0, 0, 0).setColor(0f,0f,0f,0f); buffer.addVertex(matrix, 0, 0, 0).setColor(0f,0f,0f,0f);

                    int res = TornadoTrackerEvent.RADAR_RESOLUTION;
                    // step is the width of one grid cell in blocks; cells lie at x*step and z*step
                    // from the radar.
                    float step = TornadoTrackerEvent.RADAR_SIM_SIZE / res;
                    int grid = res * 2 + 1;
                    boolean isVel = (currentMode != RadarMode.REFLECTIVITY);

                    // Shear points join a cell within this distance: at least 150 blocks or three
                    // and a half grid cells, whichever is larger.
                    float groupingDist = Math.max(step * 3.5f, 150f); 
                    float stormMotion = 0;
                    // Storm-relative mode subtracts the mean of all velocities above 0.1 in
                    // magnitude; samples 10, 20 and 0.05 give 15.
                    if (currentMode == RadarMode.VELOCITY_SRM && velMap != null) {
                        float sum = 0; int count = 0;
                        for(float f : velMap.values()) { if (Math.abs(f) > 0.1f) { sum += f; count++; } }
                        if (count > 0) stormMotion = sum / count;
                    }

                    for (int x = -res; x <= res; x++) {
                        for (int z = -res; z <= res; z++) {
                            float px = x * step; 
                            float pz = z * step;

                            float refValMask = getMapValue(refMap, x, z, res, grid);
                            // Cells without an echo above 5 dBZ are skipped for both shear
                            // detection and drawing, even in velocity modes.
                            if (refValMask == -999f || refValMask * 75f < 5) continue;

                            if (velMap != null) {
                                // Shear uses the neighbours on either side along X, so the edge
                                // columns, where one neighbour is out of range, never detect.
                                float left = getMapValue(velMap, x - 1, z, res, grid);
                                float right = getMapValue(velMap, x + 1, z, res, grid);

                                if (left != -999f && right != -999f) {
                                    float shear = Math.abs(left - right);
                                    // Half the difference is taken as the rotation speed,
                                    // converted from m/s to mph and scaled by 1.5: left 20 and
                                    // right -20 give 20 m/s, 44.74 mph, then 67.1 mph, which
                                    // passes the 58 mph check.
                                    float windSpeedMph = (shear / 2f) * 2.23694f * 1.5f; 

                                    if (windSpeedMph > 58f) {
                                        StormCell closest = null; float minDist = Float.MAX_VALUE;
                                        // The point goes to the nearest existing cell whose
                                        // current centre is within groupingDist, or starts a new
                                        // cell. Grouping follows scan order, and a centre moves as
                                        // its box grows.
                                        for (StormCell cell : activeCells) {
                                            float dist = getDistance(cell.getCenterX(), cell.getCenterZ(), px, pz);
                                            if (dist < groupingDist) {
                                                if (dist < minDist) { minDist = dist; closest = cell; }
                                            }
                                        }
                                        if (closest != null) {
                                            closest.add(px, pz, windSpeedMph);
                                        } else {
                                            StormCell newCell = new StormCell();
                                            newCell.add(px, pz, windSpeedMph);
                                            activeCells.add(newCell);
                                        }
                                    }
                                }
                            }

                            // In velocity modes the colour comes from velMap; if it is null every
                            // lookup is the sentinel and nothing is drawn, though reflectivity
                            // still masks.
                            Map<Long, Float> activeMap = isVel ? velMap : refMap;
                            float val = getMapValue(activeMap, x, z, res, grid);
                            // Storm motion is removed only from real samples, not from the -999
                            // sentinel.
                            if (currentMode == RadarMode.VELOCITY_SRM && val != -999f && isVel) val -= stormMotion;

                            float[] color = resolveColor(val, isVel);
                            if (color[3] <= 0.0f) continue;

                            // Cell offsets are relative to the radar, so the radar position is
                            // added to reach world coordinates, and half a step centres the quad
                            // on the sample.
                            float drawX = (float)radarX + px - step/2f;
                            float drawZ = (float)radarZ + pz - step/2f;

                            // Four corners in order top-left, bottom-left, bottom-right,
                            // top-right, one quad per sample.
                            buffer.addVertex(matrix, drawX, drawZ, 0).setColor(color[0], color[1], color[2], color[3]);
                            buffer.addVertex(matrix, drawX, drawZ+step, 0).setColor(color[0], color[1], color[2], color[3]);
                            buffer.addVertex(matrix, drawX+step, drawZ+step, 0).setColor(color[0], color[1], color[2], color[3]);
                            buffer.addVertex(matrix, drawX+step, drawZ, 0).setColor(color[0], color[1], color[2], color[3]);
                        }
                    }
                    // All samples go to the GPU in one draw call.
                    BufferUploader.drawWithShader(buffer.buildOrThrow());

                    // Each new cell is matched to the nearest cell from the last live frame within
                    // 1500 blocks. Its heading becomes the unit vector of the centre shift, so a
                    // move of (3,4) gives (0.6,0.8); a shift of 0.1 blocks or less keeps the old
                    // heading, and an unmatched cell keeps the default.
                    for (StormCell cell : activeCells) {
                        StormCell prev = null;
                        float closestDist = Float.MAX_VALUE;
                        for (StormCell p : PREVIOUS_CELLS) {
                            float d = getDistance(cell.getCenterX(), cell.getCenterZ(), p.getCenterX(), p.getCenterZ());
                            if (d < closestDist && d < 1500) { 
                                closestDist = d;
                                prev = p;
                            }
                        }

                        if (prev != null) {
                            float mvX = cell.getCenterX() - prev.getCenterX();
                            float mvZ = cell.getCenterZ() - prev.getCenterZ();
                            float len = (float)Math.sqrt(mvX*mvX + mvZ*mvZ);
                            
                            if (len > 0.1f) {
                                cell.dx = mvX / len;
                                cell.dz = mvZ / len;
                            } else {
                                cell.dx = prev.dx; cell.dz = prev.dz;
                            }
                        }
                    }
                }

                // Radar Player Icon
                Tesselator tessP = Tesselator.getInstance(); 
                g.pose().pushPose(); 
                    // The icon is placed at the player's world position, then the world scale is
                    // undone so it keeps a fixed pixel size at any zoom.
                    g.pose().translate(player.getX(), player.getZ(), 0); 
                    g.pose().scale(1.0f/scale, 1.0f/scale, 1.0f); 
                    // Turned by the player's yaw plus 180 degrees; the tip is the vertex at
                    // (0,-6).
                    g.pose().mulPose(Axis.ZP.rotationDegrees(player.getYRot() + 180f));
                    BufferBuilder bufferP = tessP.begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION_COLOR); 
                    Matrix4f matP = g.pose().last().pose();
                    bufferP.addVertex(matP, 0, -6, 0).setColor(1f, 1f, 1f, 1f);
                    bufferP.addVertex(matP, -4, 4, 0).setColor(1f, 1f, 1f, 1f);
                    bufferP.addVertex(matP, 4, 4, 0).setColor(1f, 1f, 1f, 1f);
                    BufferUploader.drawWithShader(bufferP.buildOrThrow());
                    // A smaller green triangle is drawn over the white one with the same matrix,
                    // leaving a white outline.
                    bufferP = tessP.begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION_COLOR);
                    bufferP.addVertex(matP, 0, -4, 0).setColor(0f, 1f, 0f, 1f);
                    bufferP.addVertex(matP, -2, 2, 0).setColor(0f, 1f, 0f, 1f);
                    bufferP.addVertex(matP, 2, 2, 0).setColor(0f, 1f, 0f, 1f);
                    BufferUploader.drawWithShader(bufferP.buildOrThrow());
                g.pose().popPose(); 

                // Draw Radar Station Icon
                g.pose().pushPose(); 
                    // A fixed-size magenta square marks the radar block's centre, kept at constant
                    // pixel size the same way as the player icon.
                    g.pose().translate(radarX, radarZ, 0); 
                    g.pose().scale(1.0f/scale, 1.0f/scale, 1.0f); 
                    Matrix4f matR = g.pose().last().pose();
                    BufferBuilder bufferR = tessP.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR); 
                    bufferR.addVertex(matR, -3, -3, 0).setColor(1f, 0f, 1f, 1f); 
                    bufferR.addVertex(matR, -3, 3, 0).setColor(1f, 0f, 1f, 1f); 
                    bufferR.addVertex(matR, 3, 3, 0).setColor(1f, 0f, 1f, 1f); 
                    bufferR.addVertex(matR, 3, -3, 0).setColor(1f, 0f, 1f, 1f); 
                    BufferUploader.drawWithShader(bufferR.buildOrThrow());
                g.pose().popPose();

                // Ends the world transform; later drawing is in screen pixels.
                g.pose().popPose();
            g.disableScissor();
            
            if (showPolygons) {
                // Drawn after the scissor ends, so polygons are not clipped to the map square;
                // cell coordinates are radar-relative, so the radar's offset from the view is
                // passed along.
                Polygon.drawWarnings(g, activeCells, cx, cy, scale, 0, 0, (radarX - viewX), (radarZ - viewZ));
            }

        if (isPlaybackMode) {
            int pbWidth = 300;
            int pbX = cx - (pbWidth/2);
            int pbY = y0 - 15; 
            g.fill(pbX, pbY, pbX + pbWidth, pbY + 4, 0xFF444444); 
            if (!FRAME_HISTORY.isEmpty()) {
                // Fraction of the way through the history: index 7 of 15 frames gives 7/14, 150 of
                // 300 pixels. With one frame this is 0/0, NaN, which casts to 0.
                float progressPct = (float)playbackIndex / (FRAME_HISTORY.size() - 1);
                int progressPx = (int)(pbWidth * progressPct);
                g.fill(pbX, pbY, pbX + progressPx, pbY + 4, 0xFF00FFFF); 
                g.fill(pbX + progressPx - 3, pbY - 2, pbX + progressPx + 3, pbY + 6, 0xFFFFFFFF); 
            }
            int pbAlpha = (int)(155 + 100 * pulse);
            g.drawString(font, "■ PLAYBACK (" + (playbackIndex + 1) + "/" + FRAME_HISTORY.size() + ")", pbX - 130, pbY - 3, (pbAlpha << 24) | 0xFFFF);
        } else {
            int liveAlpha = (int)(155 + 100 * pulse);
            g.drawString(font, "● LIVE", width-45, 15, (liveAlpha << 24)|0xFF0000);
            g.drawString(font, "Status: Receiving Data", width-120, height-35, 0x00FF00); 
        }

        // Tracking history is only refreshed from live data with something on radar, so playback
        // and empty scans leave the previous cells for the next comparison.
        if (!isPlaybackMode && canDrawRadar) {
            PREVIOUS_CELLS.clear();
            PREVIOUS_CELLS.addAll(activeCells);
        }
        // Each live frame lists one warning per cell, none when the sky is clear; tornado
        // warnings start at 85 mph.
        if (!isPlaybackMode) {
            TORNADO_LOG.clear();
            for (StormCell cell : activeCells) {
                // Because getEFRating needs more than 85, a cell at exactly 85 mph is a tornado
                // warning rated EF0; at 90 mph it is rated EF1.
                boolean isTornado = cell.maxWindSpeed >= 85f;
                String warning = isTornado ? "TORNADO WARNING" : "SEVERE T-STORM WARNING";
                // Speeds are rounded for display; 67.1 mph shows as 67 mph.
                TORNADO_LOG.add(new TornadoLogEntry(warning + " - " + Math.round(cell.maxWindSpeed) + " mph", getEFRating(cell.maxWindSpeed), isTornado));
            }
        }

        if (showLog) {
             int logBoxWidth = 320;
             // The backing box grows 12 pixels per entry: three entries end it at 15 + 36 + 12 =
             // 63.
             g.fill(width - logBoxWidth, 10, width-10, 15 + TORNADO_LOG.size() * 12 + 12, 0x88000000);
             g.drawString(font, "§eActive Warnings:", width - logBoxWidth + 5, 15, 0xFFFFFF);
             for (int i = 0; i < TORNADO_LOG.size(); i++) {
                 TornadoLogEntry entry = TORNADO_LOG.get(i);
                 // Tornado entries take their EF colour; others are amber.
                 int color = entry.isTornado ? getEFColorInt(entry.maxEF) : 0xFFC000;
                 g.drawString(font, entry.message, width - logBoxWidth + 5, 30 + i * 12, color);
             }
        }

        drawColorLegend(g);
        g.drawString(font, "Scans: " + scansCompleted, width-100, height-50, 0xCCCCCC);
        // Velocity titles use the enum constant's name(), such as VELOCITY_SRM, not the label
        // field.
        String title = (currentMode == RadarMode.REFLECTIVITY) ? "§eREFLECTIVITY (dBZ)" : "§b"+currentMode.name()+" (m/s)";
        g.drawString(font, title, 10, 10, 0xFFFFFF);

        super.render(g,mouseX,mouseY,pt);
    }

    /**
     * Draws a bar of 60 swatches, one per table entry, 200/60 pixels each; start and end of each
     * swatch are truncated the same way, so neighbours meet without gaps. The opaque alpha is
     * added because the tables hold plain RGB.
     */
    private void drawColorLegend(GuiGraphics g) {
        int legendWidth = 200;
        int legendHeight = 10;
        int startX = width / 2 - legendWidth / 2;
        int startY = height - 25;
        g.fill(startX - 2, startY - 12, startX + legendWidth + 2, startY + legendHeight + 2, 0xAA000000);

        int[] activeColors = (currentMode != RadarMode.REFLECTIVITY) ? getActiveVelocityColors() : getActiveReflectivityColors();

        if (currentMode != RadarMode.REFLECTIVITY) g.drawCenteredString(font, "Inbound (Blue)        0        Outbound (Red)", width/2, startY - 10, 0xFFFFFF);
        else g.drawCenteredString(font, "Light Rain        Severe        TVS", width/2, startY - 10, 0xFFFFFF);

        float stepX = legendWidth / 60f;
        for(int i = 0; i < 60; i++) {
            int hex = activeColors[i];
            g.fill((int)(startX + i * stepX), startY, (int)(startX + (i+1) * stepX), startY + legendHeight, 0xFF000000 | hex);
        }
    }

    /**
     * Unknown ratings draw white.
     */
    private int getEFColorInt(int ef) {
        switch(ef) {
            case 0: return 0x00FFFF; case 1: return 0x00FF00; case 2: return 0xFFFF00;
            case 3: return 0xFF8000; case 4: return 0xFF0000; case 5: return 0xFF00FF;
            default: return 0xFFFFFF;
        }
    }

    // Enhanced Fujita bands in mph: EF0 65-85, EF1 86-110, EF2 111-135, EF3 136-165, EF4 166-200,
    // EF5 above 200; slower winds count as 0.
    private int getEFRating(float windMph) {
        if (windMph > 200) return 5;
        if (windMph > 165) return 4;
        if (windMph > 135) return 3;
        if (windMph > 110) return 2;
        if (windMph > 85) return 1;
        return 0;
    }

    /**
     * Straight-line distance in the X-Z plane.
     */
    private float getDistance(float x1, float z1, float x2, float z2) { return (float)Math.sqrt(Math.pow(x1-x2, 2) + Math.pow(z1-z2, 2)); }

    @Override
public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
    // Dragging does nothing beyond the default Screen handling; the map is not panned.
    return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
}

/**
 * Each notch multiplies or divides zoom by 1.2, so 0.3 becomes 0.36 or 0.25.
 */
public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
    // Change the zoom variable directly
    if (scrollY > 0) {
        zoom *= 1.2;
    } else if (scrollY < 0) {
        zoom /= 1.2;
    }
    // Clamp the zoom so it doesn't flip or disappear
    zoom = Math.max(0.005, Math.min(zoom, 10.0)); 
    // Returning true marks the scroll as handled wherever the pointer is.
    return true;
}

@Override
public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
    if (keyCode == 86) { // 86 is 'V'
        // Cycles the mode the same way as the Mode button; any other key goes to the default
        // Screen handling.
        int next = (currentMode.ordinal() + 1) % RadarMode.values().length;
        currentMode = RadarMode.values()[next];
        return true;
    }

    return super.keyPressed(keyCode, scanCode, modifiers);
}
    /**
     * One line of the warnings panel; maxEF picks the colour only when isTornado is set.
     */
    public static class TornadoLogEntry { public String message; public int maxEF; public boolean isTornado;
        public TornadoLogEntry(String m, int e, boolean t) { message=m; maxEF=e; isTornado=t; } }

    /**
     * Collects shear points in radar-relative block coordinates: the bounding box, the peak wind
     * in mph, and a heading (dx, dz) that starts diagonal toward +X and -Z until tracking replaces
     * it.
     */
    public static class StormCell {
        public float minX = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
        public float maxX = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
        public float maxWindSpeed = 0; 
        public float dx = 0.707f, dz = -0.707f; 
        List<float[]> points = new ArrayList<>();
        void add(float x, float z, float wind) {
            minX = Math.min(minX, x); minZ = Math.min(minZ, z);
            maxX = Math.max(maxX, x); maxZ = Math.max(maxZ, z);
            maxWindSpeed = Math.max(maxWindSpeed, wind);
            points.add(new float[]{x, z});
        }
        /**
         * The centre is the middle of the bounding box, not the mean of points: (0,0), (10,0) and
         * (2,4) give (5,2).
         */
        public float getCenterX() { return (minX + maxX) / 2f; }
        public float getCenterZ() { return (minZ + maxZ) / 2f; }
    }

    /**
     * Holds the reflectivity and velocity maps of one saved scan, keyed as in getMapValue.
     */
    public static class RadarFrame {
        public Map<Long, Float> reflectivity; public Map<Long, Float> velocity;
        public RadarFrame(Map<Long, Float> ref, Map<Long, Float> vel) { reflectivity = ref; velocity = vel; }
    }
}
