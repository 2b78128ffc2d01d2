// Stand-in for Minecraft 1.21.1's Component: chat text. With no language files loaded, a
// translatable component shows its key.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) { return () -> text; }

    static Component translatable(String key) { return () -> key; }
}
