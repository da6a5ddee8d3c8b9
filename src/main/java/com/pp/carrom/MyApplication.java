/*
 * Keeps one Socket for the whole process, set and read through the getter and setter.
 */
package com.pp.carrom;

import android.app.Application;

import java.net.Socket;

public class MyApplication extends Application {

    public Socket getSocket() {
        return socket;
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    Socket socket;
}
