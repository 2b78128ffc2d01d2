/*
 * Exercises the TV block, its block entity, the remote and the rotate stick against a test client
 * level that each test instance resets. One helper places a TV with a given facing and returns its
 * entity; another renders it and measures its backing quad to tell which TV of a wall draws the
 * joined screen. The tests cover placing a TV, the notice, radar image and calendar views,
 * storm-relative velocity colours, how touching TVs with one facing join, saving, loading and
 * syncing the mode and links, the remote's wall-wide mode cycle and station linking, and turning a
 * TV while it keeps its entity and mode.
 */
package org.r.lwm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.blaze3d.platform.NativeImage;

import dev.protomanly.pmweather.block.MetarBlock;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.Test;

class TvTest {
    /**
     * Game.reset runs as each test instance is built, so every test gets a fresh client level.
     */
    private final ClientLevel level = Game.reset();

    private static TvBlockEntity tv(Level level, BlockPos pos, Direction facing) {
        // Flag 3 asks the level for both a block update and a send to clients.
        level.setBlock(pos, Lwm.TV_BLOCK.get().defaultBlockState().setValue(TvBlock.FACING, facing), 3);
        return (TvBlockEntity) level.getBlockEntity(pos);
    }

    /** The x and y extent of the TV's backing quad, or null when it drew nothing. */
    private static float[] screenSize(TvBlockEntity tv) {
        MultiBufferSource.BufferSource buffers = Game.renderTv(tv);
        // Empty buffers mean the TV drew nothing, which is how a TV that is not its wall's origin
        // renders.
        if (buffers.buffers.isEmpty()) return null;
        List<float[]> v = buffers.buffers.values().iterator().next().vertices;
        // Vertices 0 and 2 are taken as opposite corners of the quad, so their differences give
        // width and height; a 3 by 2 wall gives {3, 2}.
        return new float[]{ v.get(2)[0] - v.get(0)[0], v.get(2)[1] - v.get(0)[1] };
    }

    @Test
    void placedTvShowsNoticeRadarImageAndCalendar() {
        Game.ground(level, 64);
        BlockPos ground = new BlockPos(0, 64, 0);
        // Clicking the top face of the ground at y 64 places the TV on the block above, facing up.
        assertEquals(InteractionResult.SUCCESS, Lwm.TV_BLOCK_ITEM.get().useOn(Game.click(Game.MC.player, ground, Direction.UP)));
        TvBlockEntity tv = (TvBlockEntity) level.getBlockEntity(ground.relative(Direction.UP));
        assertEquals(Direction.UP, tv.getBlockState().getValue(TvBlock.FACING));

        Game.renderTv(tv);
        // With empty tracker maps the TV draws only the two-line notice.
        assertEquals(List.of("NO RADAR DATA", "(Awaiting Scan or Link Radar)"), Game.MC.font.drawn);

        // A 0.6 echo at the centre cell and a 0.06 echo four cells east.
        TornadoTrackerEvent.REFLECTIVITY_MAP.put(Game.cell(0, 0), 0.6f);
        TornadoTrackerEvent.REFLECTIVITY_MAP.put(Game.cell(4, 0), 0.06f);
        NativeImage image = Game.tvImage(Game.renderTv(tv));
        assertEquals("REFLECTIVITY", Game.MC.font.drawn.get(2));
        // Pixel (127, 127) is cell (0, 0); cells step two pixels apart, so cell 4 lies at x 135.
        assertEquals(Game.abgr(RadarColorTables.REF_STANDARD[29]), image.getPixelRGBA(127, 127));
        // Grass 0x7FB238 dimmed to 35%, also under an echo below 5 dBZ.
        assertEquals(Game.abgr(0x2C3E13), image.getPixelRGBA(20, 20));
        assertEquals(Game.abgr(0x2C3E13), image.getPixelRGBA(135, 127));

        // Two presses go from REFLECTIVITY through VELOCITY to CALENDAR, and the day time is set
        // to 45 days of 24000 ticks each.
        tv.cycleMode();
        tv.cycleMode();
        level.setDayTime(45 * 24000L);
        Game.MC.font.drawn.clear();
        Game.renderTv(tv);
        assertEquals(List.of("LOCAL WEATHER CENTER", "February 16", "Year 1", "No Station Linked! (Use tv_remote)"), Game.MC.font.drawn);
        TornadoTrackerEvent.CURRENT_SPC_OUTLOOK = "SLGT";
        Game.renderTv(tv);
        // drawn is not cleared before this render, so index 7 is the fourth string of this render
        // after the four from the previous one.
        assertEquals("Live SPC Outlook: SLGT", Game.MC.font.drawn.get(7));
    }

