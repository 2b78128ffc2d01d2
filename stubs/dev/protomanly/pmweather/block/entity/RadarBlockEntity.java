// Stand-in for the weather mod's radar block entity: a device whose private scan maps (cell key to
// value) and range upgrade the game fills through scan().
package dev.protomanly.pmweather.block.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class RadarBlockEntity extends BlockEntity {
    public static final BlockEntityType<RadarBlockEntity> TYPE = BlockEntityType.Builder.of(RadarBlockEntity::new).build(null);

    private Map<Long, Float> reflectivityMap = new HashMap<>();
    private Map<Long, Float> velocityMap = new HashMap<>();
    private boolean hasRangeUpgrade = false;

    public RadarBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }

    public void scan(Map<Long, Float> reflectivity, Map<Long, Float> velocity, boolean rangeUpgrade) {
        reflectivityMap = reflectivity;
        velocityMap = velocity;
        hasRangeUpgrade = rangeUpgrade;
    }
}
