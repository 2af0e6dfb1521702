// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 英文语言表：键名的第一段为命名空间，从类路径的 assets/&lt;命名空间&gt;/lang/en_us.json 读取。
 * 找不到的键原样显示，与游戏一致。
 */
public class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, JsonObject> namespaces = new ConcurrentHashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        int dot = key.indexOf('.');
        // Unlike the game, which merges all loaded language files, this stub reads only the file
        // named by the key's text before its first dot.
        String namespace = dot < 0 ? key : key.substring(0, dot);
        JsonObject table = namespaces.computeIfAbsent(namespace, Language::load);
        return table.has(key) ? table.get(key).getAsString() : key;
    }

    private static JsonObject load(String namespace) {
        InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (in == null) {
            return new JsonObject();
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
