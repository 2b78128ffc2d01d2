// Stand-in for Minecraft 1.21.1's client: its level, player, open screen, font, game folder, user
// and textures. A screen that is set is initialised at a fixed GUI size of 480x270.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    /** Not final here, so a run can point the game at a folder of its own. */
    public File gameDirectory = new File("run");
    private final User user = new User("Player");
    private final TextureManager textureManager = new TextureManager();

    public static Minecraft getInstance() { return INSTANCE; }

    public User getUser() { return user; }
    public TextureManager getTextureManager() { return textureManager; }

    /** The screen that is replaced is told so through removed(). */
    public void setScreen(Screen screen) {
        if (this.screen != null && this.screen != screen) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, 480, 270);
    }
}
