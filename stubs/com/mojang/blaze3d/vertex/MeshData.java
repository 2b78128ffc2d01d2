// Stand-in for Minecraft 1.21.1's MeshData: the built vertices of one draw.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record MeshData(VertexFormat.Mode mode, List<float[]> vertices) {}
