/*
 * Builds a world with one grass block on the (0, 0) column of each chunk and drives
 * TerrainRenderer.tickTerrain around (8, 65, 8). The test checks that chunks are cached 24 per
 * tick until a 65 by 65 square is full, how cached colours are packed, where updateMapTexture
 * places them at different arguments, and that a later pass picks up a changed block.
 */
package org.r.lwm;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import org.junit.jupiter.api.Test;

class TerrainRendererTest {

    @Test
    void scansLoadedChunksAFewPerTickAndFillsTheMap() {
        ClientLevel level = Game.reset();
        for (int cx = -32; cx <= 33; cx++) {
            // Chunk x runs to 33, one past the square, so that the cache can be shown to leave it
            // out.
            for (int cz = -32; cz <= 32; cz++) level.setBlock(new BlockPos(cx * 16, 64, cz * 16), Game.GRASS.defaultBlockState(), 3);
        }
        BlockPos center = new BlockPos(8, 65, 8);
        TerrainRenderer.tickTerrain(Game.MC, center);
        assertEquals(24, TerrainRenderer.CHUNK_CACHE.size());
        // The first tick plus 176 more makes 177 ticks; 176 * 24 = 4224 falls one chunk short of
        // 65 * 65 = 4225, while 177 * 24 = 4248 covers the whole square.
        for (int i = 0; i < 176; i++) TerrainRenderer.tickTerrain(Game.MC, center);
        assertEquals(65 * 65, TerrainRenderer.CHUNK_CACHE.size());
        // Chunk x 33 lies outside -32..32, so it is never scanned.
        assertFalse(TerrainRenderer.CHUNK_CACHE.containsKey(ChunkPos.asLong(33, 0)));
        // Grass 0x7FB238 at 60% packs as ABGR; an empty column (colour 0) shows dark grey 0x222222 at 60%.
        int[] colors = TerrainRenderer.CHUNK_CACHE.get(ChunkPos.asLong(0, 0));
        assertEquals(0xFF216A4C, colors[0]);
        assertEquals(0xFF141414, colors[1]);

        NativeImage image = new NativeImage(256, 256, false);
        // With these arguments, the grass column lands at pixel (127, 128) and its empty neighbour
        // at (128, 128).
        TerrainRenderer.updateMapTexture(image, 0, 0, 1, -1, 0);
        assertEquals(0xFF216A4C, image.getPixelRGBA(127, 128));
        assertEquals(0xFF141414, image.getPixelRGBA(128, 128));
        // West of x=0 a pixel shows the column it lies over, not the one east of it.
        TerrainRenderer.updateMapTexture(image, 0, 0, 10, 0, 0);
        assertEquals(0xFF141414, image.getPixelRGBA(127, 128));
        assertEquals(0xFF216A4C, image.getPixelRGBA(128, 128));
        TerrainRenderer.updateMapTexture(image, 0, 0, 0.1, 0, 0);
        // At 0.1 the corner pixel is 0xFF101010, a different grey from the cached empty colour
        // 0xFF141414.
        assertEquals(0xFF101010, image.getPixelRGBA(0, 0));

        // The scan wraps round and picks up what changed since.
        level.setBlock(new BlockPos(0, 65, 0), new Block(BlockBehaviour.Properties.of().mapColor(MapColor.STONE)).defaultBlockState(), 3);
        // Another 177 ticks make a full pass over the 4225 chunks, so chunk (0, 0) is scanned
        // again.
        for (int i = 0; i < 177; i++) TerrainRenderer.tickTerrain(Game.MC, center);
        // The stone at y = 65 now tops the column: the stone map colour 0x707070 at 60% truncates
        // to 0x43 in each channel.
        assertEquals(0xFF434343, TerrainRenderer.CHUNK_CACHE.get(ChunkPos.asLong(0, 0))[0]);
    }
}
