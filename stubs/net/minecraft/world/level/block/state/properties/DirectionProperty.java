// Stand-in for Minecraft 1.21.1's DirectionProperty: a property over all six directions.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    private DirectionProperty(String name) { super(name); }

    public static DirectionProperty create(String name) { return new DirectionProperty(name); }

    @Override
    public Collection<Direction> getPossibleValues() { return List.of(Direction.values()); }
}
