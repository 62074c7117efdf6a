/*
 * Sends an answer and a score to a collection endpoint as a Volley GET request, with the app name,
 * OS, device language and a timestamp in the query string; the listeners get the JSON reply or the
 * error.
 */
package com.melraren.audiomeditaion.utils;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class WebRequest {

    private RequestQueue mQueue;

    public WebRequest(Activity activity) {
        // Each WebRequest owns its own Volley queue, built from the given activity.
        mQueue = Volley.newRequestQueue(activity);
    }


    public void send(String answer, int score, Response.Listener<JSONObject> sendSuccess, Response.ErrorListener error) {


        // The timestamp uses English month names regardless of device locale, in
        // day-month-year-time order.
        String currentDate = new SimpleDateFormat("dd-MMMM-yyyy-HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());

        String language = Locale.getDefault().getLanguage();

        String url = "http://collector.example/Collection2?app=Meditation&os=Android";
        url += "&language=" + language;
        url += "&date=" + currentDate;
        url += "&q1=" + answer;
        url += "&q2=" + score;


        RequestWithParam request = new RequestWithParam(null, null, Request.Method.GET, url, sendSuccess, error);

        mQueue.add(request);

    }
}
