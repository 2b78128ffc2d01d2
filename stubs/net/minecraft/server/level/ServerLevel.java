// Stand-in for Minecraft 1.21.1's ServerLevel: a server world that keeps its force-loaded chunks.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final Set<Long> forcedChunks = new HashSet<>();

    public ServerLevel() { super(false); }

    /** Returns whether the chunk's forced state changed. */
    public boolean setChunkForced(int x, int z, boolean add) {
        long key = ChunkPos.asLong(x, z);
        return add ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    public Set<Long> getForcedChunks() { return forcedChunks; }
}
