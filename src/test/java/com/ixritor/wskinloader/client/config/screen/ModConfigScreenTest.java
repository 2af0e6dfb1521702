/*
 * Covers the screen's main uses end to end, one test each, operated as a player would. The tests
 * open it with four tabs, toggle switches, add skin and cape APIs, and edit a player override.
 * They also list and delete cached skins, open the preview and come back, and leave without
 * saving. Assertions read the text drawn in a frame, the live caches, or the JSON that Save wrote
 * to disk.
 */
package com.ixritor.wskinloader.client.config.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.ixritor.wskinloader.client.config.ModConfig;
import com.ixritor.wskinloader.client.skin.PlayerNameCache;
import com.ixritor.wskinloader.client.skin.PlayerSkinSourceCache;
import com.ixritor.wskinloader.client.skin.SkinCache;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * SCOPE.md 的八项工作，各一个测试，经由 ModConfigScreen 以玩家方式操作。
 */
class ModConfigScreenTest extends ScreenTestSupport {

    /** 缓存列表第 i 行的删除（×）与预览（👁）按钮中心 */
    private static final int CACHE_DELETE_X = 604;
    /**
     * Row i of the cache list is centred at y 182 + 20i, with delete at x 604 and preview at x
     * 624.
     */
    private static final int CACHE_PREVIEW_X = 624;
    private static final int CACHE_ROW_Y = 182;
    private static final int CACHE_ROW_HEIGHT = 20;

    @Test
    void job1OpensWithFourTabsAndSwitchesOnClick() {
        List<String> text = frame();
        assertTrue(text.containsAll(List.of("WSkinLoader Settings", "General & cache", "Skin APIs", "Cape APIs",
                "Player overrides", "Save", "Cancel")), text.toString());
        // The general tab is active on open, so its switch label is drawn.
        assertTrue(text.contains("Tab-list heads"));

        clickTab(PLAYER_TAB);
        text = frame();
        assertTrue(text.contains("Add player"), text.toString());
        assertFalse(text.contains("Tab-list heads"));
    }

    @Test
    void job2SwitchesAreSaved() throws IOException {
        // One click turns off the first general switch; the second switch keeps its default, as
        // the asserts show.
        click(95, 60);
        click(SAVE_X, FOOTER_Y);

        JsonObject saved = savedConfig();
        assertFalse(saved.get("enableTabListHeads").getAsBoolean());
        assertTrue(saved.get("enableNameTagLabel").getAsBoolean());
    }

    @Test
    void job3SkinApiIsAddedTypedAndSaved() throws IOException {
        clickTab(SKIN_TAB);
        click(ADD_X, ADD_Y);
        List<EditBox> boxes = editBoxes();
        // A new API starts with a default three-character alias, which the three backspaces below
        // erase before Mine is typed.
        assertEquals("自定义", boxes.get(0).getValue());

        clickBox(boxes.get(0));
        for (int i = 0; i < 3; i++) {
            key(KEY_BACKSPACE);
        }
        type("Mine");
        clickBox(boxes.get(1));
        type("https://skins.example/%name%.png");
        click(SAVE_X, FOOTER_Y);

        JsonObject api = savedConfig().getAsJsonArray("skinApis").get(0).getAsJsonObject();
        assertEquals("Mine", api.get("alias").getAsString());
        assertEquals("https://skins.example/%name%.png", api.get("url").getAsString());
    }

    @Test
    void job4CapeApiIsSavedApartFromSkinApis() throws IOException {
        clickTab(CAPE_TAB);
        click(ADD_X, ADD_Y);
        clickBox(editBoxes().get(1));
        type("https://capes.example/%name%");
        click(SAVE_X, FOOTER_Y);

        JsonObject saved = savedConfig();
        assertEquals("https://capes.example/%name%",
                saved.getAsJsonArray("capeApis").get(0).getAsJsonObject().get("url").getAsString());
        // Cape entries must not appear in skinApis.
        assertEquals(0, saved.getAsJsonArray("skinApis").size());
    }

    @Test
    void job5PlayerOverrideIsAddedEditedAndSaved() throws IOException {
        clickTab(PLAYER_TAB);
        click(ADD_X, ADD_Y);
        type("Steve");
        key(KEY_ENTER);
        // No confirmation dialog remains after Enter, so the name was accepted directly.
        assertFalse(frame().contains("Confirm"));

        // Opens Steve's row (94 + 12), then flips skip-premium-check and the skin's custom API
        // switch, as the asserts below confirm.
        click(300, 106);
        click(100, 136);
        click(100, 168);
        EditBox skinIndex = editBoxes().get(1);
        clickBox(skinIndex);
        // Replaces the default -1 with 2.
        key(KEY_BACKSPACE);
        key(KEY_BACKSPACE);
        type("2");
        click(SAVE_X, FOOTER_Y);

        JsonObject steve = savedConfig().getAsJsonObject("playerOverrides").getAsJsonObject("Steve");
        assertTrue(steve.get("skipPremiumCheck").getAsBoolean());
        assertTrue(steve.getAsJsonObject("skin").get("useCustomApi").getAsBoolean());
        assertEquals(2, steve.getAsJsonObject("skin").get("apiIndex").getAsInt());
        // The cape section was not touched and keeps -1.
        assertEquals(-1, steve.getAsJsonObject("cape").get("apiIndex").getAsInt());
    }

