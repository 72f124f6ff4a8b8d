/*
 * Holds one store's name, key and item list. LLStoreJson fills it through the package-private
 * setters, and other code reads it through the public getters. The key stays null until a "key"
 * field is parsed.
 */
package org.cocos2dx.billing;

import java.util.ArrayList;
import java.util.List;

public class LLStoreInfo {
    private String storeName;
    private String storeKey;
    private List<LLStoreItem> storeItems;

    LLStoreInfo(String name) {
        this.storeName = name;
        this.storeItems = new ArrayList<>();
    }

    void setStoreName(String name) {
        this.storeName = name;
    }

    void setStoreKey(String key) {
        this.storeKey = key;
    }

    void addStoreItem(LLStoreItem item) {
        this.storeItems.add(item);
    }

    public String getStoreName() {
        return this.storeName;
    }

    public String getStoreKey() {
        return this.storeKey;
    }

    /**
     * Returns the live list held by this object, so anything a caller adds to it changes this
     * store.
     */
    public List<LLStoreItem> getStoreItems() {
        return this.storeItems;
    }
}
