// Small stand-in for the Gozirra STOMP client (net.ser1.stomp), written from its callers in this app.
package net.ser1.stomp;

/** STOMP frame commands; toString() is the word written on the wire. */
public enum Command {
    CONNECT, CONNECTED, DISCONNECT, SEND, SUBSCRIBE, MESSAGE, RECEIPT, ERROR
}
