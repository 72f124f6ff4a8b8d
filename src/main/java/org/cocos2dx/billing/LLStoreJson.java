/*
 * Parses a store configuration JSON from the app's assets into an LLStoreInfo. loadFile opens the
 * asset, readJsonStream wraps it in a UTF-8 JsonReader, and readStoreJson walks the nested
 * objects. Only the "android" and "amazon" top-level keys are read. Below each, every store-type
 * object may hold a "key" string and an "items" object of item objects. Exceptions are logged and
 * swallowed at both levels, so callers get whatever was filled in before the failure.
 */
package org.cocos2dx.billing;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.JsonReader;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LLStoreJson {
    private static final String TAG = "cocos2dj::LLStoreJson";
    private static final boolean debugClass = false;

    /**
     * Never returns null. If the asset cannot be opened, the result is a store named "" with no
     * key and no items.
     */
    public static LLStoreInfo loadFile(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();

        // One instance is passed down and changed in place, so items added before a parse
        // exception are still in the returned object.
        LLStoreInfo storeInfo = new LLStoreInfo("");

        try {
            storeInfo = readJsonStream(assetManager.open(filePath), storeInfo);
        } catch (Exception e) {
            Log.e(TAG, ".test Exception");
            e.printStackTrace();
        }

        return storeInfo;
    }

    /**
     * Parse errors are caught here, so the reader below is still closed after a failed parse.
     */
    private static LLStoreInfo readJsonStream(InputStream in, LLStoreInfo storeInfo) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

        try {
            storeInfo = readStoreJson(reader, storeInfo);
        } catch (Exception e) {
            Log.e(TAG, ".readJsonStream Exception");
            e.printStackTrace();
        }

        // Closing the JsonReader also closes the InputStreamReader and the asset stream beneath
        // it.
        reader.close();

        return storeInfo;
    }

    /**
     * Expected shape, for example: {"android": {"play": {"key": "k", "items": {"gems": {"id":
     * "gems_1", "type": "consumable"}}}}, "web": {...}}. Here "web" is skipped.
     */
    private static LLStoreInfo readStoreJson(JsonReader reader, LLStoreInfo storeInfo) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {

            String name = reader.nextName();
            // If both "android" and "amazon" appear, the later one sets the name, and the items
            // from both collect in the same list.
            if (name.equals("android") || name.equals("amazon")) {
                storeInfo.setStoreName(name);

                reader.beginObject();
                while (reader.hasNext()) {

                    String storeTypeName = reader.nextName();
                    // Every store-type object writes into the same storeInfo, so a later "key"
                    // overwrites an earlier one.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String storeNameInfo = reader.nextName();
                        if (storeNameInfo.equals("key")) {
                            storeInfo.setStoreKey(reader.nextString());
                        } else if (storeNameInfo.equals("items")) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String storeItemId = reader.nextName();
                                // The item object's own key goes to the constructor. An "id" field
                                // inside the object is then applied through setItemId.
                                LLStoreItem storeItem = new LLStoreItem(storeItemId);
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    String name_item = reader.nextName();
                                    // Every value inside an item is read as a string, and values
                                    // of fields other than "id" and "type" are read and discarded.
                                    String value_item = reader.nextString();
                                    if (name_item.equals("id")) {
                                        storeItem.setItemId(value_item);
                                    } else if (name_item.equals("type")) {
                                        storeItem.setItemType(value_item);
                                    }
                                }
                                reader.endObject();
                                storeInfo.addStoreItem(storeItem);
                            }
                            reader.endObject();
                        }
                    }
                    reader.endObject();

                }
                reader.endObject();
            } else {
                // other platforms are ignored
                reader.skipValue();
            }
        }
        reader.endObject();

        return storeInfo;
    }
}
