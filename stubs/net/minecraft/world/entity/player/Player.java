// Stand-in for Minecraft 1.21.1's Player: position, facing, sneaking and held items. The sounds
// it plays and the messages shown to it are kept, so a run can read them.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<Component> messages = new ArrayList<>();
    private final Level level;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private double x, y, z;
    private float yRot;
    private boolean shiftKeyDown;

    protected Player(Level level) { this.level = level; }

    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    /**
     * Only records the sound and ignores volume and pitch; Minecraft's Player plays it through its
     * level at the player's position.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) { sounds.add(sound); }

    /**
     * Records the message, unlike Minecraft's base Player, whose version does nothing.
     */
    public void displayClientMessage(Component message, boolean overlay) { messages.add(message); }
}
