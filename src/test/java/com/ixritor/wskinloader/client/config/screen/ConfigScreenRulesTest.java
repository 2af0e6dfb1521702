/*
 * Drives ModConfigScreen through ScreenTestSupport clicks, keys and drawn text to pin down its
 * editing rules. These cover when the URL placeholder warning appears, how player names are
 * rejected, how API index text is judged, and that deleting from the middle of a list keeps order
 * and scroll. They also check that input reaches only the active tab and which pixels the rounded
 * border paints. Each test starts from an empty config, so the list positions below are those of a
 * fresh screen.
 */
package com.ixritor.wskinloader.client.config.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixritor.wskinloader.client.config.screen.widgets.Theme;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;

/**
 * 各项工作所依赖的规则：URL 警告、玩家名校验、API 索引校验、从列表中间删除、标签切换与输入转发、圆角边框。
 */
class ConfigScreenRulesTest extends ScreenTestSupport {

    /** API 列表：起点、条目间距、输入框与删除按钮相对条目顶部的位置 */
    private static final int API_LIST_Y = 72;
    /**
     * Entry i of an API list starts at y 72 + 62i. Its alias box is 8 below that top, its URL box
     * 32 below, and its delete button centre 16 below at x 616, so the second entry's delete is at
     * (616, 150).
     */
    private static final int API_ENTRY_STEP = 62;
    private static final int API_ALIAS_OFFSET = 8;
    private static final int API_URL_OFFSET = 32;
    private static final int API_DELETE_X = 616;
    private static final int API_DELETE_OFFSET = 16;

    /** 玩家列表：起点与折叠时的条目间距；删除按钮 */
    private static final int PLAYER_LIST_Y = 94;
    /**
     * Collapsed player rows start at y 94 and repeat every 28. A click 12 below a row top hits
     * that row, so the second row's delete is at (619, 134).
     */
    private static final int PLAYER_STEP = 28;
    private static final int PLAYER_DELETE_X = 619;

    /**
     * The new entry's URL box is the last one registered, so clicking its right end focuses it
     * before typing.
     */
    private void addSkinApis(String... urls) {
        clickTab(SKIN_TAB);
        for (String url : urls) {
            click(ADD_X, ADD_Y);
            List<EditBox> boxes = editBoxes();
            clickBox(boxes.get(boxes.size() - 1));
            type(url);
        }
    }

    /**
     * Add opens a focused name input, and Enter confirms it.
     */
    private void addPlayers(String... names) {
        clickTab(PLAYER_TAB);
        for (String name : names) {
            click(ADD_X, ADD_Y);
            type(name);
            key(KEY_ENTER);
        }
    }

    @Test
    void urlWithoutPlaceholderWarnsAndEmptyOrPlaceholderUrlDoesNot() {
        clickTab(SKIN_TAB);
        click(ADD_X, ADD_Y);
        // A fresh entry has an empty URL, which must not warn.
        assertFalse(frame().contains("⚠"));

        // Box 1 is the first entry's URL; box 0 is its alias.
        clickBox(editBoxes().get(1));
        type("https://skins.example/");
        assertTrue(frame().contains("⚠"));

        // Appending the placeholder to the same text clears the warning.
        type("%name%");
        assertFalse(frame().contains("⚠"));
    }

    @Test
    void emptyOrDuplicatePlayerNameShowsErrorAndAddsNothing() throws IOException {
        addPlayers("Steve");

        click(ADD_X, ADD_Y);
        // Whitespace-only names count as empty.
        type("   ");
        key(KEY_ENTER);
        assertTrue(frame().contains("玩家名不能为空"));

        click(ADD_X, ADD_Y);
        type("Steve");
        // This click confirms the repeated name with the mouse; the duplicate error shows and the
        // dialog with Confirm stays open.
        click(280, 77);
        List<String> text = frame();
        assertTrue(text.contains("玩家 \"Steve\" 已存在"), text.toString());
        assertTrue(text.contains("Confirm"));

        // Escape dismisses the dialog without adding anything, so only Steve is saved.
        key(KEY_ESCAPE);
        assertFalse(frame().contains("Confirm"));
        click(SAVE_X, FOOTER_Y);
        assertEquals(1, savedConfig().getAsJsonObject("playerOverrides").size());
    }

    @Test
    void apiIndexMustBeAnIntegerOfAtLeastMinusOne() throws IOException {
        addPlayers("Steve", "Alex");
        // Expands Steve's row and switches on the custom skin API, which exposes the index boxes.
        // The test takes box 1 as the skin index and box 2 as the cape index.
        click(300, PLAYER_LIST_Y + 12);
        click(100, 168);
        EditBox skinIndex = editBoxes().get(1);
        EditBox capeIndex = editBoxes().get(2);
        clickBox(skinIndex);

        // Two backspaces erase the default -1.
        key(KEY_BACKSPACE);
        key(KEY_BACKSPACE);
        assertTrue(frame().contains("⚠ API 索引不能为空"));
        type("abc");
        assertTrue(frame().contains("⚠ API 索引必须为整数"));
        click(100, 224);
        clickBox(capeIndex);
        key(KEY_BACKSPACE);
        key(KEY_BACKSPACE);
        type("-2");
        assertTrue(frame().contains("⚠ API 索引必须 >= -1"));
        click(SAVE_X, FOOTER_Y);

        // The non-integer text left the skin index at its earlier -1, while -2 is stored as typed
        // despite its warning.
        JsonObject steve = savedConfig().getAsJsonObject("playerOverrides").getAsJsonObject("Steve");
        assertEquals(-1, steve.getAsJsonObject("skin").get("apiIndex").getAsInt());
        assertEquals(-2, steve.getAsJsonObject("cape").get("apiIndex").getAsInt());
    }

