/*
 * Holds GIF settings read from a JSON object: framerate, transparent, quality, width, height,
 * repeat and a list of frame strings. initFromJSONObject copies only the keys that are present.
 * Absent keys keep their earlier values, which are 0 or null on a fresh object.
 */
package com.zendatia.app.ane.funs.interactive;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GifParam {
    public int framerate;
    public String transparent;
    public int quality;
    public int width;
    public int height;
    public int repeat;
    public ArrayList<String> frames;

    public void initFromJSONObject(JSONObject json) {
        try {
            if (json.has("framerate")) {
                this.framerate = json.getInt("framerate");
            }
            if (json.has("transparent")) {
                this.transparent = json.getString("transparent");
            }
            if (json.has("quality")) {
                this.quality = json.getInt("quality");
            }
            if (json.has("width")) {
                this.width = json.getInt("width");
            }
            if (json.has("height")) {
                this.height = json.getInt("height");
            }
            if (json.has("repeat")) {
                this.repeat = json.getInt("repeat");
            }

            // Once the scalar keys have parsed, frames is replaced by a new list even if there is
            // no frames key. Repeated calls therefore never append to earlier frames.
            this.frames = new ArrayList<String>();
            if (json.has("frames")) {
                final JSONArray array = json.getJSONArray("frames");
                if (array != null && array.length() > 0) {
                    final int len = array.length();
                    for (int i = 0; i < len; i++) {
                        final String str = array.getString(i);
                        this.frames.add(str);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
