/*
 * Stores the display mode and the linked meter and station positions for a TV block. Adjacent TVs
 * that face the same way form one wall, and the wall's settings live on its bottom-left block.
 * Each setter first walks to that origin block, updates it, marks it changed and pushes it to
 * clients. The same fields are written to NBT both for saving and for the client update tag, so
 * the client copy mirrors the server's.
 */
package org.r.lwm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TvBlockEntity extends BlockEntity {

    /**
     * cycleMode advances in declaration order and wraps from CALENDAR back to REFLECTIVITY.
     */
    public enum TvMode {
        REFLECTIVITY, VELOCITY, CALENDAR
    }

    private TvMode mode = TvMode.REFLECTIVITY;
    private BlockPos linkedMeterPos = null;
    private BlockPos linkedStationPos = null;

    public TvBlockEntity(BlockPos pos, BlockState state) {
        super(Lwm.TV_BLOCK_ENTITY.get(), pos, state);
    }

    /**
     * These getters read this block's own fields, while the setters below write the origin's, so a
     * wall's shared state is read from its origin.
     */
    public TvMode getMode() { return mode; }
    public BlockPos getLinkedMeter() { return linkedMeterPos; }
    public BlockPos getLinkedStation() { return linkedStationPos; }

    // --- LOGIQUE DE MODIFICATION ---

    public void setLinkedMeter(BlockPos pos) {
        var origin = getOriginEntity();
        origin.linkedMeterPos = pos;
        origin.setChanged();
        origin.syncToClient();
    }

    public void setLinkedStation(BlockPos pos) {
        var origin = getOriginEntity();
        origin.linkedStationPos = pos;
        origin.setChanged();
        origin.syncToClient();
    }

    public void cycleMode() {
        var origin = getOriginEntity();
        // With three modes, ordinal 2 (CALENDAR) gives (2 + 1) % 3 = 0, which is REFLECTIVITY.
        int nextOrdinal = (origin.mode.ordinal() + 1) % TvMode.values().length;
        origin.mode = TvMode.values()[nextOrdinal];
        origin.setChanged();
        origin.syncToClient();
    }

    // --- LOGIQUE MURALE ---

    // Parcourt l'écran vers le bas-gauche pour trouver le bloc d'origine du mur de TV
    private TvBlockEntity getOriginEntity() {
        Level level = getLevel();
        if (level == null) return this;

        BlockState state = getBlockState();
        if (!state.hasProperty(TvBlock.FACING)) return this;
        Direction facing = state.getValue(TvBlock.FACING);

        Direction screenUp;
        Direction screenRight;

        // A screen facing up has its top toward north and one facing down has its top toward
        // south; for a wall-mounted screen the top is up and right is counter-clockwise from the
        // facing.
        switch (facing) {
            case UP:
                screenUp = Direction.NORTH;
                screenRight = Direction.EAST;
                break;
            case DOWN:
                screenUp = Direction.SOUTH;
                screenRight = Direction.EAST;
                break;
            case NORTH:
            case SOUTH:
            case EAST:
            case WEST:
            default:
                screenUp = Direction.UP;
                screenRight = facing.getCounterClockWise();
                break;
        }

        Direction screenLeft = screenRight.getOpposite();
        Direction screenDown = screenUp.getOpposite();

        BlockPos current = getBlockPos();
        boolean moved = true;
        int safety = 0;

        // Each pass may take one step left and one step down, and the walk stops once neither
        // neighbour is a TV with the same facing; the 18-pass cap bounds the walk to 18 blocks in
        // each direction.
        while (moved && safety < 18) {
            moved = false;
            if (isTV(level, current.relative(screenLeft), facing)) { current = current.relative(screenLeft); moved = true; }
            if (isTV(level, current.relative(screenDown), facing)) { current = current.relative(screenDown); moved = true; }
            safety++;
        }

        // If the reached block does not hold a TV block entity, the caller's own entity is used.
        if (level.getBlockEntity(current) instanceof TvBlockEntity originBE) {
            return originBE;
        }
        return this;
    }

    /**
     * Blocks facing another way are not counted, so walls with different facings stay separate.
     */
    private boolean isTV(Level level, BlockPos pos, Direction facing) {
        if (level == null) return false;
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof TvBlock &&
                state.hasProperty(TvBlock.FACING) &&
                state.getValue(TvBlock.FACING) == facing;
    }

    // --- SAUVEGARDE & SYNC ---

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("TvMode", mode.name());
        // Null links are left out of the tag, and loading leaves a field unchanged when its key is
        // absent.
        if (linkedMeterPos != null) tag.putLong("LinkedMeterPos", linkedMeterPos.asLong());
        if (linkedStationPos != null) tag.putLong("LinkedStationPos", linkedStationPos.asLong());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("TvMode")) {
            try {
                mode = TvMode.valueOf(tag.getString("TvMode"));
            } catch (IllegalArgumentException e) {
                mode = TvMode.REFLECTIVITY;
            }
        }
        if (tag.contains("LinkedMeterPos")) linkedMeterPos = BlockPos.of(tag.getLong("LinkedMeterPos"));
        if (tag.contains("LinkedStationPos")) linkedStationPos = BlockPos.of(tag.getLong("LinkedStationPos"));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Reuses the save format, so the client receives the same mode and link fields as saved
        // data.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public void syncToClient() {
        // Only the server sends the update; on the client, or before a level is set, this does
        // nothing.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
        }
    }

    /**
     * Returns the standard palette whatever the mode.
     */
    public ColorPalette getColorPalette() {
        return ColorPalette.STANDARD;
    }
}
