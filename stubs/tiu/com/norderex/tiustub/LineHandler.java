/*
 * Part of the plain stand-in for the track interface unit (TIU), a device these machines lack (see
 * TiuStandIn). Answers the lines of one client, each with exactly one line, computed from the line
 * and the shared unit state, in the forms the app's own parsers read.
 */
package com.norderex.tiustub;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One per client connection. The engine selection ("y") belongs to the unit; the H5 challenge,
 * whether H6 passed, and the query being put together with "q<sel><reg>" belong to the client.
 */
final class LineHandler {
    static final String OKAY = "okay";
    private static final char LIST_END = '\u00FF';
    private static final int MAX_SPEED = 120;
    private static final int MAX_VOLTAGE_TENTHS = 220;
    private static final int KEY_MASK = 0xA5A5;

    private final UnitState unit;
    private final SecureRandom random = new SecureRandom();

    private String challenge;
    private boolean authenticated;
    /** Register asked for at each reply byte position (-1: none) and whether it is a byte register. */
    private final int[] queryRegister = {-1, -1, -1, -1};
    private final boolean[] queryByteRegister = new boolean[4];

    LineHandler(UnitState unit) {
        this.unit = unit;
    }

    /** The one reply line to one received line (without its line end). */
    String answer(String line) {
        synchronized (unit.lock()) {
            unit.receive(line);
            try {
                return dispatch(line);
            } catch (RuntimeException e) {
                return error("cannot read " + describe(line));
            }
        }
    }

    //region dispatch

    private String dispatch(String line) {
        if (line.isEmpty()) {
            return error("empty line");
        }
        if (line.charAt(0) == '>') {
            // The app marks commands to be recorded with '>' while the unit records.
            String inner = line.substring(1);
            String reply = dispatch(inner);
            if (unit.recordingMode == UnitState.RECORDING && isOkay(reply)) {
                unit.currentSession.add(inner);
            }
            return reply;
        }
        if (unit.requireAuthentication && !authenticated
                && !line.startsWith("H5") && !line.startsWith("H6") && !line.equals("!")) {
            return error("not authenticated");
        }

        switch (line) {
            case "H5":
                return challenge();
            case "x":
                return "x> " + unit.unitAddress + unit.aiuCount + " " + OKAY;
            case "!":
                return "!" + unit.firmwareVersion + " " + OKAY;
            case "I0":
                return enginesPresent();
            case "IR":
                return recoverEngines();
            case "p4":
                return trackSignal();
            case "o0":
                return trackPower(false);
            case "o1":
                return trackPower(true);
            case "F2":
                unit.resetFeatures();
                return OKAY;
            case "F3":
                return factoryReset();
            case "q":
                return readQuery();
            default:
                break;
        }

        char c = line.charAt(0);
        switch (c) {
            case 'H':
                if (line.startsWith("H6")) {
                    return response(line.substring(2));
                }
                return unknown(line);
            case 'I':
                return interrogate(line);
            case 'y':
                return select(line);
            case 'E':
                return changeAddress(line);
            case 'q':
                return addToQuery(line);
            case 't':
                return trackCommand(line);
            case 'A':
                return aiuCommand(line);
            case 'B':
                return unitAddressCommand(line);
            case 'O':
                return outputSetting(line);
            case 'P':
                return recording(line);
            case 'T':
                return tCommand(line);
            case 'J':
                return allEnginesList(line);
            case 'V':
                return allEngines(line.substring(1));
            case '|':
                return lashUpCommand(line);
            case 'U':
                return lashUpCreate(line);
            case '#':
                return speedScan(line);
            default:
                return toSelected(line);
        }
    }

    //endregion

    //region handshake

    private String challenge() {
        challenge = String.format(Locale.ROOT, "%08X", random.nextInt());
        authenticated = false;
        return "H5> " + challenge + " " + OKAY;
    }

    private String response(String key) {
        if (challenge != null && key.trim().equalsIgnoreCase(expectedKey(challenge))) {
            authenticated = true;
            return "H6> " + OKAY;
        }
        authenticated = false;
        return "H6> " + error("wrong key");
    }

    /**
     * The rule the app's AuthenticationHelper documents, written out again here so that a slip
     * there shows: a 16-bit sum over the uppercased challenge, each character c making it
     * (sum * 31 + c) mod 65536, XOR 0xA5A5, as four uppercase hex digits.
     */
    static String expectedKey(String challenge) {
        String upper = challenge.toUpperCase(Locale.ROOT);
        int sum = 0;
        for (int i = 0; i < upper.length(); i++) {
            sum = (sum * 31 + upper.charAt(i)) & 0xFFFF;
        }
        return String.format(Locale.ROOT, "%04X", sum ^ KEY_MASK);
    }

    //endregion

    //region engines

