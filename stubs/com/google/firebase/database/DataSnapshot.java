// Stand-in for Firebase Realtime Database com.google.firebase.database.DataSnapshot: the data at a path, read
// back into a class by Gson, or as plain Java values (Map, List, String, Long, Double, Boolean).
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Gson gson;
    private final JsonElement data;

    DataSnapshot(Gson gson, JsonElement data) {
        this.gson = gson;
        this.data = data;
    }

    public <T> T getValue(Class<T> valueType) {
        // Gson maps by field names, private fields included, unlike the library, which maps
        // through public getters, setters and fields and honours its own annotations such as
        // PropertyName and Exclude.
        return data == null ? null : gson.fromJson(data, valueType);
    }

    public Object getValue() {
        return plain(data);
    }

    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(plain(item));
            }
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            double d = p.getAsDouble();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) p.getAsLong() : (Object) d;
        }
        return p.getAsString();
    }
}
