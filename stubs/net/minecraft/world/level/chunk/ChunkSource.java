// Stand-in for Minecraft 1.21.1's ChunkSource: the loaded chunks of a level.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ChunkSource {
    private final Level level;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public ChunkSource(Level level) { this.level = level; }

    public boolean hasChunk(int x, int z) { return chunks.containsKey(ChunkPos.asLong(x, z)); }

    /** With load false an unloaded chunk gives null; with load true it is made, empty. */
    public LevelChunk getChunk(int x, int z, boolean load) {
        return load ? chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(level)) : chunks.get(ChunkPos.asLong(x, z));
    }
}
