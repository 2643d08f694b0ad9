package com.norderex.mthremote.commands;

import android.util.Log;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.LionelInterface;
import com.norderex.mthremote.model.LionelLashUp;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Handles Lionel Legacy engines and Lionel lashups.
 */
public class LegacyCommandHandler extends LionelCommandHandler {
    /**
     * Each command string starts with a prefix: TF8 opens a command for a single engine, TF9 opens
     * one for a lashup, and TFB carries the second and third words of a multi-word command.
     */
    protected static final String PREFIX_SINGLE_ENGINE = "TF8";
    protected static final String PREFIX_LASHUP = "TF9";
    protected static final String PREFIX_3WORD = "TFB";
    protected static final String PREFIX_LASH_TMCC1 = "TFE";

    private static final String TAG = "LegacyCommandHandler";

    public LegacyCommandHandler(LionelInterface mLionelEngine) {
        super(mLionelEngine);
    }

    @Override
    public String buildCommand(CommandType commandType, @Nullable Object data) {
        switch (commandType) {
            case CHUFF_REV_UP:
            case CHUFF_REV_DOWN:
                // Both rev directions send an absolute rev level, either the one passed in or the
                // engine's stored rev, OR'd into 0x1A0. For example, rev 3 gives code 0x1A3.
                int requestedRev = (data == null) ? mLionelEngine.getRev() : (int) data;
                return build3ByteCommand(0x1A0 | requestedRev, mLionelEngine.getLionelAddress(), isLashup());
            case LIONEL_MOMENTUM:
                LionelEngine.Momentum requestedMomentum = (data == null) ? mLionelEngine.getMomentum() :
                        (LionelEngine.Momentum) data;
                int cmd;
                // Any momentum other than LOW or MEDIUM, including HIGH, takes the 0x12A code.
                if (requestedMomentum == LionelEngine.Momentum.LOW) {
                    cmd = 0x128; // Dialog 2 Aux 1 option 1
                } else if (requestedMomentum == LionelEngine.Momentum.MEDIUM) {
                    cmd = 0x129; // Dialog 2 Aux 1 option 2
                } else {
                    cmd = 0x12A; // Dialog 2 Aux 1 option 3
                }
                return build3ByteCommand(cmd, mLionelEngine.getLionelAddress(), isLashup());
            case LIONEL_AUX:
                return buildLegacyAuxCommand((EngineCapabilityEnumeration) data, isLashup());

            case LIONEL_LEGACY_SOFTKEY:
                // Can return null when the softkey is not one of the two extended startup or
                // shutdown keys, or when the speed check skips it.
                return buildLegacySoftkeyCommand((EngineCapabilityEnumeration) data);
            case AUX1_SELECT:
                // Touch Dialog 2
                return build3ByteCommand(0x109, mLionelEngine.getLionelAddress(), isLashup());
            case AUX2_SELECT:
                // Touch Dialog 3
                return build3ByteCommand(0x10D, mLionelEngine.getLionelAddress(), isLashup());
            case STARTUP:
                // Aux1 26%, Dialog2 4
                return build3ByteCommand(0x1FC, mLionelEngine.getLionelAddress(), isLashup());
            case SHUTDOWN:
                // Dialog 6 4
                return buildLegacyAuxCommand(EngineCapabilityEnumeration.Aux_1_5, isLashup());
            case SPEED:
                // The speed value goes into the low bits of the word with no other code bits. For
                // example, address 10 at speed 50 gives 0x1400 | 0x32, which builds "TF81432".
                // Speed must therefore stay within 0 to 0x1FF so that it does not spill into the
                // address bits.
                Integer requestedSpeed = (data == null) ? mEngine.getSpeed() : (Integer) data;
                return build3ByteCommand(requestedSpeed, mLionelEngine.getLionelAddress(), isLashup());
            case LABOR_BIAS:
                Integer labor_bias = (data == null) ? mLionelEngine.getLaborBias() : (Integer) data;
                return build3ByteCommand(0x1C0 | labor_bias, mLionelEngine.getLionelAddress(), isLashup());
            case DIRECTION_FORWARD:
                // 1xx, mask = 0
                return build3ByteCommand(0x100, mLionelEngine.getLionelAddress(),isLashup());
            case DIRECTION_REVERSE:
                // 1xx, mask = 3
                return build3ByteCommand(0x103, mLionelEngine.getLionelAddress(),isLashup());
            case FRONT_COUPLER:
                // 1xx, mask 5
                return build3ByteCommand(0x105, mLionelEngine.getLionelAddress(),isLashup());
            case REAR_COUPLER:
                // 1XX, mask 6
                return build3ByteCommand(0x106, mLionelEngine.getLionelAddress(),isLashup());
            case BELL_SOUND_DISABLE:
                // 1F4 or 1F5A, mask 0
                return build3ByteCommand(0x1F4, mLionelEngine.getLionelAddress(),isLashup());
            case BELL_SOUND_ENABLE:
                // 1F4 or 1F5A, mask 1.
                return build3ByteCommand(0x1F5, mLionelEngine.getLionelAddress(),isLashup());
            case BELL_ONE_SHOT:
                // 1F4 or 1F5A, mask 3
                return build3ByteCommand(0x1F3, mLionelEngine.getLionelAddress(),isLashup());
            case PLAYABLE_WHISTLE_LEGACY:
                // 1e0
                return build3ByteCommand(0x1E0 | (int) data, mLionelEngine.getLionelAddress(), isLashup());
            default:
                return super.buildCommand(commandType, data);
        }
    }

