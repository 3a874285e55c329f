/*
 * Runs one HTTP call on a background AsyncTask, parses the JSON reply into an instance of a given
 * class with Gson, and hands it to listeners on the UI thread. The static makeRequest builds the
 * connection from App.API_URL and an api path, packs the data object into one form parameter, and
 * starts it at once. A null or unparseable reply, or one starting with "Connection", reaches
 * listeners as failResponse("fail"). Each listener is removed after it is called, and cancel
 * clears the list so no listener is told anything. The task is created only once, so each instance
 * can be executed only once.
 */
package com.dalvanix.services;

import android.os.AsyncTask;

import com.dalvanix.gps.temperature.App;
import com.dalvanix.utils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestConnection<R> {

    private ArrayList<NameValuePair> params;
    private String parentUrl;
    private String apiName;
    /**
     * Created lazily, one per instance, and never replaced.
     */
    private RunTask runTask;
    private Class<?> cls;
    private ArrayList<RequestListener<R>> listeners;
    public static final String CONNECTION_GET = "get";
    public static final String CONNECTION_POST = "post";
    private String connectionType;

    public RequestConnection(String parentUrl, String apiName,
            String connectionType, Class<?> cls, RequestListener<R> listener,
            NameValuePair... params) {
        this.connectionType = connectionType;
        this.parentUrl = parentUrl;
        this.apiName = apiName;
        addListener(listener);
        this.cls = cls;
        // Makes sure the list exists even when no pairs are passed.
        getParams();
        if (params != null) {
            for (NameValuePair param: params) {
                getParams().add(param);
            }
        }

    }

    public static RequestConnection<Object> makeRequest(String apiName, Class<?> cls,
            RequestListener<Object> listener, Object data) {
        // Defaults to POST.
        return makeRequest(apiName, CONNECTION_POST, cls, listener, data);
    }

    public static RequestConnection<Object> makeRequest(String apiName, String connectionType,
            Class<?> cls, RequestListener<Object> listener, Object data) {
        BasicNameValuePair param = null;
        if (data != null) {
            param = Paramters.make(Paramters.DATA, data);
        }
        RequestConnection<Object> task = new RequestConnection<Object>(App.API_URL, apiName,
                connectionType, cls, listener, param);
        // Started before returning, so the caller holds a handle it can use to cancel or to check
        // isFinished.
        task.execute();
        return task;
    }

    public ArrayList<NameValuePair> getParams() {
        if (params == null) {
            params = new ArrayList<NameValuePair>();
        }
        return params;
    }

    private void successResponse(R result) {
        // The loops go over a copy, since each removes the listener it has called.
        for (RequestListener<R> l : new ArrayList<>(getListeners())) {
            l.successResponse(result, apiName);
            removeListener(l);
        }
    }

    private void failResponse(String msg) {
        for (RequestListener<R> l : new ArrayList<>(getListeners())) {
            l.failResponse(msg);
            removeListener(l);
        }
    }

    public void execute() {
        getRunTask().execute();
    }

    /**
     * Cancel the request
     */
    public void cancel() {
        // Interrupts the background work if it is running. AsyncTask then calls onCancelled
        // instead of onPostExecute, and onCancelled clears the listeners.
        getRunTask().cancel(true);
    }

    private RunTask getRunTask() {
        if (runTask == null) {
            runTask = new RunTask();
        }
        return runTask;
    }

    public boolean isFinished() {
        // Returns false both before execute and while the task is running.
        return getRunTask().getStatus() == AsyncTask.Status.FINISHED;
    }

    public void addListener(RequestListener<R> l) {
        getListeners().add(l);
    }

    public void removeListener(RequestListener<R> l) {
        getListeners().remove(l);
    }

    public ArrayList<RequestListener<R>> getListeners() {
        if (listeners == null) {
            listeners = new ArrayList<RequestListener<R>>();
        }
        return listeners;
    }

    @SuppressWarnings("unchecked")
    private class RunTask extends AsyncTask<Void, Integer, R> {
        @Override
        protected R doInBackground(Void... params) {
            Logger.show("'" + apiName + "' request started.", true);
            // The url is the parent url and the api path joined with no separator, for example
            // App.API_URL + "temperature/login".
            String response = APIConnection.connect(parentUrl + apiName,
                    RequestConnection.this.params,
                    connectionType);
            // A null reply, or one starting with "Connection", counts as failure: the null result
            // makes onPostExecute tell the listeners on the UI thread.
            if (response == null || response.startsWith("Connection") == true) {
                Logger.show("NULL RESULT OR CONNECTION: " + response);
                return null;
            }
            Logger.show(response);
            Logger.show("'" + apiName + "' request finished.", true);
            try {
                // The cast is unchecked, so cls must match R. Any parse error returns null, which
                // is reported as a failure.
                return (R) new Gson().fromJson(response.trim(), cls);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(R result) {
            super.onPostExecute(result);
            // Runs on the UI thread, where a null result stands for every kind of failure.
            if (result != null) {
                successResponse(result);
            } else {
                failResponse("fail");
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            getListeners().clear();
        }
    }
}
