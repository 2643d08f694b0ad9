/*
 * Reads and writes a route grouping as JSON through Gson.
 */
package com.norderex.mthremote.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class TrackRoute extends AiuExtensionGrouping implements Serializable {

    public static final long serialVersionUID = 1L;

    public static TrackRoute createFromJson(String json) {
        // Null or empty input returns null instead of reaching Gson.
        return (json != null && !json.equals("")) ? new Gson().fromJson(json, TrackRoute.class) : null;
    }

    /**
     * Converts a Route to Json
     *
     * @return json string
     */
    public String toJson() {
        // serializeNulls writes null fields as explicit JSON nulls instead of dropping them.
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

}
