// Stand-in for Minecraft 1.21.1's TextureManager: textures by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();
    private final Map<String, Integer> prefixCounts = new HashMap<>();

    /** Gives the texture a new id, minecraft:dynamic/NAME_N, counting the uses of each name. */
    public ResourceLocation register(String name, DynamicTexture texture) {
        ResourceLocation location = ResourceLocation.withDefaultNamespace("dynamic/" + name + "_" + prefixCounts.merge(name, 1, Integer::sum));
        register(location, texture);
        return location;
    }

    public void register(ResourceLocation location, DynamicTexture texture) { textures.put(location, texture); }

    public DynamicTexture getTexture(ResourceLocation location) { return textures.get(location); }

    public void release(ResourceLocation location) { textures.remove(location); }
}
