/*
 * Stand-in for the Firebase Realtime Database's snapshot (firebase-database is not served): the
 * key and value of one node of the JSON tree; an object's children are snapshots too, and its
 * value is a map, as in the real SDK.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (DataSnapshot child : getChildren()) {
                map.put(child.getKey(), child.getValue());
            }
            return map;
        }
        return value == JSONObject.NULL ? null : value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            // In key order, as the real SDK hands children over
            Collections.sort(keys);
            for (String child : keys) {
                children.add(new DataSnapshot(child, object.opt(child)));
            }
        }
        return children;
    }
}
