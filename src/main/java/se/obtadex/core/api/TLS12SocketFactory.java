/*
 * Wraps another SSLSocketFactory so that each SSL socket it creates has only TLS 1.2 enabled.
 * Every createSocket overload delegates to the wrapped factory with unchanged arguments and passes
 * the result through patch. Cipher-suite queries are forwarded unchanged. A socket that isn't an
 * SSLSocket is returned untouched.
 */
package se.obtadex.core.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLS12SocketFactory extends SSLSocketFactory {
    /**
     * One array is shared by every socket passed to setEnabledProtocols, so its contents must not
     * be changed at runtime.
     */
    private static final String[] TLS_V12_ONLY = {"TLSv1.2"};

    /**
     * All real socket creation and cipher-suite answers come from this delegate.
     */
    private final SSLSocketFactory sslSocketFactory;

    public TLS12SocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return sslSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers SSL over an already connected socket. autoClose decides whether closing the SSL
        // socket also closes the underlying one.
        return patch(sslSocketFactory.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return patch(sslSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return patch(sslSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return patch(sslSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return patch(sslSocketFactory.createSocket(address, port, localAddress, localPort));
    }

    /**
     * SSLSocket.setEnabledProtocols throws IllegalArgumentException if the platform doesn't
     * support TLSv1.2, so a creation call would fail rather than fall back.
     */
    private Socket patch(Socket s) {
        if (s instanceof SSLSocket) {
            ((SSLSocket) s).setEnabledProtocols(TLS_V12_ONLY);
        }
        return s;
    }
}
