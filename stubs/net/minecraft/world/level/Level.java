// Stand-in for Minecraft 1.21.1's Level: a world of chunks with block states, block entities, its
// clocks and one dimension. A chunk is loaded once the game has set a block in it.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    private final ChunkSource chunkSource = new ChunkSource(this);
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};
    private long gameTime;
    private long dayTime;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public HolderLookup.Provider registryAccess() { return registries; }
    public ChunkSource getChunkSource() { return chunkSource; }
    public int getMinBuildHeight() { return -64; }

    public long getGameTime() { return gameTime; }
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    private LevelChunk chunkAt(BlockPos pos, boolean load) { return chunkSource.getChunk(pos.getX() >> 4, pos.getZ() >> 4, load); }

    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunkAt(pos, false);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunkAt(pos, false);
        return chunk == null ? null : chunk.getBlockEntity(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        chunkAt(pos, true).setBlockState(pos, state, false);
        return true;
    }

    /** The position above the column's top block, at the first free height. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        LevelChunk chunk = chunkAt(pos, false);
        int y = chunk == null ? getMinBuildHeight() : chunk.getHeight(type, pos.getX() & 15, pos.getZ() & 15);
        return new BlockPos(pos.getX(), y, pos.getZ());
    }

    /** With no network here, the client is never told; the block's state is already in this level. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
}
