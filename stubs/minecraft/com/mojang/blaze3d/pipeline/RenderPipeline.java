// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package com.mojang.blaze3d.pipeline;

/**
 * 渲染管线的标识；替身不加载着色器，只按名称区分管线。
 */
public class RenderPipeline {
    private final String location;

    /**
     * Here a plain string makes the whole pipeline; the game builds pipelines through a builder.
     */
    public RenderPipeline(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location;
    }
}
