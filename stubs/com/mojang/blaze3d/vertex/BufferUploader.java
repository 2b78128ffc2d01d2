// Stand-in for Minecraft 1.21.1's BufferUploader: the meshes drawn are kept in order, so a run can
// read what a screen drew.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferUploader {
    public static final List<MeshData> DRAWN = new ArrayList<>();

    public static void drawWithShader(MeshData mesh) { DRAWN.add(mesh); }
}
