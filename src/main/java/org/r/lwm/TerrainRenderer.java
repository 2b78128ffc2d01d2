package org.r.lwm;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;

public class TerrainRenderer {

    /**
     * Each value holds 256 packed ABGR colours for one chunk, keyed by ChunkPos.asLong. The map is
     * concurrent because it is read and written from separate calls.
     */
    public static final Map<Long, int[]> CHUNK_CACHE = new ConcurrentHashMap<>();

    // Scan cursor in chunks relative to the center, sweeping -32..32 on both axes
    private static int mapScanOffsetX = -32;
    private static int mapScanOffsetZ = -32;

    /**
     * Scans chunks centered around the radar scan location and constructs pixel color tables.
     */
    public static void tickTerrain(Minecraft mc, BlockPos center) {
        // There is nothing to scan without a loaded client level.
        if (mc.level == null) return;
        int rCX = center.getX() >> 4;
        int rCZ = center.getZ() >> 4;
        int chunksProcessed = 0;

        // Scanning at most 24 chunks per call spreads the 65x65 chunk sweep over about 177 calls.
        while (chunksProcessed < 24) { // At most 24 chunks per call
            int cx = rCX + mapScanOffsetX;
            int cz = rCZ + mapScanOffsetZ;

            // Unloaded chunks are skipped, and any earlier cache entry for them is kept.
            if (mc.level.getChunkSource().hasChunk(cx, cz)) {
                long key = ChunkPos.asLong(cx, cz);
                int[] colors = new int[256];

                for (int i = 0; i < 256; i++) {
                    // Index i is laid out row-major with x fastest: i = localX + localZ * 16,
                    // which matches the lookup in updateMapTexture.
                    int bx = (cx << 4) + (i % 16);
                    int bz = (cz << 4) + (i / 16);

                    BlockPos pos = new BlockPos(bx, 0, bz);
                    // The block below the motion-blocking heightmap top is the surface block that
                    // gets sampled.
                    BlockPos top = mc.level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos);

                    // Grab standard Minecraft color terrain data
                    int col = mc.level.getBlockState(top.below()).getMapColor(mc.level, top.below()).col;
                    // A map colour of 0 (none) is replaced with dark grey so it does not show as
                    // pure black.
                    if (col == 0) col = 0x222222;

                    // Darken to 60% and pack as ABGR for NativeImage
                    int r = (int)(((col >> 16) & 0xFF) * 0.6f);
                    int g = (int)(((col >> 8) & 0xFF) * 0.6f);
                    int b = (int)((col & 0xFF) * 0.6f);
                    // NativeImage wants ABGR with alpha in the top byte. For example, 0xFF8040
                    // darkens to r=153, g=76, b=38.
                    colors[i] = 0xFF<<24|(b<<16)|(g<<8)|r;
                }
                CHUNK_CACHE.put(key, colors);
            }

            mapScanOffsetX++;
            // The cursor wraps x first, then z, and restarts at -32,-32 after 32,32; it is kept
            // relative to the centre, so it follows the centre when it moves.
            if (mapScanOffsetX > 32) {
                mapScanOffsetX = -32;
                mapScanOffsetZ++;
                if (mapScanOffsetZ > 32) mapScanOffsetZ = -32;
            }
            chunksProcessed++;
        }
    }

    /**
     * Fills a 256x256 NativeImage from the chunk cache for the current view, zoom and pan.
     */
    public static void updateMapTexture(NativeImage pixels, double viewX, double viewZ, double zoom, double panX, double panY) {
        // Every one of the 256x256 pixels is rewritten on each call; cached chunks only supply
        // colours.
        if (pixels == null) return;

        for (int x = 0; x < 256; x++) {
            for (int z = 0; z < 256; z++) {
                // Reverse-map from texture UV space to world coordinates given current zoom/pan
                int wx = (int) Math.floor(viewX + ((x - 128) / zoom) - panX);
                int wz = (int) Math.floor(viewZ + ((z - 128) / zoom) - panY);

                // Shifting by 4 floors negative coordinates correctly, and masking with 0xF gives
                // the local 0-15 offset inside the chunk.
                long cKey = ChunkPos.asLong(wx >> 4, wz >> 4);
                int[] cache = CHUNK_CACHE.get(cKey);

                // Dark grey backdrop for chunks that have not been scanned
                int pixelColor = 0xFF101010;

                if (cache != null) {
                    pixelColor = cache[((wx & 0xF) + (wz & 0xF) * 16)];
                }

                pixels.setPixelRGBA(x, z, pixelColor);
            }
        }
    }
}
