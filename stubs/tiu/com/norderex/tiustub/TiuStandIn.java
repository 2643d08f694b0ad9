/*
 * A plain stand-in for the track interface unit (TIU), the device the app drives model trains
 * through, which these machines lack. It speaks the app's line protocol over TCP on 127.0.0.1 only,
 * written from the app's own code (model/Command, commands/, helpers/TIUConnection, the *Workers.kt,
 * listeners/ and the helpers that parse replies): each line it reads (ISO-8859-1, ended by CR, LF
 * or CR LF) gets exactly one reply line ended by CR LF, computed from the line and from one unit
 * state that all clients share, and it never sends a line of its own accord. Replies that succeed
 * hold "okay"; a line that fails or is not understood gets "error: <reason>", which does not. It
 * announces itself over mDNS through JmDNS bound to 127.0.0.1 only, as service type _mth-dcs._tcp
 * with a name holding "mthdcs-<id>" and the TXT key "model".
 *
 * It needs nothing of the app. Run alone (class path: the compiled stand-in, e.g. target/test-classes,
 * and the org.jmdns:jmdns and org.slf4j:slf4j-api jars), it keeps running until killed:
 *   java com.norderex.tiustub.TiuStandIn [options]
 *     --port N           TCP port, 0 (the default) for any free one; the port is printed
 *     --model M          TXT "model": tiu, wtiu (default) or explorer (anything else is sent as is)
 *     --id ID            the unit's id in its service name (default 1234)
 *     --name NAME        the whole service name (default mthdcs-<id>)
 *     --address N        unit address 0-4 (default 0; the app shows it plus one)
 *     --aius N           AIUs attached, 0-5 (default 0)
 *     --firmware V       what "!" reports (default v1.21-0-g5a7c9e1; v1.03-0-g0ee3b4c is the one the
 *                        app offers to upgrade)
 *     --engine A:T:NAME[:CAPS]
 *                        an engine on the track at address A (1-99) of type T (steam, diesel,
 *                        steam_turbine, each may end in +trolley, or a hex byte like 0x25) named NAME
 *                        (may be empty); CAPS is 64 comma-separated hex bytes as the unit sends them,
 *                        or capability bit numbers separated by commas (default: a common set)
 *     --lost-engine T:NAME[:CAPS]
 *                        an engine whose address is unknown until "IR" recovers it to address 1
 *     --require-auth     answer nothing but H5, H6 and ! before a client has passed H6
 *     --no-mdns          do not announce
 *     --log              print each line and reply to standard error
 *
 * The lines it answers, with their replies (<...> computed, hex in upper case):
 *   H5                  H5> <8 hex challenge> okay
 *   H6<key>             H6> okay when key is the one the app's AuthenticationHelper rule gives
 *   x                   x> <unit address digit><AIU count digit> okay
 *   !                   !<firmware version> okay
 *   I0                  I0:<13 hex bytes, comma-separated> okay (engines present, input power)
 *   I<addr>             I<addr>:<type byte>;<name>;<64 capability bytes>;okay
 *   IR                  okay; a lost engine comes back at address 1 when that is free
 *   y<addr>             okay; selects address 1-99 for the engine commands that follow
 *   E<addr>             okay; moves the selected engine to a free address
 *   engine commands     okay: s<speed> d0 d1 m2 m4 m8 m24 u0 u1 u3-u10 ab<hex> v<0-4><0-100>
 *                       Da<n> Dd<n> Ns<name> g<n> r12-r17 l0 l1 w<hex> b<hex> G<hex> n<n> c0 c1 h1
 *                       p0 p1 i1-i8 F0 F1, to the selected engine or lash-up
 *   q<sel><reg>, q      okay; then the selected engine's registers as hex bytes, e.g. "00 00 01 2C okay"
 *   p4                  p4<hex signal> okay
 *   o0, o1              okay; track power off (engines stop) or on
 *   tv<m><tenths> tb|tw|td<m><0|1> ta|tr|tf|tp|tl|tm<m>      okay; track output m, 0-3
 *   Ae|Af|Ac|Ad<aiu><port>, Aa|Ag|Ah<14 hex>, Ab0<25 hex>      okay for ports of AIUs present
 *   B<n>, B1<n>, Ob<c><0|1>, Od<c><0|1>, Oc0, Oc1, F2, F3       okay; unit settings and resets
 *   P0 P1 P2 P3 P6 P4<n> P5<n>, and >-marked commands           okay; recording and playback
 *   T<hex>, J<26 hex>, V<command>, |<command>,<list>, U<list>, #<list>   okay; TMCC and Legacy,
 *                       all-engines and lash-up commands (list: hex address pairs ended by 0xFF)
 */
