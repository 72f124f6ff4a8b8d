/*
 * Checks that LLStringHelp treats a letter written as one code point and as a base letter plus a
 * combining mark as the same in comparisons, search and replace, giving results in the composed
 * form, and that its character-class tests pass when any one character matches. It also checks
 * LLHelp's number, padding and path helpers.
 */
package org.cocos2dx.llutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LLStringHelpTest {
    private static final String E_ACUTE = "\u00e9";
    private static final String E_COMBINING = "e\u0301";

    @Test
    public void comparisonsAndReplaceTreatComposedAndDecomposedAlike() {
        assertTrue(LLStringHelp.stringEquals("caf" + E_ACUTE, "caf" + E_COMBINING));
        assertTrue(LLStringHelp.stringEqualsIgnoreCase("CAF\u00c9", "caf" + E_COMBINING));
        assertTrue(LLStringHelp.stringContains("un caf" + E_COMBINING + " noir", "caf" + E_ACUTE));
        // Without the accent there is no match, so the mark still counts.
        assertFalse(LLStringHelp.stringContains("cafe", "caf" + E_ACUTE));
        assertEquals("the tea", LLStringHelp.replace("the caf" + E_COMBINING, "caf" + E_ACUTE, "tea"));
        // An empty target leaves the text as it is, where String.replace would give "-a-b-".
        assertEquals("ab", LLStringHelp.replace("ab", "", "-"));
        assertEquals("", LLStringHelp.replace("", "a", "-"));
        assertEquals("caf" + E_ACUTE, LLStringHelp.trim("  caf" + E_COMBINING + " "));
        assertEquals("CAF\u00c9", LLStringHelp.toUpper("caf" + E_COMBINING));
        assertEquals("caf" + E_ACUTE, LLStringHelp.toLower("CAF\u00c9"));
    }

    @Test
    public void characterClassesNeedOneMatchingCharacter() {
        // One lowercase letter is enough: "Ab" passes, while "AB1" has none.
        assertTrue(LLStringHelp.isLower("Ab"));
        assertFalse(LLStringHelp.isLower("AB1"));
        assertTrue(LLStringHelp.isUpper("aB"));
        assertFalse(LLStringHelp.isUpper("ab"));
        assertTrue(LLStringHelp.isDigit("a\u0663"));
        assertFalse(LLStringHelp.isDigit("ab"));
        assertTrue(LLStringHelp.isPunctuation("a;"));
        // Neither the hyphen nor the fullwidth comma counts here.
        assertFalse(LLStringHelp.isPunctuation("a-\uff0c"));
        assertEquals("<||>", LLStringHelp.cppSeparatorForStrBridge());
    }

    @Test
    public void helpersFormatNumbersLinesAndPaths() {
        // Fixes the decimal separator to a dot for floatForm.
        Locale.setDefault(Locale.US);
        // At most two decimals, trailing zeros dropped: 3.10 gives "3.1", 2.0 gives "2", 3.14159
        // gives "3.14".
        assertEquals("3.1", LLHelp.floatForm(3.10));
        assertEquals("2", LLHelp.floatForm(2.0));
        assertEquals("3.14", LLHelp.floatForm(3.14159));
        // The left text is right-aligned in 30 columns, 27 spaces plus "abc"; at 31 characters, on
        // the next line, nothing is padded or cut.
        assertEquals(" ".repeat(27) + "abc: 1", LLHelp.getLeftRight("abc", "1"));
        assertEquals("a".repeat(31) + ": 1", LLHelp.getLeftRight("a".repeat(31), "1"));
        assertEquals("/", LLHelp.fileSep());
        assertEquals("/a/", LLHelp.addTrailingSep("/a"));
        assertEquals("/a/", LLHelp.addTrailingSep("/a/"));
        assertEquals("a", LLHelp.firstFolderFromPath("/a/b"));
        assertEquals("//", LLHelp.firstFolderFromPath("//"));
        assertEquals("b", LLHelp.fileFromPath("/a/b/"));
        assertEquals("", LLHelp.fileFromPath(""));
        // logPathHelper only logs; these two calls check that neither an existing nor a missing
        // path throws.
        LLHelp.logPathHelper(RuntimeEnvironment.getApplication().getFilesDir().getPath());
        LLHelp.logPathHelper("/missing");
    }
}
