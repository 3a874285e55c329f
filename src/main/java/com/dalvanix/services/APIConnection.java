package com.dalvanix.services;

import com.dalvanix.utils.Utils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends one request and returns the response body; a failure to connect returns a message that
 * begins with "Connection", which RequestConnection reads as a failed call.
 */
public class APIConnection {

    public static String connect(String url, ArrayList<NameValuePair> params, String connectionType) {
        DefaultHttpClient client = new DefaultHttpClient(Utils.getDefaultHttpClient());
        try {
            HttpUriRequest request;
            if (RequestConnection.CONNECTION_GET.equals(connectionType)) {
                request = new HttpGet(url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8"));
            } else {
                HttpPost post = new HttpPost(url);
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                request = post;
            }
            HttpResponse response = client.execute(request);
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            return "Connection error: " + e;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
