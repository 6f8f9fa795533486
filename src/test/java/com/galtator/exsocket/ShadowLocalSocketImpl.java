package com.galtator.exsocket;

import android.net.LocalSocketAddress;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Robolectric shadow: android.net.LocalSocket's filesystem sockets on the JVM's Unix domain
 * sockets (short paths in the temp folder), whose native side the framework jar lacks here. No
 * descriptor passing.
 */
@Implements(className = "android.net.LocalSocketImpl")
public class ShadowLocalSocketImpl {
    private static final Map<FileDescriptor, ShadowLocalSocketImpl> byFd = new ConcurrentHashMap<>();
    private final FileDescriptor fd = new FileDescriptor();
    private ShadowLocalSocketImpl wrapped;
    private ServerSocketChannel server;
    private SocketChannel channel;

    @Implementation
    protected void __constructor__() {
        byFd.put(fd, this);
    }

    /** LocalServerSocket(FileDescriptor) wraps the socket that was bound under that descriptor. */
    @Implementation
    protected void __constructor__(FileDescriptor descriptor) {
        wrapped = byFd.get(descriptor);
    }

    private ShadowLocalSocketImpl self() {
        return wrapped != null ? wrapped : this;
    }

    @Implementation
    protected void create(int sockType) {
    }

    @Implementation
    protected void bind(LocalSocketAddress address) throws IOException {
        UnixDomainSocketAddress unix = unixAddress(address);
        Files.deleteIfExists(unix.getPath());
        self().server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(unix);
    }

    @Implementation
    protected void listen(int backlog) {
    }

    @Implementation
    protected void accept(@ClassName("android.net.LocalSocketImpl") Object socket) throws IOException {
        ShadowLocalSocketImpl accepted = Shadow.extract(socket);
        accepted.channel = self().server.accept();
    }

    @Implementation
    protected void connect(LocalSocketAddress address, int timeout) throws IOException {
        channel = SocketChannel.open(unixAddress(address));
    }

    /** The sandbox's data folder is too deep for a socket path: each name gets a short one. */
    private static UnixDomainSocketAddress unixAddress(LocalSocketAddress address) {
        return UnixDomainSocketAddress.of(Path.of(System.getProperty("java.io.tmpdir"), "ls-" + Integer.toHexString(address.getName().hashCode())));
    }

    @Implementation
    protected InputStream getInputStream() {
        SocketChannel in = self().channel;
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return in.read(ByteBuffer.wrap(b, off, len));
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() {
        SocketChannel out = self().channel;
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
                while (buffer.hasRemaining()) {
                    out.write(buffer);
                }
            }
        };
    }

    @Implementation
    protected void shutdownInput() throws IOException {
        self().channel.shutdownInput();
    }

    @Implementation
    protected void shutdownOutput() throws IOException {
        self().channel.shutdownOutput();
    }

    @Implementation
    protected void close() throws IOException {
        ShadowLocalSocketImpl socket = self();
        byFd.remove(socket.fd);
        if (socket.server != null) {
            socket.server.close();
        }
        if (socket.channel != null) {
            socket.channel.close();
        }
    }

    @Implementation
    protected FileDescriptor getFileDescriptor() {
        return self().fd;
    }

    @Implementation
    protected FileDescriptor[] getAncillaryFileDescriptors() {
        return null;
    }

    @Implementation
    protected void setFileDescriptorsForSend(FileDescriptor[] fds) {
    }

    @Implementation
    protected LocalSocketAddress getSockAddress() {
        return null;
    }
}
