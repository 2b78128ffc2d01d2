// Stand-in for Minecraft 1.21.1's LevelChunk: the blocks of one chunk by column, and its block
// entities. Air is simply not stored.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk {
    private final Level level;
    private final Map<Integer, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public LevelChunk(Level level) { this.level = level; }

    private TreeMap<Integer, BlockState> column(int x, int z) { return columns.computeIfAbsent((x & 15) + (z & 15) * 16, k -> new TreeMap<>()); }

    public BlockState getBlockState(BlockPos pos) {
        return column(pos.getX(), pos.getZ()).getOrDefault(pos.getY(), Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * A block entity stays while its block does, taking the new state (a turned TV keeps its
     * settings); a new block that is an EntityBlock gets a new one.
     */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        BlockState old = getBlockState(pos);
        if (state.getBlock() == Blocks.AIR) column(pos.getX(), pos.getZ()).remove(pos.getY());
        else column(pos.getX(), pos.getZ()).put(pos.getY(), state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && old.getBlock() == state.getBlock()) {
            be.setBlockState(state);
        } else {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                be = entityBlock.newBlockEntity(pos, state);
                be.setLevel(level);
                blockEntities.put(pos, be);
            }
        }
        return old;
    }

    /** The first free height above the column's top block (x and z are local, 0 to 15). */
    public int getHeight(Heightmap.Types type, int x, int z) {
        TreeMap<Integer, BlockState> column = column(x, z);
        return column.isEmpty() ? level.getMinBuildHeight() : column.lastKey() + 1;
    }
}
