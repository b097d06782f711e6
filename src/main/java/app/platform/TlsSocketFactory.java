/*
 * Decorates an SSL socket factory: every socket creation call is forwarded to the wrapped factory
 * and its result passes through enableTls, while cipher suite queries are answered by the delegate
 * unchanged.
 */
package app.platform;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an SSLSocketFactory and restricts every socket it creates to TLSv1.2.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * The only protocol enabled on sockets; setEnabledProtocols replaces the socket's whole list,
     * so any protocol not named here is turned off.
     */
    public static final String[] SUPPORTED_PROTOCOLS = {"TLSv1.2"};
    public final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    public final Socket enableTls(Socket socket) {
        // Sockets that are not SSLSocket instances are returned untouched, with no protocol
        // change.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(SUPPORTED_PROTOCOLS);
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing connected socket; autoClose decides whether closing the
        // result also closes the underlying socket.
        return enableTls(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        // Host lookup and connection happen in the delegate, so their exceptions propagate before
        // any protocol is set.
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        return enableTls(delegate.createSocket(host, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localAddress, localPort));
    }

}
