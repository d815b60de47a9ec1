package im.websocket;

import android.util.Log;

import h.a.a.c_2;
import h.b.f.a_2;
import h.b.g.b_2;
import h.b.l.h_2;

import java.net.URI;

/**
 * Only incoming messages are forwarded; open, close and error are just logged.
 */
public class IMSocketClient extends a_2 {
    public IMSocketClient(URI serverURI) {
        super(serverURI, new b_2());
    }

    @Override
    public void a(h_2 handshakedata) {
        Log.i("IMSocketClient", "onOpen()");
    }

    @Override
    public void a(int code, String reason, boolean remote) {
        Log.i("IMSocketClient", "onClose()");
    }

    @Override
    public void a(String message) {
        Log.i("IMSocketClient", "onMessage()");

        c_2.d().a(message); // 将异步接收的消息发布出去
    }

    @Override
    public void a(Exception ex) {
        // ex is not passed to the log, so the cause of the error does not appear in it.
        Log.i("IMSocketClient", "onError()");

    }
}
