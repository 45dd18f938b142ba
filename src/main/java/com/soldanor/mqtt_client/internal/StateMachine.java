/*
 * Holds the single ClientState of a client and answers which lifecycle steps that state permits.
 * It changes only through setState and enforces none of its own checks. Starting is allowed from
 * CLOSED, stopping from CONNECTED, and accepting a connection from CONNECTING.
 */
package com.soldanor.mqtt_client.internal;

/**
 * The state of a client's connection, and the moves that it allows. The caller synchronizes on it.
 */
public final class StateMachine {

    /**
     * Starts CLOSED, so canStart holds for a new client.
     */
    private ClientState state = ClientState.CLOSED;

    public ClientState getState() {
        return state;
    }

    public void setState(final ClientState state) {
        this.state = state;
    }

    public boolean canStart() {
        return state == ClientState.CLOSED;
    }

    public boolean canStop() {
        return state == ClientState.CONNECTED;
    }

    public boolean canAcceptConnection() {
        return state == ClientState.CONNECTING;
    }

    /**
     * True for CONNECTING, CONNECTED and DISCONNECTING.
     */
    public boolean canClose() {
        return state != ClientState.CLOSING && state != ClientState.CLOSED;
    }

    public boolean isConnected() {
        return state == ClientState.CONNECTED;
    }

    public boolean isConnecting() {
        return state == ClientState.CONNECTING;
    }

    public boolean isClosing() {
        return state == ClientState.DISCONNECTING || state == ClientState.CLOSING;
    }

    @Override
    public String toString() {
        return state.toString();
    }
}
