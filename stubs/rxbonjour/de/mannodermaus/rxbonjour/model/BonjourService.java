/*
 * Small stand-in replacement for the unserved de.mannodermaus.rxbonjour library, written from the
 * app's calls (helpers/TIUDiscoveryTaskWorkers.kt), with only the members the app uses.
 */
package de.mannodermaus.rxbonjour.model;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A resolved service: its instance name, where to reach it and its TXT records.
 */
public final class BonjourService {
    private final String name;
    private final InetAddress host;
    private final int port;
    private final Map<String, String> txtRecords;

    public BonjourService(String name, InetAddress host, int port, Map<String, String> txtRecords) {
        this.name = name;
        this.host = host;
        this.port = port;
        this.txtRecords = Collections.unmodifiableMap(new HashMap<>(txtRecords));
    }

    public String getName() {
        return name;
    }

    public InetAddress getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getTxtRecordCount() {
        return txtRecords.size();
    }

    /**
     * A missing key, or a key with no value, gives defaultValue.
     */
    public String getTxtRecord(String key, String defaultValue) {
        String value = txtRecords.get(key);
        return value != null ? value : defaultValue;
    }
}
