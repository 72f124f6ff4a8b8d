/*
 * Launches Android share and view activities: a plain-text email to one address, an email-style
 * share with an optional attachment exposed through a FileProvider URI, and opening a URL. The
 * send methods fill the subject and body extras only when they are non-empty and start the intent
 * through a chooser, while the URL intent is started directly. Each method returns false when
 * building or starting its intent throws. A true result only means startActivity returned.
 */
package org.cocos2dx.llutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class LLServices {

    private static final String TAG = "cocos2dj::LLServices";
    private static final boolean debugClass = false;

    static public boolean sendAndroidEmail(Context context, String str_email, String str_subject, String str_body) {
        boolean bool_return = true;
        try {
            // An empty address returns false before any intent is built; a null argument throws,
            // is caught, and also gives false.
            if (str_email.equals(""))
                return false;
            Intent intent = new Intent(Intent.ACTION_SEND,
                    Uri.parse("mailto:" + str_email));

            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{str_email});

            if (!str_subject.equals(""))
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, str_subject);
            if (!str_body.equals(""))
                intent.putExtra(android.content.Intent.EXTRA_TEXT, str_body);

            context.startActivity(Intent.createChooser(intent, "Select application"));

        } catch (Exception ignored) {
            bool_return = false;
        }
        return bool_return;
    }

    static public boolean sendReports(Context context, String str_path, String str_subject, String str_body) {
        boolean bool_return = true;
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            // The recipient list holds one empty string, so no address is preset.
            intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{""});
            if (!str_subject.equals(""))
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, str_subject);
            if (!str_body.equals(""))
                intent.putExtra(android.content.Intent.EXTRA_TEXT, str_body);
            if (!str_path.equals("")) {
                // With an attachment, this type replaces "message/rfc822", so rfc822 only applies
                // when no path is given.
                intent.setType("application/image");
                File file = new File(str_path);
                // The authority is the application id plus ".provider" and has to match a provider
                // declared for the app. A file outside that provider's configured paths makes
                // getUriForFile throw IllegalArgumentException, which is caught and returned as
                // false.
                Uri contentUri = FileProvider.getUriForFile(
                        context,
                        LLFileHelper.getApplicationId() + ".provider",
                        file
                );
                intent.putExtra(android.content.Intent.EXTRA_STREAM,
                        contentUri);
            }
            context.startActivity(Intent.createChooser(intent, "Select application"));
        } catch (Exception ignored) {
            bool_return = false;
        }
        return bool_return;
    }

    static public boolean sendEmailFile(Context context, String str_path, String str_type, String str_subject, String str_body) {
        // Only an existing file leads to a send; a missing file falls through to the final return
        // false without starting anything.
        File file = new File(str_path);
        try {
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
                if (!str_subject.equals(""))
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, str_subject);
                if (!str_body.equals(""))
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, str_body);
                if (!str_path.equals("")) {
                    // The caller's MIME type replaces "message/rfc822" for the attached file.
                    intent.setType(str_type);
                    File fileWithinMyDir = new File(str_path);
                    Uri contentUri = FileProvider.getUriForFile(
                            context,
                            LLFileHelper.getApplicationId() + ".provider",
                            fileWithinMyDir);
                    intent.putExtra(android.content.Intent.EXTRA_STREAM,
                            contentUri);
                }
                context.startActivity(Intent.createChooser(intent, "Select application"));
                return true;
            }
        } catch (Exception ignored) {
            return false;
        }
        return false;
    }

    static public boolean openIntentUrl(Context context, String str_url) {
        boolean bool_return = true;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Uri.parse does not validate the string; if no app can handle the result,
            // startActivity throws ActivityNotFoundException, which is returned as false.
            intent.setData(Uri.parse(str_url));
            context.startActivity(intent);
        } catch (Exception ignored) {
            bool_return = false;
        }
        return bool_return;
    }
}
