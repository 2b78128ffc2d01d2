package org.r.lwm;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Turns a clicked TV to the next of its six facings.
 */
public class RotateStickItem extends Item {
    public RotateStickItem(Properties properties) { super(properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockState state = level.getBlockState(context.getClickedPos());
        if (!(state.getBlock() instanceof TvBlock)) return InteractionResult.PASS;
        // The server changes the block; the client just reports success.
        if (!level.isClientSide) {
            level.setBlock(context.getClickedPos(), state.cycle(TvBlock.FACING), 3);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