package com.norderex.tiustub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public final class TiuStandIn {
    /** Nothing is sent to or heard from any other address. */
    public static final String BIND_ADDRESS = "127.0.0.1";
    public static final String SERVICE_TYPE = "_mth-dcs._tcp.local.";
    public static final String DEFAULT_FIRMWARE = "v1.21-0-g5a7c9e1";
    /** The version the app offers to upgrade. */
    public static final String UPGRADEABLE_FIRMWARE = "v1.03-0-g0ee3b4c";

    private final UnitState state;
    private final int requestedPort;
    private final boolean announce;
    private final PrintStream log;

    private ServerSocket server;
    private JmDNS jmdns;
    private Thread acceptThread;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private volatile boolean running;

    private TiuStandIn(Builder b) {
        this.state = new UnitState(b.model, b.id, b.name != null ? b.name : "mthdcs-" + b.id,
                b.firmware, b.address, b.aius);
        this.state.setRequireAuthentication(b.requireAuth);
        this.requestedPort = b.port;
        this.announce = b.announce;
        this.log = b.log;
        for (EngineSpec e : b.engines) {
            if (e.address == null) {
                state.addLostEngine(e.type, e.name, e.capabilityBytes);
            } else {
                state.addEngine(e.address, e.type, e.name, e.capabilityBytes);
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Opens the port and, unless told not to, announces the unit; returns this. */
    public synchronized TiuStandIn start() throws IOException {
        if (running) {
            return this;
        }
        server = new ServerSocket(requestedPort, 50, InetAddress.getByName(BIND_ADDRESS));
        running = true;
        acceptThread = new Thread(this::acceptLoop, "TiuStandIn-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        if (announce) {
            try {
                jmdns = JmDNS.create(InetAddress.getByName(BIND_ADDRESS));
                Map<String, String> txt = new HashMap<>();
                txt.put("model", state.getModel());
                jmdns.registerService(ServiceInfo.create(SERVICE_TYPE, state.getServiceName(),
                        getPort(), 0, 0, txt));
            } catch (IOException e) {
                stop();
                throw e;
            }
        }
        return this;
    }

    /** Withdraws the announcement, closes the port and every client connection. */
    public synchronized void stop() {
        running = false;
        if (jmdns != null) {
            // Withdrawn before returning (about two seconds), so that a unit started next under
            // the same name is not renamed by JmDNS; closing takes as long again and runs behind.
            final JmDNS closing = jmdns;
            jmdns = null;
            closing.unregisterAllServices();
            Thread closer = new Thread(() -> {
                try {
                    closing.close();
                } catch (IOException ignored) {
                    // Nothing is left to release.
                }
            }, "TiuStandIn-close");
            closer.setDaemon(true);
            closer.start();
        }
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
                // Already closed.
            }
        }
        for (Socket s : new ArrayList<>(clients)) {
            try {
                s.close();
            } catch (IOException ignored) {
                // Already closed.
            }
        }
        clients.clear();
    }

    /** The TCP port in use (the one chosen when 0 was asked for). */
    public int getPort() {
        return server != null ? server.getLocalPort() : requestedPort;
    }

    /** The unit state all clients share, live. */
    public UnitState state() {
        return state;
    }

    /** How many clients are connected now. */
    public int getClientCount() {
        return clients.size();
    }

    private void acceptLoop() {
        while (running) {
            final Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                if (running) {
                    logLine("accept failed: " + e);
                }
                return;
            }
            clients.add(socket);
            Thread t = new Thread(() -> serve(socket), "TiuStandIn-client-" + socket.getPort());
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Socket socket) {
        LineHandler handler = new LineHandler(state);
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            boolean lastWasCr = false;
            int b;
            while ((b = in.read()) >= 0) {
                if (b == '\n' && lastWasCr) {
                    // The LF of a CR LF pair; the line was answered at the CR.
                    lastWasCr = false;
                    continue;
                }
                lastWasCr = b == '\r';
                if (b == '\r' || b == '\n') {
                    String request = new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
                    line.reset();
                    String reply = handler.answer(request);
                    if (log != null) {
                        logLine(socket.getPort() + " < " + printable(request) + "\n" + socket.getPort() + " > " + printable(reply));
                    }
                    out.write((reply + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                } else {
                    line.write(b);
                }
            }
        } catch (SocketException ignored) {
            // The client went away or stop() closed the socket.
        } catch (IOException e) {
            logLine("client failed: " + e);
        } finally {
            clients.remove(socket);
        }
    }

    private void logLine(String s) {
        if (log != null) {
            synchronized (log) {
                log.println(s);
            }
        }
    }

    private static String printable(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            sb.append(c >= 0x20 && c < 0x7F ? String.valueOf(c) : String.format("\\x%02X", (int) c));
        }
        return sb.toString();
    }

    /**
     * Settings taken when the unit starts. Engines are given as address, type, name and
     * capability bytes (null for the default set).
     */
    public static final class Builder {
        private int port;
        private String model = "wtiu";
        private String id = "1234";
        private String name;
        private String firmware = DEFAULT_FIRMWARE;
        private int address;
        private int aius;
        private boolean requireAuth;
        private boolean announce = true;
        private PrintStream log;
        private final List<EngineSpec> engines = new ArrayList<>();

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        /** The TXT "model": "tiu", "wtiu" or "explorer" as the app compares it. */
        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        /** The whole service name; the app reads the id after "mthdcs-" in it. */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder firmware(String firmware) {
            this.firmware = firmware;
            return this;
        }

        public Builder address(int address) {
            if (address < 0 || address > 4) {
                throw new IllegalArgumentException("unit address must be 0 to 4");
            }
            this.address = address;
            return this;
        }

        public Builder aius(int aius) {
            if (aius < 0 || aius > UnitState.MAX_AIU_COUNT) {
                throw new IllegalArgumentException("AIU count must be 0 to " + UnitState.MAX_AIU_COUNT);
            }
            this.aius = aius;
            return this;
        }

        public Builder requireAuthentication(boolean requireAuth) {
            this.requireAuth = requireAuth;
            return this;
        }

        /** Whether to announce over mDNS (default true). */
        public Builder announce(boolean announce) {
            this.announce = announce;
            return this;
        }

        /** Prints each line and reply there; null (the default) prints nothing. */
        public Builder log(PrintStream log) {
            this.log = log;
            return this;
        }

        public Builder engine(int address, String type, String name) {
            return engine(address, type, name, null);
        }

        public Builder engine(int address, String type, String name, int[] capabilityBytes) {
            engines.add(new EngineSpec(address, type, name, capabilityBytes));
            return this;
        }

        public Builder lostEngine(String type, String name, int[] capabilityBytes) {
            engines.add(new EngineSpec(null, type, name, capabilityBytes));
            return this;
        }

        public TiuStandIn build() {
            return new TiuStandIn(this);
        }

        /** Builds and starts. */
        public TiuStandIn start() throws IOException {
            return build().start();
        }
    }

    private static final class EngineSpec {
        final Integer address;
        final String type;
        final String name;
        final int[] capabilityBytes;

        EngineSpec(Integer address, String type, String name, int[] capabilityBytes) {
            this.address = address;
            this.type = type;
            this.name = name;
            this.capabilityBytes = capabilityBytes;
        }
    }

    /** Capability bytes from the --engine form: 64 hex bytes, or capability bit numbers. */
    static int[] parseCapabilities(String caps) {
        String[] parts = caps.split(",");
        if (parts.length == 64) {
            return EngineState.capabilityBytesFromDataString(caps);
        }
        int[] bits = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bits[i] = Integer.parseInt(parts[i].trim());
        }
        return EngineState.capabilityBytesFromBits(bits);
    }

    public static void main(String[] args) throws Exception {
        Builder b = builder().log(null);
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            switch (arg) {
                case "--port":
                    b.port(Integer.parseInt(args[++i]));
                    break;
                case "--model":
                    b.model(args[++i]);
                    break;
                case "--id":
                    b.id(args[++i]);
                    break;
                case "--name":
                    b.name(args[++i]);
                    break;
                case "--address":
                    b.address(Integer.parseInt(args[++i]));
                    break;
                case "--aius":
                    b.aius(Integer.parseInt(args[++i]));
                    break;
                case "--firmware":
                    b.firmware(args[++i]);
                    break;
                case "--engine": {
                    String[] p = args[++i].split(":", 4);
                    if (p.length < 3) {
                        throw new IllegalArgumentException("--engine wants ADDRESS:TYPE:NAME[:CAPS]");
                    }
                    b.engine(Integer.parseInt(p[0]), p[1], p[2], p.length > 3 ? parseCapabilities(p[3]) : null);
                    break;
                }
                case "--lost-engine": {
                    String[] p = args[++i].split(":", 3);
                    if (p.length < 2) {
                        throw new IllegalArgumentException("--lost-engine wants TYPE:NAME[:CAPS]");
                    }
                    b.lostEngine(p[0], p[1], p.length > 2 ? parseCapabilities(p[2]) : null);
                    break;
                }
                case "--require-auth":
                    b.requireAuthentication(true);
                    break;
                case "--no-mdns":
                    b.announce(false);
                    break;
                case "--log":
                    b.log(System.err);
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + arg);
            }
        }
        TiuStandIn unit = b.start();
        Runtime.getRuntime().addShutdownHook(new Thread(unit::stop));
        System.out.println("TIU stand-in on " + BIND_ADDRESS + ":" + unit.getPort() + " as "
                + unit.state().getServiceName() + ", " + unit.state().summary());
        System.out.flush();
        Thread.currentThread().join();
    }
}