    @Override
    public void sendCommand (CommandType commandType, final TIUConnection.CommandResponseReceiver responseReceiver,
                             Object data, long delayMillis) {
        // Without a TIU connection the command is dropped silently and the response receiver is
        // never called.
        if (mEngine.getTIUConnection() == null) {
            return;
        }
        String[] commands = null;
        switch (commandType) {
            case SPEED:
            case DIRECTION_FORWARD:
            case DIRECTION_REVERSE:
                List<String> autoCommands = new ArrayList<>();
                boolean setDirection = CommandType.SPEED != commandType;
                if (setDirection) {
                    // Direction changes are sent together with a speed of zero.
                    data = new Integer(0);
                }
                Integer speed = (data == null) ? mEngine.getSpeed() : (Integer) data;
                // The engine returns a rev level only when its latch state says the rev should
                // change at this speed; otherwise it returns null.
                Integer autoRev = ((LionelEngine)mEngine).updateLegacyRevLatchStateAndGetAutoRevLevel(speed);
                boolean updateRev = (autoRev != null);
                // Even though we may not update rev, we always send the speed and direction commands if we're
                // setting direction.
                if (setDirection || updateRev) {
                    if (updateRev) {
                        mEngine.setRev(autoRev);
                        Log.i(TAG,"Auto-setting rev to " + autoRev);
                        autoCommands.add(buildCommand(CommandType.CHUFF_REV_UP, autoRev));
                    }
                    // The strings are queued in this order: the optional rev command, then the
                    // speed command, then the direction command. A direction change therefore goes
                    // out as rev, speed 0, direction.
                    autoCommands.add(buildCommand(CommandType.SPEED, data));
                    if (setDirection) {
                        autoCommands.add(buildCommand(commandType, null));
                    }
                    commands = autoCommands.toArray(new String[0]);
                } else {
                    // If not updating the rev, fall back to the default behavior.
                    super.sendCommand(commandType, responseReceiver, data, delayMillis);
                }
                break;

            case SMOKE_ENABLE:
                // Steps the smoke level up by one: 0 becomes 1, 1 becomes 2, 2 becomes 3, and any
                // other value, such as 3, wraps to 0. Repeated enables therefore cycle through the
                // levels.
                int smokeValue = mEngine.getSmoke() == 2 ? 3 :
                        (mEngine.getSmoke() == 1 ? 2 : (mEngine.getSmoke() == 0 ? 1 : 0));
                commands = buildMultiWordCommand(12, smokeValue,
                        mLionelEngine.getLionelAddress(), isLashup());
                break;
            case SMOKE_DISABLE:
                commands = buildMultiWordCommand(12, 0,
                        mLionelEngine.getLionelAddress(), isLashup());
                break;
            case SMOKE_LOW:
                commands = buildMultiWordCommand(12, 1,
                        mLionelEngine.getLionelAddress(), isLashup());
                break;
            case SMOKE_MEDIUM:
                commands = buildMultiWordCommand(12, 2,
                        mLionelEngine.getLionelAddress(), isLashup());
                break;
            case SMOKE_HIGH:
                commands = buildMultiWordCommand(12, 3,
                        mLionelEngine.getLionelAddress(), isLashup());
                break;
            case LIONEL_LEGACY_LIGHTING:
                // data must be a non-null Integer lighting value.
                commands = buildMultiWordCommand(13, (Integer) data,
                        mLionelEngine.getLionelAddress(), isLashup());
                break;
            case ENGINE_VOLUME:
                // Sends 17 when sound is currently enabled and 16 when it is not.
                commands = buildMultiWordCommand(4, mEngine.isSoundEnabled() ? 17 : 16,
                        mLionelEngine.getLionelAddress(), isLashup());
                break;
            case VOLUME_DOWN:
                commands = buildMultiWordCommand(4, 18,
                        mLionelEngine.getLionelAddress(), isLashup());
                break;
            case VOLUME_UP:
                commands = buildMultiWordCommand(4, 19,
                        mLionelEngine.getLionelAddress(), isLashup());
                break;
            default:
                super.sendCommand(commandType, responseReceiver, data, delayMillis);
                break;
        }

        // Only the branches that built their own three-word or multi-command arrays reach this
        // send, along with the delay the caller asked for.
        if (commands != null) {
            specialLionelSendCommandArray(commands, responseReceiver, delayMillis);
        }
    }

