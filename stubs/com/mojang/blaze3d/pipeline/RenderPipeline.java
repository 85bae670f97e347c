// Stand-in for Blaze3D's RenderPipeline: the stand-in host draws as text, so a pipeline is only a name.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
