package org.r.lwm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Cycles the mode of a clicked TV wall, and on shift-use links a weather station for the TV
 * calendar's live outlook.
 */
public class RemoteItem extends Item {
    public RemoteItem(Properties properties) { super(properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        BlockPos pos = context.getClickedPos();

        // The station link is the same client-side static that the weather radar item sets.
        if (player != null && player.isShiftKeyDown() && level.getBlockState(pos).getBlock().getClass().getName().contains("MetarBlock")) {
            if (level.isClientSide) {
                TornadoTrackerEvent.LINKED_STATION = pos;
                player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.5f, 1.0f);
                player.displayClientMessage(Component.literal("§b[LWM] Remote linked to Weather Station!"), true);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        // The mode lives on the wall's origin, which the server changes and syncs to clients.
        if (level.getBlockEntity(pos) instanceof TvBlockEntity tv) {
            if (!level.isClientSide) tv.cycleMode();
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return InteractionResult.PASS;
    }
}