    @Test
    void velocityShowsStormRelativeWhereThereIsEcho() {
        TornadoTrackerEvent.REFLECTIVITY_MAP.put(Game.cell(0, 0), 0.6f);
        TornadoTrackerEvent.REFLECTIVITY_MAP.put(Game.cell(2, 0), 0.6f);
        TornadoTrackerEvent.VELOCITY_MAP.put(Game.cell(0, 0), 40f);
        TornadoTrackerEvent.VELOCITY_MAP.put(Game.cell(2, 0), 20f);
        TornadoTrackerEvent.VELOCITY_MAP.put(Game.cell(4, 0), 30f);
        TvBlockEntity tv = tv(level, new BlockPos(0, 65, 0), Direction.UP);
        // One press from REFLECTIVITY gives the velocity view, which is labelled storm-relative.
        tv.cycleMode();
        NativeImage image = Game.tvImage(Game.renderTv(tv));
        assertEquals("VELOCITY (SRM)", Game.MC.font.drawn.get(0));
        // The mean of 40, 20 and 30 is 30, so 40 draws as +10 and 20 as -10; the echo-less cell is not drawn.
        assertEquals(Game.abgr(RadarColorTables.VEL_STANDARD[34]), image.getPixelRGBA(127, 127));
        // Pixel 131 is cell 2, two pixels per cell from the centre.
        assertEquals(Game.abgr(RadarColorTables.VEL_STANDARD[24]), image.getPixelRGBA(131, 127));
        // Cell 4 has velocity but no echo, so it shows the dark background 0xFF181818 instead of a
        // velocity colour.
        assertEquals(0xFF181818, image.getPixelRGBA(135, 127));
    }

    @Test
    void touchingTvsWithOneFacingJoinUpToNineFromTheBottomLeft() {
        // A 3 by 2 wall of south-facing TVs, then an east-facing TV beside it that must not join
        // the wall.
        for (int x = 0; x < 3; x++) {
            for (int y = 65; y < 67; y++) tv(level, new BlockPos(x, y, 0), Direction.SOUTH);
        }
        TvBlockEntity other = tv(level, new BlockPos(3, 65, 0), Direction.EAST);
        // Only the bottom-left TV at (0, 65) draws, with a 3 by 2 quad; the others in the wall
        // draw nothing.
        assertArrayEquals(new float[]{3, 2}, screenSize((TvBlockEntity) level.getBlockEntity(new BlockPos(0, 65, 0))));
        assertNull(screenSize((TvBlockEntity) level.getBlockEntity(new BlockPos(2, 66, 0))));
        assertNull(screenSize((TvBlockEntity) level.getBlockEntity(new BlockPos(1, 65, 0))));
        // The east-facing TV draws alone; its quad lies across z, so its x extent is 0 and its y
        // extent 1.
        assertArrayEquals(new float[]{0, 1}, screenSize(other), 1e-5f);

        for (int x = 0; x < 10; x++) tv(level, new BlockPos(x, 80, 0), Direction.SOUTH);
        // A row of ten joins at most nine: the first nine form a 9 by 1 screen, and the tenth
        // draws its own 1 by 1.
        assertArrayEquals(new float[]{9, 1}, screenSize((TvBlockEntity) level.getBlockEntity(new BlockPos(0, 80, 0))));
        assertArrayEquals(new float[]{1, 1}, screenSize((TvBlockEntity) level.getBlockEntity(new BlockPos(9, 80, 0))));
    }

