// Stand-in for Minecraft 1.21.1's RenderType: a kind of drawing and the texture it uses.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType entityTranslucent(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }

    public static RenderType text(ResourceLocation texture) { return new RenderType("text", texture); }
}
