/*
 * Shows a player name, an optional UUID and one skin texture drawn at double size, with a back
 * button. The skin is fixed in the constructor. An identifier passed in is used as is; otherwise
 * the first cached player whose cached name equals playerName supplies it. With no match, a hint
 * is drawn in place of the skin. The back button and Escape both return to the parent screen
 * object, which keeps its own state.
 */
package com.ixritor.wskinloader.client.config.screen;

import com.ixritor.wskinloader.client.skin.PlayerNameCache;
import com.ixritor.wskinloader.client.skin.SkinCache;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * 皮肤预览界面
 *
 * 显示玩家名与其缓存的皮肤贴图；未传入皮肤时按玩家名在皮肤缓存中查找，
 * 找不到则提示没有缓存的皮肤。返回按钮或 Escape 回到上一界面。
 */
public class SkinPreviewScreen extends Screen {

    /** 皮肤贴图尺寸（像素） */
    private static final int SKIN_SIZE = 64;
    /** 预览放大倍数 */
    private static final int SKIN_SCALE = 2;

    private static final int BUTTON_WIDTH = 80;
    private static final int BUTTON_HEIGHT = 20;

    private static final int TITLE_COLOR = 0xFFFFFFFF;
    private static final int NAME_COLOR = 0xFFFFFF55;
    private static final int HINT_COLOR = 0xFFAAAAAA;

    private final Screen parent;
    private final String playerName;
    private final UUID uuid;
    private final Identifier skin;

    public SkinPreviewScreen(Screen parent, String playerName, UUID uuid, Identifier skin) {
        super(Component.translatable("wskinloader.preview.title"));
        this.parent = parent;
        this.playerName = playerName;
        this.uuid = uuid;
        // Resolved once, so cache changes made after opening do not affect this preview.
        this.skin = skin != null ? skin : findCachedSkin(playerName);
    }

    /**
     * 按玩家名在已缓存的玩家中查找皮肤
     */
    private static Identifier findCachedSkin(String playerName) {
        // Walks the cached UUIDs in the cache's own order and returns the skin of the first one
        // whose cached name matches exactly, case included. Players with no cached name never
        // match.
        for (UUID cached : SkinCache.getCachedPlayers()) {
            if (playerName.equals(PlayerNameCache.getName(cached))) {
                return SkinCache.getSkin(cached);
            }
        }
        return null;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(
                Component.translatable("wskinloader.preview.back"),
                btn -> onClose())
                .bounds(width / 2 - BUTTON_WIDTH / 2, height - BUTTON_HEIGHT - 10, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.centeredText(font, title, width / 2, 10, TITLE_COLOR);
        context.centeredText(font, Component.literal(playerName), width / 2, 30, NAME_COLOR);
        if (uuid != null) {
            context.centeredText(font, Component.literal(uuid.toString()), width / 2, 42, HINT_COLOR);
        }

        // 64 × 2 gives a 128-pixel square. It is centred at x width/2 - 64 and starts at y 60,
        // below the name at 30 and the UUID at 42.
        int size = SKIN_SIZE * SKIN_SCALE;
        int skinY = 60;
        if (skin != null) {
            // The texture size passed equals the drawn size and the UV starts at 0,0, so the whole
            // 64×64 skin is stretched onto the 128-pixel square.
            context.blit(RenderPipelines.GUI_TEXTURED, skin, width / 2 - size / 2, skinY, 0, 0,
                    size, size, size, size);
        } else {
            // The hint sits where the middle of the skin would be: y 60 + 64 = 124.
            context.centeredText(font, Component.translatable("wskinloader.preview.no_skin"),
                    width / 2, skinY + size / 2, HINT_COLOR);
        }

        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
