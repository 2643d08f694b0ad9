/*
 * Small stand-in replacement for the unserved de.mannodermaus.rxbonjour library, written from the
 * app's calls (helpers/TIUDiscoveryTaskWorkers.kt), with only the members the app uses. Discovery
 * is real mDNS through org.jmdns:jmdns, bound to 127.0.0.1 only, and results come as an RxJava 1
 * Observable.
 */
package de.mannodermaus.rxbonjour;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import de.mannodermaus.rxbonjour.model.BonjourEvent;
import de.mannodermaus.rxbonjour.model.BonjourService;
import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class RxBonjour {
    /** Nothing is sent to or heard from any other address. */
    private static final String BIND_ADDRESS = "127.0.0.1";
    /**
     * JmDNS may resolve a service from its address records a moment before its TXT records
     * arrive. A service resolved without TXT records is reported only after this wait, unless it
     * resolves again with them first.
     */
    private static final long TXT_WAIT_MS = 500;

    private RxBonjour() {
    }

    /**
     * Each subscription runs its own search for the service type (e.g. "_mth-dcs._tcp"). It emits
     * ADDED the first time a service is resolved and REMOVED when that service goes away.
     * Unsubscribing ends the search and closes its mDNS instance; failing to open one is reported
     * through onError. The context is not needed by this stand-in.
     */
    public static Observable<BonjourEvent> newDiscovery(Context context, String type) {
        final String fullType = type.endsWith(".local.") ? type : type + ".local.";

        return Observable.create(emitter -> {
            final JmDNS jmdns;
            try {
                jmdns = JmDNS.create(InetAddress.getByName(BIND_ADDRESS));
            } catch (IOException e) {
                emitter.onError(e);
                return;
            }

            // Names already reported as added. A service resolved again is not reported twice.
            final Set<String> added = Collections.synchronizedSet(new HashSet<>());
            final Scheduler.Worker worker = Schedulers.computation().createWorker();
            final ServiceListener listener = new ServiceListener() {
                @Override
                public void serviceAdded(ServiceEvent event) {
                    // Only the name is known here. The address, port and TXT records arrive with
                    // serviceResolved once asked for.
                    jmdns.requestServiceInfo(event.getType(), event.getName());
                }

                @Override
                public void serviceRemoved(ServiceEvent event) {
                    if (added.remove(event.getName())) {
                        emitter.onNext(new BonjourEvent(BonjourEvent.Type.REMOVED, toService(event)));
                    }
                }

                @Override
                public void serviceResolved(ServiceEvent event) {
                    BonjourService service = toService(event);
                    if (service.getTxtRecordCount() > 0) {
                        reportAdded(service);
                    } else {
                        worker.schedule(() -> reportAdded(service), TXT_WAIT_MS, TimeUnit.MILLISECONDS);
                    }
                }

                private void reportAdded(BonjourService service) {
                    if (added.add(service.getName())) {
                        emitter.onNext(new BonjourEvent(BonjourEvent.Type.ADDED, service));
                    }
                }
            };

            emitter.setCancellation(() -> {
                worker.unsubscribe();
                jmdns.removeServiceListener(fullType, listener);
                // Closing takes about two seconds (JmDNS says goodbye and stops its timers), so it
                // runs off the unsubscribing thread.
                Thread closer = new Thread(() -> {
                    try {
                        jmdns.close();
                    } catch (IOException ignored) {
                        // Nothing is left to release.
                    }
                }, "RxBonjour-close");
                closer.setDaemon(true);
                closer.start();
            });
            jmdns.addServiceListener(fullType, listener);
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * The host is the first IPv4 address, or any address when there is none; null when the event
     * carries no address.
     */
    private static BonjourService toService(ServiceEvent event) {
        ServiceInfo info = event.getInfo();
        InetAddress host = null;
        int port = 0;
        Map<String, String> txtRecords = new HashMap<>();

        if (info != null) {
            if (info.getInet4Addresses().length > 0) {
                host = info.getInet4Addresses()[0];
            } else if (info.getInetAddresses().length > 0) {
                host = info.getInetAddresses()[0];
            }
            port = info.getPort();
            Enumeration<String> keys = info.getPropertyNames();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                txtRecords.put(key, info.getPropertyString(key));
            }
        }
        return new BonjourService(event.getName(), host, port, txtRecords);
    }
}
