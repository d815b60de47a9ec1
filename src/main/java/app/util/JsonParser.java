package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lorrato.android.entity.ResponseVo;

import java.lang.reflect.Type;

/**
 * Reads the server envelope {code, status, message, data}. code, status and message are always
 * filled; data only when it has the expected shape, else it stays null. Text that is no JSON
 * object gives null.
 */
public class JsonParser {

    public static final Gson GSON = new Gson();

    /** data as one object of cls. */
    public static <T> ResponseVo<T> parseObject(String json, Class<T> cls) {
        JsonObject obj = toObject(json);
        if (obj == null) return null;
        ResponseVo<T> res = envelope(obj);
        JsonElement data = obj.get("data");
        if (data != null && data.isJsonObject()) res.setData(JsonParser.<T>fromJson(data, cls));
        return res;
    }

    /** data as an ArrayList of cls: getData() holds the ArrayList. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> ResponseVo<T> parseList(String json, Class<T> cls) {
        JsonObject obj = toObject(json);
        if (obj == null) return null;
        ResponseVo res = envelope(obj);
        JsonElement data = obj.get("data");
        if (data != null && data.isJsonArray()) {
            res.setData(fromJson(data, TypeToken.getParameterized(java.util.ArrayList.class, cls).getType()));
        }
        return res;
    }

    static JsonObject toObject(String json) {
        try {
            JsonElement e = json == null ? null : com.google.gson.JsonParser.parseString(json);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    static <T> ResponseVo<T> envelope(JsonObject obj) {
        ResponseVo<T> res = new ResponseVo<>();
        res.setCode(intOf(obj.get("code")));
        res.setStatus(intOf(obj.get("status")));
        JsonElement message = obj.get("message");
        if (message != null && message.isJsonPrimitive()) res.setMessage(message.getAsString());
        return res;
    }

    static <D> D fromJson(JsonElement data, Type type) {
        try {
            return GSON.fromJson(data, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    static int intOf(JsonElement e) {
        try {
            return e != null && e.isJsonPrimitive() ? Integer.parseInt(e.getAsString().trim()) : 0;
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
