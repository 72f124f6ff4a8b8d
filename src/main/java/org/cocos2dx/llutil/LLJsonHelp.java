/*
 * Parses a JSON asset with Android's JsonReader, walking one top-level object whose every value
 * must itself be a message object. Fields are read or skipped, but nothing is kept or returned, so
 * a pass only shows whether the stream parses. test opens the asset, and readJsonStream wraps it
 * in a UTF-8 reader, logs parse errors and closes the reader.
 */
package org.cocos2dx.llutil;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LLJsonHelp {
    private static final String TAG = "cocos2dj::LLJsonHelp";
    private static final boolean debugClass = false;

    static public void test (Context context, String str_fileToOpen) {
        AssetManager assetManager = context.getAssets();

        try {
            InputStream ims = assetManager.open(str_fileToOpen);
            readJsonStream(ims);
        } catch(Exception ex) {
            Log.e(TAG, ".test Exception");
            ex.printStackTrace();
        }
    }

    static public void readJsonStream(InputStream in) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            // Parse errors are caught and logged here, so callers only see an IOException from
            // creating or closing the reader.
            readMessagesArray(reader);
        } catch (Exception ex) {
            Log.e(TAG, ".readJsonStream Exception");
            ex.printStackTrace();
        } finally {
            reader.close();
        }
    }

    static public void readMessagesArray(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            // The key of each top-level entry is discarded; only its value is read.
            reader.nextName();
            readMessage(reader);
        }
        reader.endObject();
    }

    static public void readMessage(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                reader.nextLong();
            } else if (name.equals("text")) {
                reader.nextString();
            } else if ((name.equals("geo") && reader.peek() != JsonToken.NULL) || name.equals("user")) {
                reader.skipValue();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }
}