    @Test
    void job6CacheListNamesSourcesAndDeletes() {
        UUID steve = UUID.randomUUID();
        UUID notch = UUID.randomUUID();
        // A fixed UUID with no cached name and no player in the level. Its row can only be
        // labelled from the UUID itself, and the expected row text is the UUID's first group.
        UUID unnamed = UUID.fromString("25966168-0000-0000-0000-000000000000");
        SkinCache.cacheSkin(steve, Identifier.fromNamespaceAndPath("wskinloader", "skins/steve"));
        PlayerNameCache.cacheName(steve, "Steve");
        PlayerSkinSourceCache.cacheSource(steve, "Mojang");
        SkinCache.cacheSkin(notch, Identifier.fromNamespaceAndPath("wskinloader", "skins/notch"));
        SkinCache.cacheSkin(unnamed, Identifier.fromNamespaceAndPath("wskinloader", "skins/unnamed"));
        // Notch has no cached name, so the only place the name Notch in his row can come from is
        // this player in the client level.
        minecraft.level = new ClientLevel();
        minecraft.level.players().add(new AbstractClientPlayer(notch, Component.literal("Notch")) { });

        List<String> text = frame();
        // Steve's source was cached as Mojang; a player without a cached source shows the unknown
        // tag.
        assertTrue(text.containsAll(List.of("  Cached: 3 players", "• Steve", "[Mojang]", "• Notch", "• 25966168",
                "[未知]")), text.toString());

        // Rows are picked out by their bullet prefix, so the click finds Steve whatever order the
        // list uses.
        List<String> rows = text.stream().filter(s -> s.startsWith("• ")).toList();
        click(CACHE_DELETE_X, CACHE_ROW_Y + CACHE_ROW_HEIGHT * rows.indexOf("• Steve"));
        assertNull(SkinCache.getSkin(steve));
        assertNull(PlayerNameCache.getName(steve));
        assertNull(PlayerSkinSourceCache.getSource(steve));
        // Deleting one row clears the skin, name and source of that UUID only.
        assertEquals(2, SkinCache.getCachedPlayers().size());

        // This button clears the whole cache, names included, as the checks below show.
        click(428, 62);
        assertTrue(SkinCache.getCachedPlayers().isEmpty());
        assertNull(PlayerNameCache.getName(notch));
        assertTrue(frame().contains("No cached players"));
    }

    @Test
    void job7PreviewShowsSkinAndReturnsWithEditsKept() throws IOException {
        UUID steve = UUID.randomUUID();
        SkinCache.cacheSkin(steve, Identifier.fromNamespaceAndPath("wskinloader", "skins/steve"));
        PlayerNameCache.cacheName(steve, "Steve");
        ModConfigScreen configScreen = (ModConfigScreen) minecraft.screen;
        // Turns off the name-tag switch before opening the preview, so the test can check the edit
        // survives the round trip.
        click(95, 100);
        frame();

        // Steve is the only cached player, so he is row 0.
        click(CACHE_PREVIEW_X, CACHE_ROW_Y);
        assertInstanceOf(SkinPreviewScreen.class, minecraft.screen);
        List<String> text = frame();
        // The drawn text includes the identifier of the blitted texture, so the skin found by name
        // is checked, not only the name.
        assertTrue(text.containsAll(List.of("Steve", "wskinloader:skins/steve")), text.toString());

        key(KEY_ESCAPE);
        // Escape returns to the same screen instance, whose tabs were not rebuilt, so the earlier
        // switch change is still there to save.
        assertSame(configScreen, minecraft.screen);
        click(SAVE_X, FOOTER_Y);
        assertFalse(savedConfig().get("enableNameTagLabel").getAsBoolean());
    }

    @Test
    void job8OpensOnSavedFileAndCancelOrEscapeWriteNothing() throws IOException {
        ModConfig.ConfigData data = ModConfig.get();
        data.skinApis.add(new ModConfig.ApiConfig("https://saved.example/%name%", "Saved"));
        ModConfig.save();
        // The exact text written is kept for comparison after each exit.
        String written = Files.readString(CONFIG_FILE);
        // Reloads so the next screen is built from the file rather than from the object just
        // edited.
        ModConfig.load();

        minecraft.setScreen(new ModConfigScreen(null));
        clickTab(SKIN_TAB);
        assertTrue(frame().containsAll(List.of("Saved", "https://saved.example/%name%")));
        click(ADD_X, ADD_Y);
        // Cancel after adding an entry closes the screen, since the parent is null, and leaves the
        // file untouched.
        click(CANCEL_X, FOOTER_Y);
        assertNull(minecraft.screen);
        assertEquals(written, Files.readString(CONFIG_FILE));

        minecraft.setScreen(new ModConfigScreen(null));
        click(95, 60);
        // Escape after flipping a switch likewise writes nothing.
        key(KEY_ESCAPE);
        assertNull(minecraft.screen);
        assertEquals(written, Files.readString(CONFIG_FILE));
    }
}
