/*
 * Checks ModConfig against the real file. With no file, load() gives the default values. After
 * edits, save() and load() yield a new object whose Gson JSON matches the edited object exactly.
 */
package com.ixritor.wskinloader.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ModConfigTest {

    private static final Path CONFIG_FILE = Path.of("config", "wskinloader.json");

    @Test
    void missingFileGivesDefaultsAndSavedFileReadsBackTheSame() throws IOException {
        Files.deleteIfExists(CONFIG_FILE);
        ModConfig.load();
        ModConfig.ConfigData defaults = ModConfig.get();
        assertTrue(defaults.enableTabListHeads && defaults.enableNameTagLabel);
        assertTrue(defaults.skinApis.isEmpty() && defaults.capeApis.isEmpty() && defaults.playerOverrides.isEmpty());

        defaults.enableNameTagLabel = false;
        defaults.capeApis.add(new ModConfig.ApiConfig("https://capes.example/%name%", "Capes"));
        // Names go in out of alphabetical order, so the JSON comparison also proves the override
        // map keeps its insertion order through a save and load.
        for (String name : new String[] {"Zed", "Amy", "Max"}) {
            defaults.playerOverrides.put(name, new ModConfig.PlayerOverride());
        }
        defaults.playerOverrides.get("Amy").cape.apiIndex = 0;
        ModConfig.save();
        ModConfig.load();

        Gson gson = new Gson();
        // load() must build a fresh object; comparing against the same reference would prove
        // nothing.
        assertNotSame(defaults, ModConfig.get());
        assertEquals(gson.toJson(defaults), gson.toJson(ModConfig.get()));
    }
}