    /**
     * Startup and shutdown each go out only when the engine's speed is zero or below. In the
     * skipped cases the method logs and returns null, and a skipped shutdown falls through to the
     * shared check and logs both messages.
     */
    protected String buildLegacySoftkeyCommand(EngineCapabilityEnumeration softkey) {
        switch (softkey) {
            case LegacyExtendedShutdown:
                if (mEngine.getSpeed() > 0) {
                    Log.i(TAG, "Skip shutdown because speed is non-zero");
                    break;
                }
                // Aux1 24%, Dialog 0
                return build3ByteCommand(0x1FD, mLionelEngine.getLionelAddress(), isLashup());
            case LegacyExtendedStartup:
                break;
            default:
                return null;
        }
        if (mEngine.getSpeed() <= 0) {
            // Aux1 25%, Dialog 1
            return build3ByteCommand(0x1FB, mLionelEngine.getLionelAddress(), isLashup());
        }
        Log.i(TAG, "Skip startup because speed is non-zero");
        return null;
    }

    protected boolean isLashup() {
        // Decides the TF9 lashup prefix and the lashup flag bits for every command built by this
        // handler.
        return LionelLashUp.class.isInstance(mLionelEngine);
    }

    /**
     * Aux_1_n and Aux_2_n map to the same code, 0x110 + n, so Aux_2_3 and Aux_1_3 both give 0x113.
     * Types not listed return null.
     */
    protected String buildLegacyAuxCommand(EngineCapabilityEnumeration commandType, boolean isLashup) {
        switch (commandType) {
            case Aux_1_0: // Bell
            case Aux_2_0:
                return build3ByteCommand(0x110, mLionelEngine.getLionelAddress(), isLashup);
            case Aux_1_1: // Whistle
            case Aux_2_1:
                return build3ByteCommand(0x111, mLionelEngine.getLionelAddress(), isLashup);
            case Aux_1_2: // Bell option - pre-ringing
            case Aux_2_2:
                return build3ByteCommand(0x112, mLionelEngine.getLionelAddress(), isLashup);
            case Aux_1_3: // Whistle Option - close Bell?
            case Aux_2_3:
                return build3ByteCommand(0x113, mLionelEngine.getLionelAddress(), isLashup);
            case Aux_1_4: // Short couple
            case Aux_2_4:
                return build3ByteCommand(0x114, mLionelEngine.getLionelAddress(), isLashup);
            case Aux_1_5:
            case Aux_2_5:
                return build3ByteCommand(0x115, mLionelEngine.getLionelAddress(), isLashup);
            case Aux_1_6:
            case Aux_2_6:
                return build3ByteCommand(0x116, mLionelEngine.getLionelAddress(), isLashup);
            case Aux_1_7:
            case Aux_2_7:
                return build3ByteCommand(0x117, mLionelEngine.getLionelAddress(), isLashup);
            case Aux_1_8:
            case Aux_2_8:
                return build3ByteCommand(0x118, mLionelEngine.getLionelAddress(), isLashup);
            case Aux_1_9:
            case Aux_2_9:
                return build3ByteCommand(0x119, mLionelEngine.getLionelAddress(), isLashup);
        }
        return null;
    }

