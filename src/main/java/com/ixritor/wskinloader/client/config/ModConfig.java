/*
 * Keeps the mod's settings in one static ConfigData that get() loads lazily and every caller
 * shares, so changes made to the returned object are what save() later writes. load() starts from
 * a fresh ConfigData and then replaces it with what Gson parses from config/wskinloader.json under
 * the game directory. A missing file, a file that parses to null, or a read or parse error leaves
 * the defaults in place. save() pretty-prints the current object back to that path, creating the
 * config folder first, and only logs to stderr if writing fails.
 */
package com.ixritor.wskinloader.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

/**
 * 模组配置：保存在 &lt;游戏目录&gt;/config/wskinloader.json，以 Gson 读写。
 * 首次取用时读取文件（没有文件时使用默认值）。
 */
public class ModConfig {

    /**
     * Pretty printing keeps the saved JSON readable and hand-editable; the same instance both
     * parses and writes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Null until the first get() or load(). load() replaces the reference, so an object fetched
     * earlier is no longer the one save() writes.
     */
    private static ConfigData config;

    /**
     * 配置数据
     */
    public static class ConfigData {
        /** 在玩家列表（Tab）中显示头像 */
        public boolean enableTabListHeads = true;
        /** 在名牌上显示皮肤来源标签 */
        public boolean enableNameTagLabel = true;
        /** 皮肤下载 API，按顺序尝试 */
        public List<ApiConfig> skinApis = new ArrayList<>();
        /** 披风下载 API，按顺序尝试 */
        public List<ApiConfig> capeApis = new ArrayList<>();
        /** 按玩家名的覆盖设置，保持添加顺序 */
        public Map<String, PlayerOverride> playerOverrides = new LinkedHashMap<>();
    }

    /**
     * 一个下载 API：URL 中的 %name% 替换为玩家名
     */
    public static class ApiConfig {
        public String url;
        public String alias;

        public ApiConfig(String url, String alias) {
            this.url = url;
            this.alias = alias;
        }
    }

    /**
     * 单个玩家的覆盖设置
     */
    public static class PlayerOverride {
        public boolean skipPremiumCheck = false;
        public TextureOverride skin = new TextureOverride();
        public TextureOverride cape = new TextureOverride();
    }

    /**
     * 皮肤或披风的覆盖设置
     */
    public static class TextureOverride {
        public boolean useCustomApi = false;
        /** 所用 API 的索引，-1 表示不指定 */
        public int apiIndex = -1;
    }

    /**
     * 获取当前配置，首次调用时从文件读取。
     */
    public static ConfigData get() {
        if (config == null) {
            load();
        }
        return config;
    }

    /**
     * 从文件读取配置；文件不存在或无法解析时使用默认值。
     */
    public static void load() {
        // Defaults go in before any I/O, so a skipped or failed read still leaves a usable config.
        config = new ConfigData();
        Path file = getConfigFile();
        if (!Files.exists(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            ConfigData loaded = GSON.fromJson(reader, ConfigData.class);
            // An empty file, or one holding only null, makes Gson return null; the defaults set
            // above then stay.
            if (loaded != null) {
                config = loaded;
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("[wskinloader] 无法读取配置文件 " + file + "，使用默认配置: " + e);
        }
    }

    /**
     * 把当前配置写入文件（必要时创建 config 目录）。
     */
    public static void save() {
        Path file = getConfigFile();
        try {
            Files.createDirectories(file.getParent());
            // get() loads from disk first if nothing has been loaded yet, so saving before any
            // get() writes back the file's own contents, or the defaults if there is no file.
            Files.writeString(file, GSON.toJson(get()));
        } catch (IOException e) {
            System.err.println("[wskinloader] 无法写入配置文件 " + file + ": " + e);
        }
    }

    private static Path getConfigFile() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("wskinloader.json");
    }
}
