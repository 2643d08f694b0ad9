/*
 * Small stand-in replacement for the unserved de.mannodermaus.rxbonjour library, written from the
 * app's calls (helpers/TIUDiscoveryTaskWorkers.kt), with only the members the app uses.
 */
package de.mannodermaus.rxbonjour.model;

/**
 * One change seen by a discovery: a service found or a service gone.
 */
public final class BonjourEvent {

    public enum Type {
        ADDED,
        REMOVED
    }

    private final Type type;
    private final BonjourService service;

    public BonjourEvent(Type type, BonjourService service) {
        this.type = type;
        this.service = service;
    }

    public Type getType() {
        return type;
    }

    public BonjourService getService() {
        return service;
    }
}
