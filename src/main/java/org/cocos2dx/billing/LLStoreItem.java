package org.cocos2dx.billing;

/**
 * One item read from the store JSON. It is built from the item's key, which is its name, and its
 * id until an "id" field replaces it. Setters are package-private, so only this package fills it.
 */
public class LLStoreItem {
    private String itemId;
    private String itemName;
    private String itemType;

    LLStoreItem(String key) {
        this.itemId = key;
        this.itemName = key;
    }

    void setItemId(String id) {
        this.itemId = id;
    }

    void setItemType(String type) {
        this.itemType = type;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getItemName() {
        return this.itemName;
    }

    public String getItemType() {
        return this.itemType;
    }
}
