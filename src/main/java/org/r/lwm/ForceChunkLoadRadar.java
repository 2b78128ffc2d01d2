/*
 * Pins or releases the server chunk that holds a given block position so it stays loaded, and
 * prints the chunk coordinates to standard output; both methods do nothing on a client-side level.
 */
package org.r.lwm;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ForceChunkLoadRadar {

    public static void forceLoad(Level level, BlockPos pos) {
        // Block coordinates become chunk coordinates through ChunkPos, so every position inside
        // the same 16 by 16 column maps to the one chunk that is forced or released.
        if (!level.isClientSide && level instanceof ServerLevel serverLevel) {
            ChunkPos chunkPos = new ChunkPos(pos);
            serverLevel.setChunkForced(chunkPos.x, chunkPos.z, true);
            System.out.println("[LWM] Radar chunk force-loaded at: " + chunkPos.x + ", " + chunkPos.z);
        }
    }

    public static void unforceLoad(Level level, BlockPos pos) {
        if (!level.isClientSide && level instanceof ServerLevel serverLevel) {
            ChunkPos chunkPos = new ChunkPos(pos);
            serverLevel.setChunkForced(chunkPos.x, chunkPos.z, false);
            System.out.println("[LWM] Radar chunk un-forced at: " + chunkPos.x + ", " + chunkPos.z);
        }
    }
}
