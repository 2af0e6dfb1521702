/*
 * Base for the config screen tests. Before each test it deletes the config file, reloads the
 * defaults, empties the three caches, clears the level and opens a ModConfigScreen with a null
 * parent, so closing it leaves no screen. Helpers send events straight to whatever screen is
 * current, using 640×360 screen coordinates. frame() draws one frame into an image and returns the
 * text that was drawn.
 */
package com.ixritor.wskinloader.client.config.screen;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixritor.wskinloader.client.config.ModConfig;
import com.ixritor.wskinloader.client.skin.PlayerNameCache;
import com.ixritor.wskinloader.client.skin.PlayerSkinSourceCache;
import com.ixritor.wskinloader.client.skin.SkinCache;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

/**
 * 以玩家的方式操作配置界面：点击、按键、输入字符、滚轮与绘制一帧（界面坐标 640×360）。
 */
abstract class ScreenTestSupport {
    /**
     * Where the tests expect ModConfig to write; savedConfig() reads it back.
     */
    static final Path CONFIG_FILE = Path.of("config", "wskinloader.json");

    /**
     * GLFW key codes passed through KeyEvent.
     */
    static final int KEY_ESCAPE = 256;
    static final int KEY_ENTER = 257;
    static final int KEY_BACKSPACE = 259;

    /** 标签按钮中心（TabPanel：x 0..80，自 y 24 起每个 26 高） */
    static final int TAB_X = 40;
    static final int GENERAL_TAB = 0;
    static final int SKIN_TAB = 1;
    static final int CAPE_TAB = 2;
    static final int PLAYER_TAB = 3;

    /** 底部按钮中心 */
    static final int SAVE_X = 276;
    /**
     * On a 640-wide screen, Save spans 236..316 and Cancel spans 324..404, centred at 276 and 364.
     * The footer buttons occupy y 335..355.
     */
    static final int CANCEL_X = 364;
    static final int FOOTER_Y = 345;

    /** 各标签页的添加按钮中心 */
    static final int ADD_X = 130;
    static final int ADD_Y = 55;

    final Minecraft minecraft = Minecraft.getInstance();

    @BeforeEach
    void openFreshScreen() throws IOException {
        Files.deleteIfExists(CONFIG_FILE);
        ModConfig.load();
        SkinCache.clear();
        PlayerSkinSourceCache.clear();
        PlayerNameCache.clear();
        minecraft.level = null;
        minecraft.setScreen(new ModConfigScreen(null));
    }

    void click(double x, double y) {
        minecraft.screen.mouseClicked(new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0)), false);
    }

    void clickTab(int index) {
        // Tab i is centred at y 24 + 26i + 13, so the player tab (3) is at y 115.
        click(TAB_X, 24 + 26 * index + 13);
    }

    /** 点击输入框右端：获得焦点，光标在文字末尾 */
    void clickBox(EditBox box) {
        // Two pixels in from the right edge keeps the click inside the box, near the end of its
        // text.
        click(box.getX() + box.getWidth() - 2, box.getY() + box.getHeight() / 2.0);
    }

    void key(int key) {
        minecraft.screen.keyPressed(new KeyEvent(key, 0, 0));
    }

    void type(String text) {
        // Sends one event per code point, so characters outside the basic plane arrive whole.
        text.codePoints().forEach(c -> minecraft.screen.charTyped(new CharacterEvent(c, 0)));
    }

    void wheel(double x, double y, double amount) {
        minecraft.screen.mouseScrolled(x, y, 0, amount);
    }

    /** 屏幕注册的输入框（当前标签页的），按注册顺序 */
    List<EditBox> editBoxes() {
        // Only EditBox children are kept, so the buttons drop out. Order follows registration, so
        // index 0 is the active tab's first box.
        return minecraft.screen.children().stream()
                .filter(EditBox.class::isInstance).map(EditBox.class::cast).collect(Collectors.toList());
    }

    /** 绘制一帧，返回画出的文字 */
    List<String> frame() {
        BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        GuiGraphicsExtractor context = new GuiGraphicsExtractor(graphics);
        // The mouse at (-1, -1) is off screen, so nothing is drawn as hovered.
        minecraft.screen.extractRenderState(context, -1, -1, 0f);
        graphics.dispose();
        return context.drawnText();
    }

    static JsonObject savedConfig() throws IOException {
        // Reads the file fresh on each call and fails if Save never wrote it.
        return JsonParser.parseString(Files.readString(CONFIG_FILE)).getAsJsonObject();
    }
}
