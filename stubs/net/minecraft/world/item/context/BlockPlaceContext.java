// Stand-in for Minecraft 1.21.1's BlockPlaceContext: placing a block against the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) { super(context.getLevel(), context.getPlayer(), context.getHand(), context.getHitResult()); }

    /** The position next to the clicked face, where the block goes. */
    @Override
    public BlockPos getClickedPos() { return getHitResult().getBlockPos().relative(getClickedFace()); }
}