    /**
     * Builds three strings: an opening word with the command code, a TFB word carrying the data
     * value, and a TFB word holding the address, the lashup bit and a checksum over all the bytes.
     * Example for command 12, data 2, address 10 on a single engine: word1 is 0x157C, word2 is
     * 0x1402, and the byte sum 0x15+0x7C+0x14+0x02+0x14 is 187. The checksum is then 255-187 = 68
     * (0x44), so the result is TF8157C, TFB1402, TFB1444.
     */
    protected String[] buildMultiWordCommand(int tiuCmd, int data, int addr, boolean isLashup) {
        int dataLogic = addr << 9;

        int word1 = (tiuCmd | 0x170 | dataLogic);

        String cmd1 = (isLashup ? PREFIX_LASHUP : PREFIX_SINGLE_ENGINE) + String.format("%04x",word1);

        int checksum = (word1 >> 8) + (word1 & 0xFF);

        int word2 = dataLogic | data;

        if (isLashup) {
            // The lashup bit is carried twice: 0x100 in word2 and the low bit of the address byte
            // in word3.
            word2 |= 0x100;
        }
        String cmd2 = PREFIX_3WORD + String.format("%04x",word2);

        checksum += (word2 >> 8) + (word2 & 0xFF);

        int word3 = addr << 1 | (isLashup? 1:0);

        checksum += word3;

        word3 = word3 << 8;
        // Checksum byte is the inverted low byte of the sum.
        checksum = ((~(checksum % 256)) % 256) & 0xFF;
        word3 = word3 | checksum;

        String cmd3 = PREFIX_3WORD + String.format("%04x",word3);

        String[] commands = new String[3];

        commands[0] = cmd1.toUpperCase();
        commands[1] = cmd2.toUpperCase();
        commands[2] = cmd3.toUpperCase();

        return commands;
    }

    /**
     * Returns the prefix plus four uppercase hex digits, made from the id shifted left 9 bits and
     * OR'd with the 9-bit code. For example, id 10 with code 0x110 gives "TF81510". An id above
     * 127 pushes the word past four hex digits.
     */
    protected String build3ByteCommand(int prefixBytes, int id, boolean isLashup) {
        int dataLogic = id << 9;
        String cmdString = String.format("%04x", dataLogic | prefixBytes);
        String prefix = isLashup ? PREFIX_LASHUP : PREFIX_SINGLE_ENGINE;
        return (prefix + cmdString).toUpperCase();
    }
}