    @Test
    void deletingFromTheMiddleRemovesThatOneKeepsOrderAndScrollInRange() throws IOException {
        addSkinApis("a/%name%", "b/%name%", "c/%name%", "d/%name%", "e/%name%", "f/%name%");
        // A large positive wheel amount leaves the list at its top, so the click below deletes the
        // second entry, b.
        wheel(300, 200, 100);
        click(API_DELETE_X, API_LIST_Y + API_ENTRY_STEP + API_DELETE_OFFSET);

        // Scrolling the other way reaches the bottom. The last entry's top is derived from its URL
        // box, so the delete hits f wherever the scroll came to rest.
        wheel(300, 200, -100);
        List<EditBox> boxes = editBoxes();
        int lastEntryTop = boxes.get(boxes.size() - 1).getY() - API_URL_OFFSET;
        click(API_DELETE_X, lastEntryTop + API_DELETE_OFFSET);
        // With four entries left, the scroll is clamped back and the first alias box sits at the
        // list start again.
        assertEquals(API_LIST_Y, editBoxes().get(0).getY() - API_ALIAS_OFFSET);

        addPlayers("A", "B", "C");
        // Deletes the second player row, B.
        click(PLAYER_DELETE_X, PLAYER_LIST_Y + PLAYER_STEP + 12);
        click(SAVE_X, FOOTER_Y);

        JsonObject saved = savedConfig();
        JsonArray apis = saved.getAsJsonArray("skinApis");
        assertEquals(List.of("a/%name%", "c/%name%", "d/%name%", "e/%name%"),
                apis.asList().stream().map(api -> api.getAsJsonObject().get("url").getAsString()).toList());
        assertEquals(List.of("A", "C"), List.copyOf(saved.getAsJsonObject("playerOverrides").keySet()));
    }

    @Test
    void inputGoesToTheActiveTabOnly() throws IOException {
        addSkinApis("skin/%name%");
        clickTab(PLAYER_TAB);
        click(ADD_X, ADD_Y);
        type("Bob");

        clickTab(CAPE_TAB);
        // The cape tab has no entries, so nothing is registered. The text, Enter and wheel that
        // follow must not reach the other tabs.
        assertTrue(editBoxes().isEmpty());
        type("x");
        key(KEY_ENTER);
        wheel(300, 200, 1);
        click(ADD_X, ADD_Y);
        // Adding one cape entry registers its alias and URL boxes.
        assertEquals(2, editBoxes().size());

        clickTab(PLAYER_TAB);
        // The half-typed name is still pending on the player tab, and Enter now adds it.
        assertTrue(frame().contains("Bob"));
        key(KEY_ENTER);
        click(300, PLAYER_LIST_Y + 12);
        // The box is captured while Bob's row is open. The next click collapses the row, so text
        // typed into the captured box must not reach the config.
        EditBox skinIndex = editBoxes().get(1);
        click(300, PLAYER_LIST_Y + 12);
        clickBox(skinIndex);
        type("7");
        clickTab(SKIN_TAB);
        click(SAVE_X, FOOTER_Y);

        JsonObject saved = savedConfig();
        JsonObject bob = saved.getAsJsonObject("playerOverrides").getAsJsonObject("Bob");
        assertEquals(-1, bob.getAsJsonObject("skin").get("apiIndex").getAsInt());
        assertEquals("skin/%name%", saved.getAsJsonArray("skinApis").get(0).getAsJsonObject().get("url").getAsString());
        // The blank cape entry added above is saved as well.
        assertEquals(1, saved.getAsJsonArray("capeApis").size());
    }

    @Test
    void roundedBorderDrawsOnlyItsRing() {
        // A 40×20 fully transparent image, so any non-zero pixel was painted by the border.
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        Theme.drawBorder(new GuiGraphicsExtractor(graphics), 0, 0, 40, 20, Theme.BORDER);
        graphics.dispose();

        // The middles of the top and left edges lie on the ring, and (1, 2) lies on the curve of
        // the rounded corner.
        assertEquals(Theme.BORDER, image.getRGB(20, 0));
        assertEquals(Theme.BORDER, image.getRGB(0, 10));
        assertEquals(Theme.BORDER, image.getRGB(1, 2));
        // The centre and (2, 2) inside the ring stay empty, and the rounding cuts off the corner
        // pixel (0, 0).
        assertEquals(0, image.getRGB(20, 10));
        assertEquals(0, image.getRGB(2, 2));
        assertEquals(0, image.getRGB(0, 0));
    }
}
