/*
 * Keeps one process-wide Socket.IO connection to a tracking server and passes incoming
 * "DalvanixReceive" messages to subscribed listeners by type. connect stores the login data,
 * attaches the handlers and opens the socket. On connect the client subscribes itself as a
 * listener for the "reg" type. When a "reg" message arrives, its own ioUpdate emits the login data
 * as "DalvanixRegister" and unsubscribes, so registration waits for the server's prompt. A connect
 * error or timeout tears the socket down, waits two seconds and calls connect again with the same
 * login data.
 */
package com.dalvanix.socketio;

import com.dalvanix.services.Paramters;
import com.dalvanix.utils.Logger;
import com.dalvanix.utils.Utils;
import com.google.gson.Gson;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;

public class IOClient implements IOListener {

    private static IOClient instance;
    private Socket socket;
    private IOLoginData loginData;
    private ArrayList<IOListener> listeners;

    public static IOClient getInstance(){
        if(instance == null){
            instance = new IOClient();
        }
        return instance;
    }

    /**
     * The handlers are attached before socket.connect() so that the first connect or error event
     * is caught; loginData is stored first because register reads it later.
     */
    public void connect(IOLoginData loginData){
        this.loginData = loginData;
        try {
            logger("Try Connect: https://tracking-server.example:12100");
            socket = IO.socket("https://tracking-server.example:12100");
            socket.on("connect",onConnect);
            socket.on("connect_error",onFail);
            socket.on("connect_timeout",onFail);
            socket.on("reconnect_error",onFail);
            socket.on("DalvanixReceive",onReceive);
            socket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected(){
        return socket !=null && socket.connected();
    }

    /**
     * Detaches every handler that connect added, then closes the socket; call it only after
     * connect has created the socket.
     */
    public void disconnect(){
        Logger.show("Socket Disconnected");
        socket.off("connect");
        socket.off("connect_error");
        socket.off("connect_timeout");
        socket.off("reconnect_error");
        socket.off("DalvanixReceive");
        socket.disconnect();
    }

    /**
     * While not connected the data is dropped and nothing is queued.
     */
    public void send(IOData data){
        if(isConnected()){
            socket.emit("DalvanixSend",Paramters.toJson(data));
        }
    }

    private void register(){
        if(isConnected()) {
            String str = Paramters.toJson(loginData);
            logger(str);
            socket.emit("DalvanixRegister", str);
        }
    }

    /**
     * Parses the raw JSON once as IOData to read its type, then delivers the message to each
     * listener whose type matches or is empty; "updates" messages are parsed a second time as
     * IOUpdateData, and the listener receives that class's data.
     */
    private void notifyIO(String response){
        logger(response);
        IOData data = new Gson().fromJson(response, IOData.class);
        logger("getListeners: "+getListeners().size());
        // Over a copy: IOClient unsubscribes itself from the list while it is called.
        for(IOListener listener : new ArrayList<>(getListeners())){
            if(listener != null){
                if(Utils.isEmpty(listener.getType(),true) || listener.getType().equals(data.getType())){
                    if(data.getType().equals(IOListener.TYPE_UPDATES)){
                        IOUpdateData updateData = new Gson().fromJson(response, IOUpdateData.class);
                        listener.ioUpdate(updateData.getType(),updateData.getData());
                    }else {
                        listener.ioUpdate(data.getType(),data.getData());
                    }
                }
            }
        }
    }

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if(args.length > 0)logger(args[0].toString());
            logger("onConnect: "+socket.connected());
            subscribe(IOClient.this);
        }
    };

    /**
     * The two-second sleep blocks the thread that delivered the event, and then connect builds a
     * fresh socket.
     */
    private Emitter.Listener onFail = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if(args.length > 0)logger(args[0].toString());
            logger("Fail");
            try {
                disconnect();
                Thread.sleep(2000);
                connect(loginData);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener onReceive = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            logger("onReceive");
            if(args.length > 0) {
                notifyIO(args[0].toString());
            }
        }
    };

    public void subscribe(IOListener listener){
        getListeners().add(listener);
    }

    public void unSubscribe(IOListener listener){
        getListeners().remove(listener);
    }

    private ArrayList<IOListener> getListeners(){
        if(listeners == null){
            listeners = new ArrayList<>();
        }
        return listeners;
    }

    private void logger(String msg){
        Logger.show("Socket: "+msg);
    }

    /**
     * notifyIO reaches this only for "reg" messages; unsubscribing stops later "reg" messages from
     * registering again until the next onConnect subscribes the client again.
     */
    @Override
    public void ioUpdate(String type, Object data) {
        register();
        unSubscribe(this);
    }

    @Override
    public String getType() {
        return TYPE_REGISTER;
    }
}
