/*
 * A JsonObjectRequest whose constructor takes its arguments in a different order and forwards
 * method, URL, JSON body and both listeners to Volley.
 */
package com.melraren.audiomeditaion.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

public class RequestWithParam extends JsonObjectRequest {

    public RequestWithParam(Map<String, String> params, JSONObject jsonRequest, int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        super(method, url, jsonRequest, listener, errorListener);
    }
}