    @Test
    void modeAndLinksAreSavedLoadedAndSentToTheClient() {
        ServerLevel server = new ServerLevel();
        TvBlockEntity tv = tv(server, new BlockPos(0, 65, 0), Direction.NORTH);
        // One cycle gives VELOCITY, which is saved by name under the TvMode key.
        tv.cycleMode();
        tv.setLinkedMeter(new BlockPos(-5, 70, 12));
        tv.setLinkedStation(new BlockPos(100, -20, -300));
        CompoundTag saved = tv.saveWithoutMetadata(server.registryAccess());
        assertEquals("VELOCITY", saved.getString("TvMode"));

        TvBlockEntity client = tv(level, new BlockPos(0, 65, 0), Direction.NORTH);
        // The update packet's tag, loaded into a client-side TV, carries the mode and both links,
        // negative coordinates included.
        client.loadWithComponents(((ClientboundBlockEntityDataPacket) tv.getUpdatePacket()).getTag(), level.registryAccess());
        assertEquals(TvBlockEntity.TvMode.VELOCITY, client.getMode());
        assertEquals(new BlockPos(-5, 70, 12), client.getLinkedMeter());
        assertEquals(new BlockPos(100, -20, -300), client.getLinkedStation());

        CompoundTag bad = new CompoundTag();
        bad.putString("TvMode", "BOGUS");
        client.loadWithComponents(bad, level.registryAccess());
        // An unknown mode name falls back to REFLECTIVITY, and a tag without link keys leaves the
        // loaded links as they were.
        assertEquals(TvBlockEntity.TvMode.REFLECTIVITY, client.getMode());
        assertEquals(new BlockPos(-5, 70, 12), client.getLinkedMeter());
    }

    @Test
    void remoteCyclesTheWallModeAndLinksAStation() {
        ServerLevel server = new ServerLevel();
        Player player = new Player(server) {};
        TvBlockEntity origin = tv(server, new BlockPos(0, 65, 0), Direction.SOUTH);
        TvBlockEntity right = tv(server, new BlockPos(1, 65, 0), Direction.SOUTH);
        RemoteItem remote = Lwm.TV_REMOTE.get();
        // Clicking the right-hand TV changes the mode of the wall's origin at (0, 65, 0) while the
        // clicked TV keeps its own; the server side answers CONSUME.
        assertEquals(InteractionResult.CONSUME, remote.useOn(Game.click(player, right.getBlockPos(), Direction.SOUTH)));
        assertEquals(TvBlockEntity.TvMode.VELOCITY, origin.getMode());
        assertEquals(TvBlockEntity.TvMode.REFLECTIVITY, right.getMode());
        remote.useOn(Game.click(player, right.getBlockPos(), Direction.SOUTH));
        assertEquals(TvBlockEntity.TvMode.CALENDAR, origin.getMode());
        // Clicking the origin itself continues the cycle from CALENDAR back to REFLECTIVITY.
        remote.useOn(Game.click(player, origin.getBlockPos(), Direction.SOUTH));
        assertEquals(TvBlockEntity.TvMode.REFLECTIVITY, origin.getMode());

        BlockPos station = new BlockPos(5, 65, 5);
        level.setBlock(station, new MetarBlock(BlockBehaviour.Properties.of()).defaultBlockState(), 3);
        // With shift held on the client, a weather station links and sends a chat message;
        // clicking a block without a station passes.
        Game.MC.player.setShiftKeyDown(true);
        assertEquals(InteractionResult.SUCCESS, remote.useOn(Game.click(Game.MC.player, station, Direction.UP)));
        assertEquals(station, TornadoTrackerEvent.LINKED_STATION);
        assertEquals("§b[LWM] Remote linked to Weather Station!", Game.MC.player.messages.get(0).getString());
        assertEquals(InteractionResult.PASS, remote.useOn(Game.click(Game.MC.player, station.below(), Direction.UP)));
    }

    @Test
    void rotateStickTurnsATvToTheNextFacingKeepingItsMode() {
        ServerLevel server = new ServerLevel();
        Player player = new Player(server) {};
        BlockPos pos = new BlockPos(0, 65, 0);
        TvBlockEntity tv = tv(server, pos, Direction.NORTH);
        tv.cycleMode();
        RotateStickItem stick = (RotateStickItem) Lwm.ROTATE_STICK.get();
        // Turning a north-facing TV gives SOUTH, and the same entity object stays at the position,
        // so its mode survives.
        assertEquals(InteractionResult.CONSUME, stick.useOn(Game.click(player, pos, Direction.NORTH)));
        assertEquals(Direction.SOUTH, server.getBlockState(pos).getValue(TvBlock.FACING));
        assertSame(tv, server.getBlockEntity(pos));
        assertEquals(TvBlockEntity.TvMode.VELOCITY, tv.getMode());

        tv(server, pos, Direction.EAST);
        // A TV facing EAST turns to DOWN.
        stick.useOn(Game.click(player, pos, Direction.NORTH));
        assertEquals(Direction.DOWN, server.getBlockState(pos).getValue(TvBlock.FACING));
        // No TV is below, so the stick passes.
        assertEquals(InteractionResult.PASS, stick.useOn(Game.click(player, pos.below(), Direction.UP)));
    }
}
