/*
 * A block entity that holds no data and ties each laptop block to the registered laptop type.
 */
package org.r.lwm;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LaptopBlockEntity extends BlockEntity {
    public LaptopBlockEntity(BlockPos pos, BlockState state) {
        super(Lwm.LAPTOP_BLOCK_ENTITY.get(), pos, state);
    }
}