    /**
     * "I0:" and 13 hex bytes: byte 12 holds addresses 1-8 (lowest address in the lowest bit),
     * byte 11 addresses 9-16, down to byte 1 for 89-96; byte 0 holds 97-99 in its low bits and
     * input power on channel 1 (0x40) and 2 (0x80).
     */
    private String enginesPresent() {
        int[] bytes = new int[13];
        if (unit.inputPowerPresent[0]) {
            bytes[0] |= 0x40;
        }
        if (unit.inputPowerPresent[1]) {
            bytes[0] |= 0x80;
        }
        for (int address : unit.engines.keySet()) {
            if (address >= 1 && address <= 96) {
                bytes[12 - (address - 1) / 8] |= 1 << ((address - 1) % 8);
            } else if (address >= 97 && address <= 99) {
                bytes[0] |= 1 << (address - 97);
            }
        }
        StringBuilder sb = new StringBuilder("I0:");
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(hexByte(bytes[i]));
        }
        return sb.append(' ').append(OKAY).toString();
    }

    /** "I<addr>:<type byte>;<name>;<64 capability bytes>;okay". An empty name goes as 16 bytes 0x85. */
    private String interrogate(String line) {
        Integer address = number(line.substring(1));
        if (address == null) {
            return unknown(line);
        }
        EngineState engine = unit.engines.get(address);
        if (engine == null) {
            return error("no engine at " + address);
        }
        String name = engine.name.isEmpty() ? "\u0085".repeat(16) : engine.name;
        return "I" + address + ":" + hexByte(engine.typeByte) + ";" + name + ";"
                + engine.dataString() + ";" + OKAY;
    }

    /** Brings a lost engine back at address 1, when that address is free. */
    private String recoverEngines() {
        if (!unit.lostEngines.isEmpty() && !unit.engines.containsKey(1)) {
            EngineState engine = unit.lostEngines.remove(0);
            engine.lost = false;
            engine.address = 1;
            unit.engines.put(1, engine);
        }
        return OKAY;
    }

    /** Any address 1-99 can be selected: TMCC and Legacy engines do not answer, so none is checked. */
    private String select(String line) {
        Integer address = number(line.substring(1));
        if (address == null || address < 1 || address > 99) {
            return error("address must be 1 to 99");
        }
        unit.selectedAddress = address;
        return OKAY;
    }

    /** Moves the selected engine to a free address; the selection stays where it was. */
    private String changeAddress(String line) {
        Integer target = number(line.substring(1));
        if (target == null || target < 1 || target > 99) {
            return error("address must be 1 to 99");
        }
        EngineState engine = unit.engines.get(unit.selectedAddress);
        if (engine == null) {
            return error(noEngine());
        }
        if (target == engine.address) {
            return OKAY;
        }
        if (unit.engines.containsKey(target)) {
            return error("address " + target + " is taken");
        }
        unit.engines.remove(engine.address);
        engine.address = target;
        unit.engines.put(target, engine);
        return OKAY;
    }

    /** Sends an engine command to the selected engine, or to each engine of the selected lash-up. */
    private String toSelected(String command) {
        EngineState engine = unit.engines.get(unit.selectedAddress);
        if (engine != null) {
            return engineCommand(command, engine, false);
        }
        List<Integer> lashUp = unit.boundLashUps.get(unit.selectedAddress);
        if (lashUp != null) {
            return toLashUp(command, lashUp);
        }
        if (!isEngineCommand(command)) {
            return unknown(command);
        }
        return error(noEngine());
    }

    private String noEngine() {
        return unit.selectedAddress == 0 ? "no engine selected" : "no engine at " + unit.selectedAddress;
    }

    private static boolean isEngineCommand(String command) {
        return "sdmuavDNgrlwbGnchpiF".indexOf(command.charAt(0)) >= 0;
    }

    /**
     * The engine commands of the app's engine command handler. reversed is set for a lash-up engine that runs
     * backwards, which swaps the two directions.
     */
    private String engineCommand(String command, EngineState e, boolean reversed) {
        e.advance(System.nanoTime());
        String reply = applyEngineCommand(command, e, reversed);
        if (isOkay(reply)) {
            e.settings.put("lastCommand", command);
        }
        return reply;
    }

    private String applyEngineCommand(String command, EngineState e, boolean reversed) {
        char c = command.charAt(0);
        String arg = command.substring(1);
        Integer n;
        switch (c) {
            case 's':
                n = number(arg);
                if (n == null || n < 0 || n > MAX_SPEED) {
                    return error("speed must be 0 to " + MAX_SPEED);
                }
                e.speed = n;
                return OKAY;
            case 'd':
                if (arg.equals("0") || arg.equals("1")) {
                    e.reverse = arg.equals("1") != reversed;
                    return OKAY;
                }
                return unknown(command);
            case 'm':
                switch (arg) {
                    case "4":
                        e.mode = "command";
                        return OKAY;
                    case "2":
                        e.mode = "conventional";
                        return OKAY;
                    case "8":
                        e.mode = "legacy";
                        return OKAY;
                    case "24":
                        count(e, "pfaAdvance");
                        return OKAY;
                    default:
                        return unknown(command);
                }
            case 'u':
                return startUpAndModes(command, arg, e);
            case 'a':
                if (arg.startsWith("b") && arg.length() > 1) {
                    return feature(command, arg.substring(1), e);
                }
                return unknown(command);
            case 'v':
                if (arg.length() >= 2 && arg.charAt(0) >= '0' && arg.charAt(0) <= '4') {
                    n = number(arg.substring(1));
                    if (n != null && n >= 0 && n <= 100) {
                        e.volumes[arg.charAt(0) - '0'] = n;
                        return OKAY;
                    }
                    return error("volume must be 0 to 100");
                }
                return unknown(command);
            case 'D':
                n = arg.length() > 1 ? number(arg.substring(1)) : null;
                if (n == null || n > 255) {
                    return unknown(command);
                }
                if (arg.charAt(0) == 'a') {
                    e.accel = n;
                    return OKAY;
                }
                if (arg.charAt(0) == 'd') {
                    e.decel = n;
                    return OKAY;
                }
                return unknown(command);
            case 'N':
                if (arg.startsWith("s")) {
                    String name = arg.substring(1).replaceAll("\\s+$", "");
                    if (name.length() > 16 || name.indexOf(';') >= 0) {
                        return error("name must be at most 16 characters without ';'");
                    }
                    e.name = name;
                    return OKAY;
                }
                return unknown(command);
            case 'g':
                n = number(arg);
                if (n == null || n > 255) {
                    return unknown(command);
                }
                e.rev = n;
                return OKAY;
            case 'r':
                return chuffAndDoppler(command, arg, e);
            case 'l':
                if (arg.equals("0") || arg.equals("1")) {
                    e.settings.put("doppler", arg.equals("1") ? "on" : "off");
                    e.sounds.add(command);
                    return OKAY;
                }
                return unknown(command);
            case 'w':
            case 'b':
                n = hex(arg, 4);
                if (n == null) {
                    return unknown(command);
                }
                e.flags = c == 'w' ? (e.flags | n) : (e.flags & n);
                return OKAY;
            case 'G':
                return trolley(command, arg, e);
            case 'n':
                if (number(arg) == null) {
                    return unknown(command);
                }
                e.sounds.add(command);
                return OKAY;
            case 'c':
                if (arg.equals("0")) {
                    count(e, "frontCoupler");
                    return OKAY;
                }
                if (arg.equals("1")) {
                    count(e, "rearCoupler");
                    return OKAY;
                }
                return unknown(command);
            case 'h':
                if (arg.equals("1")) {
                    count(e, "couplerSlack");
                    return OKAY;
                }
                return unknown(command);
            case 'p':
                if (arg.equals("0") || arg.equals("1")) {
                    e.settings.put("protocast", arg.equals("1") ? "on" : "off");
                    return OKAY;
                }
                return unknown(command);
            case 'i':
                n = number(arg);
                if (n == null || n < 1 || n > 8) {
                    return unknown(command);
                }
                e.settings.put("maintenance", arg);
                return OKAY;
            case 'F':
                if (arg.equals("0") || arg.equals("1")) {
                    resetEngine(e, arg.equals("1"));
                    return OKAY;
                }
                return unknown(command);
            default:
                return unknown(command);
        }
    }

    private String startUpAndModes(String command, String arg, EngineState e) {
        switch (arg) {
            case "0":
                // Shared by PFA off, trolley exit and Coors off.
                e.settings.put("pfa", "off");
                e.settings.put("trolleyMode", "none");
                e.settings.remove("special");
                return OKAY;
            case "1":
                e.settings.put("pfa", "on");
                return OKAY;
            case "3":
                // Shared by train wreck and Coors on.
                e.settings.put("special", "on");
                return OKAY;
            case "4":
            case "6":
                e.started = true;
                e.settings.put("startUp", arg.equals("6") ? "extended" : "normal");
                return OKAY;
            case "5":
            case "7":
                e.started = false;
                e.speed = 0;
                e.settings.put("shutDown", arg.equals("7") ? "extended" : "normal");
                return OKAY;
            case "8":
                e.settings.put("trolleyMode", "manual");
                return OKAY;
            case "9":
                e.settings.put("trolleyMode", "auto");
                return OKAY;
            case "10":
                e.settings.put("trolleyMode", "learn");
                return OKAY;
            default:
                return unknown(command);
        }
    }

    /** "ab<hex>": lights, smoke, sounds, whistle and pantographs, by the codes of the app's Command. */
    private String feature(String command, String code, EngineState e) {
        Integer n = hex(code, 2);
        if (n == null) {
            return unknown(command);
        }
        String[] effect = FEATURES.get(n);
        if (effect != null) {
            e.settings.put(effect[0], effect[1]);
        } else {
            e.settings.put(String.format(Locale.ROOT, "ab%X", n), "sent");
        }
        return OKAY;
    }

    private static final Map<Integer, String[]> FEATURES = Map.ofEntries(
            Map.entry(0x00, new String[]{"headlight", "off"}),
            Map.entry(0x01, new String[]{"headlight", "on"}),
            Map.entry(0x02, new String[]{"interiorLight", "off"}),
            Map.entry(0x03, new String[]{"interiorLight", "on"}),
            Map.entry(0x04, new String[]{"marsLight", "off"}),
            Map.entry(0x05, new String[]{"marsLight", "on"}),
            // 6 to B also work the operating pantographs; the ditch-light names stand for both.
            Map.entry(0x06, new String[]{"ditchLight", "off"}),
            Map.entry(0x07, new String[]{"ditchLight", "on"}),
            Map.entry(0x08, new String[]{"ditchLightFlash", "off"}),
            Map.entry(0x09, new String[]{"ditchLightFlash", "on"}),
            Map.entry(0x0A, new String[]{"ditchLightAuto", "off"}),
            Map.entry(0x0B, new String[]{"ditchLightAuto", "on"}),
            Map.entry(0x0C, new String[]{"beacon", "off"}),
            Map.entry(0x0D, new String[]{"beacon", "on"}),
            Map.entry(0x0E, new String[]{"smoke", "off"}),
            Map.entry(0x0F, new String[]{"smoke", "on"}),
            Map.entry(0x10, new String[]{"smokeLevel", "high"}),
            Map.entry(0x11, new String[]{"smokeLevel", "medium"}),
            Map.entry(0x12, new String[]{"smokeLevel", "low"}),
            Map.entry(0x13, new String[]{"cabChatter", "on"}),
            Map.entry(0x14, new String[]{"cabChatter", "off"}),
            Map.entry(0x15, new String[]{"clicketyClack", "on"}),
            Map.entry(0x16, new String[]{"clicketyClack", "off"}),
            Map.entry(0x17, new String[]{"brakeSounds", "on"}),
            Map.entry(0x18, new String[]{"brakeSounds", "off"}),
            Map.entry(0x19, new String[]{"chuffMode", "speedDetect"}),
            Map.entry(0x1A, new String[]{"chuffMode", "manual"}),
            Map.entry(0x1C, new String[]{"markerLed", "on"}),
            Map.entry(0x1D, new String[]{"markerLed", "off"}),
            Map.entry(0x20, new String[]{"playableWhistle", "on"}),
            Map.entry(0x21, new String[]{"playableWhistle", "off"}),
            Map.entry(0x22, new String[]{"whistleSteam", "on"}),
            Map.entry(0x23, new String[]{"whistleSteam", "off"}),
            Map.entry(0x26, new String[]{"whistleValve", "idle"}),
            Map.entry(0x27, new String[]{"whistleValve", "oneThird"}),
            Map.entry(0x28, new String[]{"whistleValve", "twoThirds"}),
            Map.entry(0x29, new String[]{"whistleValve", "full"}),
            Map.entry(0x30, new String[]{"pantograph", "auto"}),
            Map.entry(0x32, new String[]{"pantograph", "lowerFront"}),
            Map.entry(0x33, new String[]{"pantograph", "raiseFront"}),
            Map.entry(0x35, new String[]{"pantograph", "manual"}),
            Map.entry(0x38, new String[]{"pantograph", "lowerRear"}),
            Map.entry(0x3C, new String[]{"pantograph", "raiseRear"}));

    private String chuffAndDoppler(String command, String arg, EngineState e) {
        switch (arg) {
            case "12":
            case "13":
            case "14":
                e.sounds.add(command);
                return OKAY;
            case "15":
                e.settings.put("chuff", "normal");
                return OKAY;
            case "16":
                e.settings.put("chuff", "labor");
                return OKAY;
            case "17":
                e.settings.put("chuff", "drift");
                return OKAY;
            default:
                return unknown(command);
        }
    }

    /**
     * "G" and hex digits: the first digit C sets option bits, 8 clears them, and 4 makes the rest
     * the next stop (e.g. "GC004", "G8001", "G4003").
     */
    private String trolley(String command, String arg, EngineState e) {
        Integer value = arg.length() >= 2 ? hex(arg.substring(1), 8) : null;
        if (value == null) {
            return unknown(command);
        }
        switch (arg.charAt(0)) {
            case 'C':
                e.trolleyOptions |= value;
                return OKAY;
            case '8':
                e.trolleyOptions &= ~value;
                return OKAY;
            case '4':
                e.registers.put(EngineState.REG_TROLLEY_CURRENT_STATION, value & 0xFF);
                return OKAY;
            default:
                return unknown(command);
        }
    }

    private void resetEngine(EngineState e, boolean factory) {
        e.settings.clear();
        for (int i = 0; i < e.volumes.length; i++) {
            e.volumes[i] = 100;
        }
        e.accel = 0;
        e.decel = 0;
        e.rev = 0;
        e.flags = 0;
        e.trolleyOptions = 0;
        if (factory) {
            e.mode = "command";
            e.speed = 0;
            e.reverse = false;
            e.resetRegisters();
        }
    }

    private static void count(EngineState e, String what) {
        int before = e.settings.containsKey(what) ? Integer.parseInt(e.settings.get(what)) : 0;
        e.settings.put(what, Integer.toString(before + 1));
    }

    //endregion

    //region queries

    /**
     * "q<sel><reg>" asks for a word register of the selected engine at a reply position: selector
     * 1F its high byte at position 0, 7F its low byte at 1, 9F the high byte at 2, FF the low byte
     * at 3; 3E a byte register at position 0.
     */
    private String addToQuery(String line) {
        Integer selector = line.length() == 5 ? hex(line.substring(1, 3), 2) : null;
        Integer register = line.length() == 5 ? hex(line.substring(3, 5), 2) : null;
        if (selector == null || register == null) {
            return unknown(line);
        }
        int position;
        boolean byteRegister = false;
        switch (selector) {
            case 0x1F:
                position = 0;
                break;
            case 0x7F:
                position = 1;
                break;
            case 0x9F:
                position = 2;
                break;
            case 0xFF:
                position = 3;
                break;
            case 0x3E:
                position = 0;
                byteRegister = true;
                break;
            default:
                return unknown(line);
        }
        queryRegister[position] = register;
        queryByteRegister[position] = byteRegister;
        return OKAY;
    }

    /**
     * "q" answers the bytes asked for, position 0 up to the highest one asked, as two-digit hex
     * separated by spaces (unasked positions 00): the app reads the battery from the first two,
     * the doppler scale from the third and fourth, the odometers and running time from all four
     * as one number, the track voltage from digits 2-4, the trolley stations from the first.
     */
    private String readQuery() {
        int last = -1;
        for (int i = 0; i < 4; i++) {
            if (queryRegister[i] >= 0) {
                last = i;
            }
        }
        if (last < 0) {
            return error("nothing asked");
        }
        EngineState engine = queryEngine();
        if (engine == null) {
            clearQuery();
            return error(noEngine());
        }
        engine.advance(System.nanoTime());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= last; i++) {
            int value = 0;
            if (queryRegister[i] >= 0) {
                if (queryByteRegister[i]) {
                    value = engine.registers.getOrDefault(queryRegister[i], 0) & 0xFF;
                } else {
                    int word = word(engine, queryRegister[i]);
                    value = (i % 2 == 0) ? (word >> 8) & 0xFF : word & 0xFF;
                }
            }
            sb.append(hexByte(value)).append(' ');
        }
        clearQuery();
        return sb.append(OKAY).toString();
    }

    private void clearQuery() {
        for (int i = 0; i < 4; i++) {
            queryRegister[i] = -1;
            queryByteRegister[i] = false;
        }
    }

    /** The selected engine, or the first engine of the selected lash-up. */
    private EngineState queryEngine() {
        EngineState engine = unit.engines.get(unit.selectedAddress);
        if (engine == null && unit.boundLashUps.containsKey(unit.selectedAddress)) {
            engine = unit.engines.get(Math.abs(unit.boundLashUps.get(unit.selectedAddress).get(0)));
        }
        return engine;
    }

    private int word(EngineState e, int register) {
        switch (register) {
            case EngineState.REG_ODOMETER_HIGH:
                return (int) ((long) e.odometer >> 16) & 0xFFFF;
            case EngineState.REG_ODOMETER_LOW:
                return (int) ((long) e.odometer) & 0xFFFF;
            case EngineState.REG_CHRONOMETER_HIGH:
                return (int) ((long) e.chronometer >> 16) & 0xFFFF;
            case EngineState.REG_CHRONOMETER_LOW:
                return (int) ((long) e.chronometer) & 0xFFFF;
            case EngineState.REG_TRIP_HIGH:
                return (int) ((long) e.tripOdometer >> 16) & 0xFFFF;
            case EngineState.REG_TRIP_LOW:
                return (int) ((long) e.tripOdometer) & 0xFFFF;
            case EngineState.REG_TRACK_VOLTAGE:
                // The app takes the square root of the value over 7.5 as volts.
                double volts = unit.trackPower && e.track >= 0 && e.track < UnitState.TRACK_COUNT
                        ? unit.tracks[e.track].voltageTenths / 10.0 : 0;
                return (int) Math.min(0xFFF, Math.round(volts * volts * 7.5));
            default:
                return e.registers.getOrDefault(register, 0) & 0xFFFF;
        }
    }

    /** "p4" and two hex digits, the selected engine's reading of the track signal. */
    private String trackSignal() {
        EngineState engine = queryEngine();
        if (engine == null) {
            return error(noEngine());
        }
        if (!unit.trackPower) {
            return error("track power is off");
        }
        return "p4" + hexByte(engine.trackSignal) + " " + OKAY;
    }

    //endregion

    //region track and unit

    private String trackPower(boolean on) {
        unit.trackPower = on;
        if (!on) {
            for (EngineState e : unit.engines.values()) {
                e.advance(System.nanoTime());
                e.speed = 0;
            }
        }
        return OKAY;
    }

    /** "tv<m><tenths>", "tb|tw|td<m><0|1>", "ta|tr|tf|tp|tl|tm<m>", module m 0 to 3. */
    private String trackCommand(String line) {
        if (line.length() < 3 || line.charAt(2) < '0' || line.charAt(2) > '0' + UnitState.TRACK_COUNT - 1) {
            return unknown(line);
        }
        UnitState.TrackState track = unit.tracks[line.charAt(2) - '0'];
        String rest = line.substring(3);
        char what = line.charAt(1);
        if (what == 'v') {
            Integer tenths = number(rest);
            if (tenths == null || tenths > MAX_VOLTAGE_TENTHS) {
                return error("voltage must be 0 to " + (MAX_VOLTAGE_TENTHS / 10) + " volts");
            }
            track.voltageTenths = tenths;
            return OKAY;
        }
        if (what == 'b' || what == 'w' || what == 'd') {
            if (!rest.equals("0") && !rest.equals("1")) {
                return unknown(line);
            }
            boolean on = rest.equals("1");
            if (what == 'b') {
                track.bell = on;
            } else if (what == 'w') {
                track.whistle = on;
            } else {
                track.reverse = on;
            }
            return OKAY;
        }
        if (!rest.isEmpty()) {
            return unknown(line);
        }
        switch (what) {
            case 'a':
                track.reset();
                track.count("reset");
                return OKAY;
            case 'r':
                track.count("rearCoupler");
                return OKAY;
            case 'f':
                track.count("frontCoupler");
                return OKAY;
            case 'p':
                track.count("pfa");
                return OKAY;
            case 'l':
                track.directionLock = !track.directionLock;
                return OKAY;
            case 'm':
                track.speedControl = !track.speedControl;
                return OKAY;
            default:
                return unknown(line);
        }
    }

    /** "B<n>" sets the unit address 0-4 and ends super mode; "B1<n>" starts super mode at address n. */
    private String unitAddressCommand(String line) {
        if (line.length() == 2 && isDigit(line, 1, '0', '4')) {
            unit.unitAddress = line.charAt(1) - '0';
            unit.superMode = false;
            return OKAY;
        }
        if (line.length() == 3 && line.charAt(1) == '1' && isDigit(line, 2, '0', '4')) {
            unit.unitAddress = line.charAt(2) - '0';
            unit.superMode = true;
            return OKAY;
        }
        return unknown(line);
    }

    /** "Ob<ch><0|1>" variable voltage, "Od<ch><0|1>" DCS signal, "Oc<1|0>" 50 or 60 Hz. */
    private String outputSetting(String line) {
        if (line.equals("Oc0") || line.equals("Oc1")) {
            unit.acFrequency50 = line.equals("Oc1");
            return OKAY;
        }
        if (line.length() == 4 && isDigit(line, 3, '0', '1')) {
            boolean on = line.charAt(3) == '1';
            if (line.charAt(1) == 'b' && isDigit(line, 2, '0', '1')) {
                unit.voltageVariable[line.charAt(2) - '0'] = on;
                return OKAY;
            }
            if (line.charAt(1) == 'd' && isDigit(line, 2, '0', '3')) {
                unit.dcsSignal[line.charAt(2) - '0'] = on;
                return OKAY;
            }
        }
        return unknown(line);
    }

    private String factoryReset() {
        unit.resetFeatures();
        unit.unitAddress = 0;
        unit.superMode = false;
        unit.recordingMode = UnitState.IDLE;
        unit.currentSession = null;
        for (int i = 0; i < UnitState.RECORDING_SLOTS; i++) {
            unit.savedSessions[i] = null;
        }
        for (UnitState.TrackState t : unit.tracks) {
            t.reset();
        }
        Arrays.fill(unit.accessories, false);
        Arrays.fill(unit.switches, null);
        return OKAY;
    }

    //endregion

    //region accessories and switches

    /**
     * "Ae|Af<aiu><port>" accessory on or off, "Ac|Ad<aiu><port>" switch straight or diverging,
     * "Aa<14 hex>" all accessories, "Ag|Ah<14 hex>" accessories on or off by mask, "Ab0<25 hex>"
     * switches (bit 2i straight, 2i+1 diverging). Only ports of AIUs the unit has are taken.
     */
    private String aiuCommand(String line) {
        if (line.length() < 3) {
            return unknown(line);
        }
        char what = line.charAt(1);
        String rest = line.substring(2);
        switch (what) {
            case 'e':
            case 'f':
            case 'c':
            case 'd': {
                Integer both = number(rest);
                if (both == null || rest.length() < 2) {
                    return unknown(line);
                }
                int port = both % 10;
                int aiu = both / 10;
                if (aiu >= unit.aiuCount) {
                    return error("no AIU " + aiu);
                }
                int bit = aiu * UnitState.PORTS_PER_AIU + port;
                if (what == 'e' || what == 'f') {
                    unit.accessories[bit] = what == 'e';
                } else {
                    unit.switches[bit] = what == 'c';
                }
                return OKAY;
            }
            case 'a':
            case 'g':
            case 'h': {
                BigInteger mask = rest.length() == 14 ? bigHex(rest) : null;
                if (mask == null) {
                    return unknown(line);
                }
                if (mask.bitLength() > unit.aiuCount * UnitState.PORTS_PER_AIU) {
                    return error("port beyond the AIUs present");
                }
                for (int bit = 0; bit < unit.accessories.length; bit++) {
                    boolean set = mask.testBit(bit);
                    if (what == 'a') {
                        unit.accessories[bit] = set;
                    } else if (set) {
                        unit.accessories[bit] = what == 'g';
                    }
                }
                return OKAY;
            }
            case 'b': {
                BigInteger mask = rest.length() == 26 && rest.charAt(0) == '0' ? bigHex(rest.substring(1)) : null;
                if (mask == null) {
                    return unknown(line);
                }
                int ports = unit.aiuCount * UnitState.PORTS_PER_AIU;
                for (int i = 0; i < unit.switches.length; i++) {
                    boolean straight = mask.testBit(2 * i);
                    boolean diverging = mask.testBit(2 * i + 1);
                    if ((straight || diverging) && i >= ports) {
                        return error("port beyond the AIUs present");
                    }
                    if (straight && diverging) {
                        return error("switch " + i + " both ways");
                    }
                }
                for (int i = 0; i < unit.switches.length; i++) {
                    if (mask.testBit(2 * i)) {
                        unit.switches[i] = true;
                    } else if (mask.testBit(2 * i + 1)) {
                        unit.switches[i] = false;
                    }
                }
                return OKAY;
            }
            default:
                return unknown(line);
        }
    }

    //endregion

    //region recording

    /**
     * "P0" starts recording the '>'-marked commands, "P1" stops it, "P2" plays the last session
     * once (its commands take effect at once) and "P6" in a loop, "P3" stops playing, "P4<n>"
     * saves the last session in slot n (0-2), "P5<n>" makes slot n the last session.
     */
    private String recording(String line) {
        switch (line) {
            case "P0":
                if (unit.recordingMode != UnitState.IDLE) {
                    return error("busy");
                }
                unit.recordingMode = UnitState.RECORDING;
                unit.currentSession = new ArrayList<>();
                return OKAY;
            case "P1":
                if (unit.recordingMode != UnitState.RECORDING) {
                    return error("not recording");
                }
                unit.recordingMode = UnitState.IDLE;
                return OKAY;
            case "P2":
            case "P6":
                if (unit.recordingMode != UnitState.IDLE) {
                    return error("busy");
                }
                if (unit.currentSession == null) {
                    return error("no session");
                }
                unit.recordingMode = line.equals("P2") ? UnitState.PLAYING : UnitState.PLAYING_LOOP;
                for (String command : new ArrayList<>(unit.currentSession)) {
                    dispatch(command);
                }
                return OKAY;
            case "P3":
                if (unit.recordingMode != UnitState.PLAYING && unit.recordingMode != UnitState.PLAYING_LOOP) {
                    return error("not playing");
                }
                unit.recordingMode = UnitState.IDLE;
                return OKAY;
            default:
                break;
        }
        if (line.length() == 3 && isDigit(line, 2, '0', '2')) {
            int slot = line.charAt(2) - '0';
            if (line.charAt(1) == '4') {
                if (unit.recordingMode == UnitState.RECORDING || unit.currentSession == null) {
                    return error("no session to save");
                }
                unit.savedSessions[slot] = new ArrayList<>(unit.currentSession);
                return OKAY;
            }
            if (line.charAt(1) == '5') {
                if (unit.savedSessions[slot] == null) {
                    return error("slot " + slot + " is empty");
                }
                if (unit.recordingMode != UnitState.IDLE) {
                    return error("busy");
                }
                unit.currentSession = new ArrayList<>(unit.savedSessions[slot]);
                return OKAY;
            }
        }
        return unknown(line);
    }

    //endregion

    //region lash-ups, all engines, TMCC and Legacy

    /** "T" and hex digits: TMCC and Legacy commands go out on the track; nothing answers them. */
    private String tCommand(String line) {
        if (line.length() < 2 || hex(line.substring(1), 8) == null) {
            return unknown(line);
        }
        unit.tCommands.add(unit.selectedAddress + ":" + line);
        return OKAY;
    }

    /** "J" and 26 hex digits: bit i puts address i + 1 in the list that "V" commands go to. */
    private String allEnginesList(String line) {
        BigInteger mask = line.length() == 27 ? bigHex(line.substring(1)) : null;
        if (mask == null) {
            return unknown(line);
        }
        unit.allEnginesList.clear();
        for (int bit = 0; bit < 104; bit++) {
            if (mask.testBit(bit)) {
                unit.allEnginesList.add(bit + 1);
            }
        }
        return OKAY;
    }

    private String allEngines(String command) {
        if (command.isEmpty() || !isEngineCommand(command)) {
            return unknown("V" + command);
        }
        String reply = OKAY;
        for (int address : unit.allEnginesList) {
            EngineState e = unit.engines.get(address);
            if (e != null) {
                String r = engineCommand(command, e, false);
                if (!isOkay(r)) {
                    reply = r;
                }
            }
        }
        return reply;
    }

    /** "|<command>,<list>": the command for each engine of the list (see engineList). */
    private String lashUpCommand(String line) {
        int comma = line.lastIndexOf(',');
        List<Integer> list = comma > 1 ? engineList(line.substring(comma + 1)) : null;
        if (list == null) {
            return unknown(line);
        }
        if (!unit.engines.containsKey(unit.selectedAddress)) {
            unit.boundLashUps.put(unit.selectedAddress, list);
        }
        return toLashUp(line.substring(1, comma), list);
    }

    private String toLashUp(String command, List<Integer> list) {
        String missing = missing(list);
        if (missing != null) {
            return error(missing);
        }
        if (command.equals("p4") || command.equals("q") || command.startsWith("q")) {
            // Asked of the lash-up as a whole; the first engine answers.
            return dispatch(command);
        }
        String first = null;
        for (int component : list) {
            String r = engineCommand(command, unit.engines.get(Math.abs(component)), component < 0);
            if (!isOkay(r)) {
                return r;
            }
            if (first == null) {
                first = r;
            }
        }
        return first;
    }

    /** "U<list>" links the engines of the list as a lash-up. */
    private String lashUpCreate(String line) {
        List<Integer> list = engineList(line.substring(1));
        if (list == null) {
            return unknown(line);
        }
        String missing = missing(list);
        if (missing != null) {
            return error(missing);
        }
        unit.lashUps.add(list);
        for (int component : list) {
            unit.engines.get(Math.abs(component)).settings.put("lashUp", line.substring(1, line.length() - 1));
        }
        return OKAY;
    }

    /** "#<list>": speed scan of the lash-up's engines. */
    private String speedScan(String line) {
        List<Integer> list = engineList(line.substring(1));
        if (list == null) {
            return unknown(line);
        }
        String missing = missing(list);
        if (missing != null) {
            return error(missing);
        }
        for (int component : list) {
            count(unit.engines.get(Math.abs(component)), "speedScan");
        }
        return OKAY;
    }

    /**
     * Two hex digits per engine, 0x80 set when it runs reversed, ended by the character 0xFF.
     * Returns the addresses, reversed ones negative, or null when the list is malformed.
     */
    private static List<Integer> engineList(String encoded) {
        if (encoded.isEmpty() || encoded.charAt(encoded.length() - 1) != LIST_END) {
            return null;
        }
        String pairs = encoded.substring(0, encoded.length() - 1);
        if (pairs.isEmpty() || pairs.length() % 2 != 0) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < pairs.length(); i += 2) {
            Integer value = hex(pairs.substring(i, i + 2), 2);
            if (value == null) {
                return null;
            }
            int address = value & 0x7F;
            list.add((value & 0x80) != 0 ? -address : address);
        }
        return list;
    }

    private String missing(List<Integer> list) {
        for (int component : list) {
            if (!unit.engines.containsKey(Math.abs(component))) {
                return "no engine at " + Math.abs(component);
            }
        }
        return null;
    }

    //endregion

    //region helpers

    static boolean isOkay(String reply) {
        return reply != null && reply.contains(OKAY);
    }

    private static String error(String reason) {
        return "error: " + reason;
    }

    private static String unknown(String line) {
        return error("unknown command " + describe(line));
    }

    /** The command without anything that could read as "okay", shortened. */
    private static String describe(String line) {
        String s = line.length() > 12 ? line.substring(0, 12) + "..." : line;
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray()) {
            sb.append(ch >= 0x20 && ch < 0x7F ? ch : '?');
        }
        return sb.toString().replace("okay", "o-kay");
    }

    private static Integer number(String s) {
        if (s.isEmpty() || s.length() > 6) {
            return null;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return null;
            }
        }
        return Integer.parseInt(s);
    }

    private static Integer hex(String s, int maxDigits) {
        if (s.isEmpty() || s.length() > maxDigits) {
            return null;
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return null;
            }
        }
        return (int) Long.parseLong(s, 16);
    }

    private static BigInteger bigHex(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return null;
            }
        }
        return new BigInteger(s, 16);
    }

    private static boolean isDigit(String s, int index, char from, char to) {
        char ch = s.charAt(index);
        return ch >= from && ch <= to;
    }

    private static String hexByte(int value) {
        return String.format(Locale.ROOT, "%02X", value & 0xFF);
    }

    //endregion
}
