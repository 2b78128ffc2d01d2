// Stand-in for Minecraft 1.21.1's BlockBehaviour: a block's properties and its plain use.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** A click with an empty hand, or with an item that passed. */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    /** Only the map colour is kept: the stand-in neither breaks nor draws blocks. */
    public static class Properties {
        MapColor mapColor = MapColor.NONE;

        public static Properties of() { return new Properties(); }
        public Properties mapColor(MapColor mapColor) { this.mapColor = mapColor; return this; }
        public Properties strength(float strength) { return this; }
        public Properties noOcclusion() { return this; }
    }
}
