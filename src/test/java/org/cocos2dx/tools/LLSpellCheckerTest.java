/*
 * Checks that spellCheck reports cppSpellCheckerResult(word, 1 or 0) once the main looper has run,
 * asking for the spell-check language only on first use, and that a word seen before is answered
 * at once from a cache.
 */
package org.cocos2dx.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;

import org.cocos2dx.cpp.LLAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Cpp;

@RunWith(RobolectricTestRunner.class)
public class LLSpellCheckerTest {
    private LLAppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LLAppActivity.class).setup().get();
        Cpp.reset();
    }

    @Test
    public void spellCheckAnswersListedMisspeltAndCachedWords() {
        LLSystemHelp.spellCheck(activity, "house");
        shadowOf(Looper.getMainLooper()).idle();
        LLSystemHelp.spellCheck(activity, "hoouse");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cppAppIsoLanguageForSpellCheckin()", "cppSpellCheckerResult(house, 1)",
                "cppSpellCheckerResult(hoouse, 0)"), Cpp.calls);

        Cpp.calls.clear();
        // No idle() here: the cached answer is sent during the call itself.
        LLSystemHelp.spellCheck(activity, "house");
        assertEquals(Arrays.asList("cppSpellCheckerResult(house, 1)"), Cpp.calls);
    }
}
