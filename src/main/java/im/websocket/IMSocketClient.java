/*
 * WebSocket client that logs each lifecycle event and forwards every received text message to the
 * default EventBus. Subscribers there must accept String events, because the raw message is posted
 * without parsing.
 */
package im.websocket;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

public class IMSocketClient extends WebSocketClient {
    public IMSocketClient(URI serverURI) {
        // Draft_6455 fixes the handshake and framing to the standard RFC 6455 protocol.
        super(serverURI, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.i("IMSocketClient", "onOpen()");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // The close code, reason and remote flag are not used; only the event is logged.
        Log.i("IMSocketClient", "onClose()");
    }

    @Override
    public void onMessage(String message) {
        Log.i("IMSocketClient", "onMessage()");

        // The raw String is posted as is, so only subscribers whose event type is String receive
        // it.
        EventBus.getDefault().post(message); // 将异步接收的消息发布出去
    }

    @Override
    public void onError(Exception ex) {
        Log.i("IMSocketClient", "onError()");

    }
}
