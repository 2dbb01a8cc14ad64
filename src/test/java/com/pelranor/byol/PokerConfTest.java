package com.pelranor.byol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PokerConfTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void clearCache() {
        // The parse cache is static, so without clearing, a file read in one test would answer the
        // next.
        PokerConf.ClearAllConfInfo();
    }

    private String write(String name, String text) throws IOException {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file.getPath();
    }

    @Test
    public void readsTheShippedAgentSettingsFromAssets() {
        // Asset lookups name the file inside assets, and the section is optional.
        assertEquals(1001, PokerConf.AssetsGetValueInt(RuntimeEnvironment.getApplication(), "agent_id", "agent.txt", "agent_info"));
        assertEquals("release", PokerConf.AssetsGetValueStr(RuntimeEnvironment.getApplication(), "use_section", "agent.txt"));
        assertEquals(88f, PokerConf.AssetsGetValueFloat(RuntimeEnvironment.getApplication(), "charge_third_infull_type", "agent.txt"), 0f);
        assertEquals("x", PokerConf.AssetsGetValueStr(RuntimeEnvironment.getApplication(), "no_such_key", "agent.txt", "agent_info", "x"));
        // A missing asset file gives the default rather than an error.
        assertEquals("d", PokerConf.AssetsGetValueStr(RuntimeEnvironment.getApplication(), "agent_id", "no_such.txt", null, "d"));
    }

    @Test
    public void sectionsKeysCommentsAndTheByteOrderMark() throws IOException {
        // The leading byte order mark is dropped, lines starting with '#' are comments, and names
        // and values are trimmed.
        String file = write("a.ini", "\uFEFF[First]\n# agent_id=9\n Agent_ID = 7 \nname=a=b\nempty=\n\n[second]\nagent_id=8\nrate=2.5\n");
        // With no section given, the first section holding the key answers: 7, not 8. Names match
        // without regard to case.
        assertEquals(7, PokerConf.GetValueInt("agent_id", file));
        // Section names also match without regard to case.
        assertEquals(8, PokerConf.GetValueInt("AGENT_ID", file, "SECOND"));
        assertEquals("a=b", PokerConf.GetValueStr("name", file, "first"));
        // An empty value reads as 0 for numbers.
        assertEquals(0, PokerConf.GetValueInt("empty", file));
        assertEquals(2.5f, PokerConf.GetValueFloat("rate", file, "second"), 0f);
        assertEquals(0f, PokerConf.GetValueFloat("empty", file, "first"), 0f);
        // A key present only in another section gives the default.
        assertEquals("dflt", PokerConf.GetValueStr("rate", file, "first", "dflt"));

        List<ConfSecInfoDef> sections = PokerConf.GetAllSectionInfo(file);
        assertEquals(2, sections.size());
        assertEquals("First", sections.get(0).strSection);
        assertEquals("Agent_ID", sections.get(0).vcConfNameInfo.get(0).strName);
    }

    @Test
    public void aKeyBeforeAnySectionALineWithoutEqualsOrAMissingFileGivesTheDefault() throws IOException {
        String file = write("b.ini", "agent_id=5\n[s]\nagent_id=6\n");
        // A key before any section belongs to none and is never found.
        assertEquals("d", PokerConf.GetValueStr("agent_id", file, null, "d"));
        String noEquals = write("e.ini", "[s]\nno equals sign\nv=1\n");
        // A line without '=' is skipped, and the lines after it still parse.
        assertEquals("d", PokerConf.GetValueStr("no equals sign", noEquals, "s", "d"));
        assertEquals(1, PokerConf.GetValueInt("v", noEquals));
        // GetAllSectionInfo gives null, not an empty list, both for a file with a key outside any
        // section and for a missing file.
        assertNull(PokerConf.GetAllSectionInfo(file));
        assertNull(PokerConf.GetAllSectionInfo(new File(tmp.getRoot(), "none.ini").getPath()));
    }

    @Test
    public void aParsedFileIsCachedUntilCleared() throws IOException {
        String file = write("c.ini", "[s]\nv=1\n");
        assertEquals(1, PokerConf.GetValueInt("v", file));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("[s]\nv=2\n".getBytes(StandardCharsets.UTF_8));
        }
        // The file changed on disk, but the cached parse still answers until ClearConfInfo drops
        // it.
        assertEquals(1, PokerConf.GetValueInt("v", file));
        PokerConf.ClearConfInfo(file);
        assertEquals(2, PokerConf.GetValueInt("v", file));
    }
}
