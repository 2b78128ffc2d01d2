/*
 * Checks the mobile radar item: shift-clicking a radar block or a weather station sets the tracker
 * links with a sound and a chat message, plain use opens the tracker screen or warns when no radar
 * is linked, and other clicks pass. On a server the shift-click force-loads the radar's chunk and
 * leaves the client-side link unset, and unforcing by any position in that chunk releases it.
 */
package org.r.lwm;

import static org.junit.jupiter.api.Assertions.*;

import dev.protomanly.pmweather.block.MetarBlock;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.Test;

class WeatherRadarItemTest {
    private final ClientLevel level = Game.reset();
    private final Player player = Game.MC.player;
    private final WeatherRadarItem item = Lwm.MOBILE_RADAR.get();

    @Test
    void shiftUseLinksRadarAndStationThenUseOpensTracker() {
        BlockPos radar = new BlockPos(0, 65, 0);
        BlockPos station = new BlockPos(3, 65, 0);
        Game.radar(level, radar);
        level.setBlock(station, new MetarBlock(BlockBehaviour.Properties.of()).defaultBlockState(), 3);
        player.setShiftKeyDown(true);

        assertEquals(InteractionResult.SUCCESS, item.useOn(Game.click(player, radar, Direction.UP)));
        assertEquals(radar, TornadoTrackerEvent.LINKED_RADAR);
        // The first recorded sound is the experience-orb pickup that confirms the link.
        assertEquals(SoundEvents.EXPERIENCE_ORB_PICKUP, player.sounds.get(0));
        assertEquals("§a[LWM] Linked to Radar Block!", player.messages.get(0).getString());

        assertEquals(InteractionResult.SUCCESS, item.useOn(Game.click(player, station, Direction.UP)));
        assertEquals(station, TornadoTrackerEvent.LINKED_STATION);
        assertEquals("§b[LWM] Linked to Weather Station! (Live SPC updates enabled)", player.messages.get(1).getString());

        player.setShiftKeyDown(false);
        // With a radar linked, plain use opens the screen and adds no third message.
        assertEquals(InteractionResult.SUCCESS, item.use(level, player, InteractionHand.MAIN_HAND).getResult());
        assertInstanceOf(TornadoTrackerScreen.class, Game.MC.screen);
        assertEquals(2, player.messages.size());
    }

    @Test
    void plainClicksOtherBlocksAndShiftUseStayPassive() {
        BlockPos grass = new BlockPos(0, 64, 0);
        Game.ground(level, 0);
        // Without shift nothing links, and shift-clicking an ordinary block passes as well.
        assertEquals(InteractionResult.PASS, item.useOn(Game.click(player, grass, Direction.UP)));
        player.setShiftKeyDown(true);
        assertEquals(InteractionResult.PASS, item.useOn(Game.click(player, grass, Direction.UP)));
        BlockPos radar = new BlockPos(0, 65, 0);
        Game.radar(level, radar);
        player.setShiftKeyDown(false);
        // Even on a radar block, a click without shift does not link.
        assertEquals(InteractionResult.PASS, item.useOn(Game.click(player, radar, Direction.UP)));

        player.setShiftKeyDown(true);
        // Shift-use in the air opens no screen, sets no link and sends no warning.
        item.use(level, player, InteractionHand.MAIN_HAND);
        assertNull(Game.MC.screen);
        assertNull(TornadoTrackerEvent.LINKED_RADAR);
        assertTrue(player.messages.isEmpty());
    }

    @Test
    void useWithNoRadarLinkedWarns() {
        item.use(level, player, InteractionHand.MAIN_HAND);
        assertEquals("§c[LWM] Warning: No Radar linked. Shift + Right-click a Radar block to connect.", player.messages.get(0).getString());
    }

    @Test
    void serverShiftUseForceLoadsTheRadarChunkAndUnforceReleasesIt() {
        ServerLevel server = new ServerLevel();
        Player serverPlayer = new Player(server) {};
        serverPlayer.setShiftKeyDown(true);
        BlockPos radar = new BlockPos(-20, 70, 40);
        Game.radar(server, radar);

        assertEquals(InteractionResult.CONSUME, item.useOn(Game.click(serverPlayer, radar, Direction.UP)));
        // Chunks are 16 blocks wide, so block x -20 and z 40 fall in chunk (-2, 2): floor(-20 /
        // 16) = -2 and floor(40 / 16) = 2.
        long chunk = ChunkPos.asLong(-2, 2);
        assertTrue(server.getForcedChunks().contains(chunk));
        assertNull(TornadoTrackerEvent.LINKED_RADAR);

        // (-32, 47) lies in the same chunk (-2, 2), so the release is keyed by chunk, not by the
        // exact block.
        ForceChunkLoadRadar.unforceLoad(server, new BlockPos(-32, 0, 47));
        assertTrue(server.getForcedChunks().isEmpty());
    }
}
