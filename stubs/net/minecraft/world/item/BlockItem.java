// Stand-in for Minecraft 1.21.1's BlockItem: places its block where the player clicked.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Sets the state without Minecraft's checks that the spot can be replaced, and without its
        // sound or shrinking the stack.
        BlockPlaceContext placeContext = new BlockPlaceContext(context);
        BlockState state = block.getStateForPlacement(placeContext);
        if (state == null) return InteractionResult.FAIL;
        placeContext.getLevel().setBlock(placeContext.getClickedPos(), state, 11);
        return InteractionResult.sidedSuccess(placeContext.getLevel().isClientSide);
    }
}
