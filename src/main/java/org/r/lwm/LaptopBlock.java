/*
 * A block that carries a LaptopBlockEntity and, when used with an empty hand, shows the laptop
 * home screen on the client.
 */
package org.r.lwm;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.r.lwm.client.LaptopScreen;

public class LaptopBlock extends Block implements EntityBlock {
    public LaptopBlock(Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed laptop gets its own LaptopBlockEntity, bound to the registered laptop type.
        return new LaptopBlockEntity(pos, state);
    }

    // The laptop's screens are client-side only, so only the client opens the home screen.
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (level.isClientSide) {
            Minecraft.getInstance().setScreen(new LaptopScreen());
        }
        // Success is reported on both sides; the client, which opened the screen, gets SUCCESS and
        // the server gets CONSUME, so no other handling runs.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
