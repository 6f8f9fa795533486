package net.elvilio;

import net.elvilio.protocol.HandshakeRequest;
import net.elvilio.frames.Framedata;
import net.elvilio.frames.PingFrame;
import net.elvilio.frames.PongFrame;
import net.elvilio.handshake.ClientHandshake;
import net.elvilio.handshake.EmptyHandshakeResponse;
import net.elvilio.handshake.Handshake;
import net.elvilio.handshake.HandshakeResponse;
import net.elvilio.handshake.SocketSession;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * WebSocket 事件监听
 */
public abstract class WebSocketListener {

    /**
     * 作为服务端收到握手请求时调用
     *
     * @param client 服务端套接字
     * @param draft  握手协议
     * @param request resource descriptor
     * @return the new handshake builder
     */
    public HandshakeResponse onWebsocketHandshakeReceivedAsServer(FrameSender client, HandshakeRequest draft, ClientHandshake request) {
        // The default adds nothing to the server handshake. Override to supply response content.
        return new EmptyHandshakeResponse();
    }

    /**
     * 创建了 WebSocket 连接并准备好从客户端接收帧
     *
     * @param conn WebSocket 连接中介
     * @param draft handshake
     */
    public abstract void onWebsocketOpen(FrameSender conn, Handshake draft);

    /**
     * WebSocket 连接关闭时调用
     *
     * @param conn          连接中介
     * @param code          详细状态码
     * @param reason        关闭原因
     * @param remote        关闭是远程或本地发起的
     */
    public abstract void onWebsocketClose(FrameSender conn, int code, String reason, boolean remote);

    /**
     * 调用方法来通知 close 事件即将到来
     *
     * @param conn             连接中介
     * @param code             详细状态码
     * @param reason           关闭原因
     */
    public abstract void onWebsocketCloseInitiated(FrameSender conn, int code, String reason);

    /**
     * 调用方法来通知 close 事件即将到来
     *
     * @param conn             连接中介
     * @param code             详细状态码
     * @param reason           关闭原因
     */
    public abstract void onWebsocketClosing(FrameSender conn, int code, String reason, boolean remote);

    /**
     * 连接有数据待写出时调用
     *
     * @param conn             连接中介
     */
    public abstract void onWriteDemand(FrameSender conn);

    /**
     * 收到 ping 包时调用，回复 pong
     *
     * @param conn 连接中介
     * @param framedata ping 请求
     */
    public void onWebsocketPing(FrameSender conn, Framedata framedata) {
        // Replies on the same connection. The cast throws ClassCastException if the frame is not a
        // PingFrame.
        conn.sendFrame(new PongFrame((PingFrame) framedata));
    }

    /**
     * 当客户端发送 pong 包时调用
     *
     * @param conn 连接中介
     * @param framedata pong 回复
     */
    public void onWebsocketPong(FrameSender conn, Framedata framedata) {
    }

    /**
     * 通知一个 web socket 端点错误
     *
     * @param conn 连接中介
     * @param ex 异常捕获
     */
    public abstract void onWebsocketError(FrameSender conn, Exception ex);

    /**
     * 在客户端接收握手请求时调用
     *
     * @param conn     连接中介
     * @param request  received handshake
     * @param response send handshake
     */
    public void onWebsocketHandshakeReceivedAsClient(FrameSender conn, ClientHandshake request, SocketSession response) {}

    /**
     * 在客户端发送握手请求时调用
     *
     * @param conn    连接中介
     * @param request send handshake
     */
    public void onWebsocketHandshakeSentAsClient(FrameSender conn, ClientHandshake request) { }

    /**
     * conn 接收到一个文本信息
     *
     * @param conn    连接中介
     * @param message String type
     */
    public abstract void onWebsocketMessage(FrameSender conn, String message);

    /**
     * conn 接收到一个二进制信息
     *
     * @param conn    连接中介
     * @param message ByteBuffer type
     */
    public abstract void onWebsocketMessage(FrameSender conn, ByteBuffer message);

    /**
     * Public and shared: once set, this one instance is returned for every ping this listener
     * prepares, across all connections.
     */
    public PingFrame pingFrame;

    /**
     * Created lazily on the first call. conn is ignored, so every connection receives the same
     * frame object.
     */
    public PingFrame onPreparePing(FrameSender conn) {
        // Assigning null beforehand makes the next call build a fresh frame.
        if (pingFrame == null)
            pingFrame =  new PingFrame();

        return pingFrame;
    }

    /**
     * socket 的内部{@code InetSocketAddress} 连接。
     *
     * @param conn 连接中介
     * @return The {@code InetSocketAddress} or {@code null} 如果连接没有被分配网络地址
     */
    public abstract InetSocketAddress getLocalSocketAddress(FrameSender conn);

    /**
     * socket 的远程{@code InetSocketAddress} 连接。
     *
     * @param conn 连接中介
     * @return The {@code InetSocketAddress} or {@code null} 如果连接没有被分配网络地址
     */
    public abstract InetSocketAddress getRemoteSocketAddress(FrameSender conn);
}
