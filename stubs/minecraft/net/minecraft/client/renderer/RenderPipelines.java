// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/**
 * 界面使用的渲染管线。
 */
public final class RenderPipelines {
    /** 带贴图的界面绘制 */
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("pipeline/gui_textured");

    /**
     * Of the game's many pipelines, this stub declares only GUI_TEXTURED.
     */
    private RenderPipelines() {
    }
}
