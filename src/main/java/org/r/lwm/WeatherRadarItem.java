/*
 * Handheld tool item that links the player to a radar or weather-station block and opens the
 * tracker screen. A sneaking use on a block identifies it by substring matches on the class names
 * of the block and its block entity, and stores the clicked position in static fields of
 * TornadoTrackerEvent. A non-sneaking use in the air opens TornadoTrackerScreen on the client and
 * warns if no radar position is stored yet.
 */
package org.r.lwm;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public class WeatherRadarItem extends Item {
    public WeatherRadarItem(Properties properties) { super(properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        BlockPos pos = context.getClickedPos();

        // Only link if the player is holding shift
        if (player != null && player.isShiftKeyDown()) {
            Block block = level.getBlockState(pos).getBlock();
            BlockEntity be = level.getBlockEntity(pos);
            
            String className = block.getClass().getName();
            // With no block entity, the radar test depends on the block's class name alone.
            String beClassName = be != null ? be.getClass().getName() : "";

            // Check if they clicked a Radar
            if (className.contains("Radar") || beClassName.contains("Radar")) {
                // The link is stored in a client-side static, so only the client sets it; the
                // server force-loads the radar's chunk so it keeps scanning with no player near.
                if (level.isClientSide) {
                    TornadoTrackerEvent.LINKED_RADAR = pos;
                    player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.5f, 1.0f);
                    player.displayClientMessage(Component.literal("§a[LWM] Linked to Radar Block!"), true);
                } else {
                    ForceChunkLoadRadar.forceLoad(level, pos);
                }
                return InteractionResult.sidedSuccess(level.isClientSide);
            }
            
            // Check if they clicked a Weather Station
            if (className.contains("MetarBlock") || className.contains("Station")) {
                if (level.isClientSide) {
                    TornadoTrackerEvent.LINKED_STATION = pos;
                    player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.5f, 1.0f);
                    player.displayClientMessage(Component.literal("§b[LWM] Linked to Weather Station! (Live SPC updates enabled)"), true);
                }
                return InteractionResult.sidedSuccess(level.isClientSide);
            }
        }
        // Returned when the player is not sneaking or when neither test matches, so the click
        // falls through to normal block handling.
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide && !player.isShiftKeyDown()) {
            Minecraft.getInstance().setScreen(new TornadoTrackerScreen(null));
            
            // Warn the player if they forgot to link the radar
            if (TornadoTrackerEvent.LINKED_RADAR == null) {
                player.displayClientMessage(Component.literal("§c[LWM] Warning: No Radar linked. Shift + Right-click a Radar block to connect."), true);
            }
        }
        // Reported as success whether or not a screen was opened, including for a sneaking use and
        // on the server.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
