/*
 * SSLSocketFactory that takes the platform's default HttpsURLConnection factory when it is
 * constructed. Each overridden method passes its arguments straight to that delegate and returns
 * its result unchanged. As a result, sockets opened by host name get whatever SNI handling the
 * default factory applies, while the wrapper adds none of its own.
 */
package com.pelnetor.car.http.v;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps the default SSLSocketFactory, which sets the SNI host name on sockets made for a host.
 */
public class SniSSLSocketFactory extends SSLSocketFactory {

    /**
     * Read once in the constructor. A default factory changed later does not reach this instance.
     */
    private final SSLSocketFactory mDelegate;

    public SniSSLSocketFactory() {
        mDelegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mDelegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // An unconnected socket: no host name is known yet, so any SNI depends on how the caller
        // connects it later.
        return mDelegate.createSocket();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // The layered form, used when a TLS socket is built on an already open plain socket; host
        // is passed on so the delegate can use it.
        return mDelegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return mDelegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return mDelegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // These two InetAddress forms carry no host name string, so the delegate has no name to
        // send for SNI.
        return mDelegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return mDelegate.createSocket(address, port, localAddress, localPort);
    }
}
