/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. A chat user with its metadata.
 */
package com.braunster.chatsdk.dao;

import com.braunster.chatsdk.dao.entities.Entity;

import java.util.HashMap;
import java.util.Map;

public class BUser implements Entity {

    private final String entityId;
    private final Map<String, String> metadata = new HashMap<>();
    private String metaPictureUrl;
    private String metaPictureThumbnail;

    public BUser(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityID() {
        return entityId;
    }

    public String getMetaName() {
        return metaStringForKey("name");
    }

    public String getMetaPictureUrl() {
        return metaPictureUrl;
    }

    public void setMetaPictureUrl(String url) {
        metaPictureUrl = url;
    }

    public void setMetaPictureThumbnail(String url) {
        metaPictureThumbnail = url;
    }

    public synchronized String metaStringForKey(String key) {
        return metadata.get(key);
    }

    public synchronized void setMetadataString(String key, String value) {
        metadata.put(key, value);
    }
}
