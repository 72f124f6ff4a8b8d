/*
 * Drives the dialog of LLJavaWebView on Robolectric, reading views by id and Cpp.calls for native
 * callbacks. It checks that the dismiss button and the back key each close the dialog and send
 * onClose, and that cancel closes it. In the "forparents" mode the dialog adds mail and rate
 * buttons, which start a mail intent or call doRate. The WebViewClient turns mailto and market
 * links into started intents and loads any other link in place.
 */
package com.braderio.tracing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;

import org.cocos2dx.cpp.LLAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.Cpp;

@RunWith(RobolectricTestRunner.class)
public class LLJavaWebViewTest {
    private LLAppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LLAppActivity.class).setup().get();
        Cpp.reset();
    }

    private AlertDialog show(LLJavaWebView web) {
        web.show();
        // Runs whatever show() queued on the main looper, so the dialog it builds is the latest
        // one when read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void defaultPageShowsTitleAndDismissClosesIt() {
        LLJavaWebView web = new LLJavaWebView("Help", "Close", "https://example.org/help", "default", "Ref", activity);
        AlertDialog dialog = show(web);
        assertEquals("Help", text(dialog, R.id.title));
        assertEquals("Close", text(dialog, R.id.dismissButton));
        // The default mode has no rate button in its layout, so the lookup is null.
        assertEquals(null, dialog.findViewById(R.id.rateButton));
        WebView webView = ReflectionHelpers.getField(web, "mWebView");
        assertEquals("https://example.org/help", shadowOf(webView).getLastLoadedUrl());

        dialog.findViewById(R.id.dismissButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("onClose()"), Cpp.calls);

        dialog = show(web);
        // Read again after the second show, so the back key goes to the WebView the current dialog
        // holds.
        webView = ReflectionHelpers.getField(web, "mWebView");
        // True means the key was handled. It both closes the dialog and adds the second onClose.
        assertTrue(webView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("onClose()", "onClose()"), Cpp.calls);

        dialog = show(web);
        web.cancel();
        assertFalse(dialog.isShowing());
        // A second cancel on a closed dialog must not throw.
        web.cancel();
    }

    @Test
    public void forParentsPageMailsAndRates() {
        LLJavaWebView web = new LLJavaWebView("Parents", "Close", "https://example.org/", "forparents", "Ref 7", activity);
        // The address and the three texts are given before show, so the dialog is built with them.
        web.prepareForParentWithEct("parent@example.org");
        web.finalizeForParentWithEct("Email us", "Rate", "Please rate");
        AlertDialog dialog = show(web);
        assertEquals("Please rate", text(dialog, R.id.description));
        assertEquals("Email us", text(dialog, R.id.emailButton));
        assertEquals("Rate", text(dialog, R.id.rateButton));

        dialog.findViewById(R.id.emailButton).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"parent@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Ref 7", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is two newlines, then "Reference: " and the constructor's reference. The
        // subject is the reference alone.
        assertEquals("\n\nReference: Ref 7", mail.getStringExtra(Intent.EXTRA_TEXT));

        dialog.findViewById(R.id.rateButton).performClick();
        // Rate only tells C++ doRate.
        assertEquals(Arrays.asList("doRate()"), Cpp.calls);
    }

    @Test
    public void mailtoAndMarketLinksOpenTheirIntentsOtherLinksLoadInPlace() {
        LLJavaWebView web = new LLJavaWebView("Help", "Close", "https://example.org/", "default", "Ref", activity);
        show(web);
        WebView webView = ReflectionHelpers.getField(web, "mWebView");
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // All three kinds of link return true. Mailto and market links start intents, while an
        // ordinary link loads in the same WebView and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@example.org"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[] {"help@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // A mailto link also takes the constructor's reference as its subject.
        assertEquals("Ref", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertTrue(client.shouldOverrideUrlLoading(webView, "market:details?id=x"));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market:details?id=x"), market.getData());

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/next"));
        assertEquals("https://example.org/next", shadowOf(webView).getLastLoadedUrl());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
