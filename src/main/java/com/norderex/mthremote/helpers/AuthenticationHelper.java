package com.norderex.mthremote.helpers;

import java.util.Locale;

/**
 * Derives the key that the H6 command sends back to a TIU from the TIU's reply to H5.
 *
 * The rule is this app's own, and the TIU stand-in checks the same one:
 * 1. The challenge is the last whitespace-separated token of the H5 reply once every "okay" is
 *    removed and, when the reply holds a '>', everything up to and including the last '>' is
 *    dropped. It is uppercased; a reply with no such token gives an empty challenge.
 * 2. A 16-bit sum runs over the challenge's characters: starting from 0, each character c makes it
 *    (sum * 31 + c) mod 65536.
 * 3. The key is that sum XOR 0xA5A5, as four uppercase hex digits.
 * Example: "H5> 3A7F19C2 okay" has the challenge "3A7F19C2" and the key "B271", so H6 is sent as
 * "H6B271".
 */
public class AuthenticationHelper {

    private static final int KEY_MASK = 0xA5A5;

    public static String authenticate(String challengeResponse) {
        String challenge = getChallenge(challengeResponse);

        int sum = 0;
        for (int i = 0; i < challenge.length(); i++) {
            sum = (sum * 31 + challenge.charAt(i)) & 0xFFFF;
        }
        return String.format(Locale.ROOT, "%04X", sum ^ KEY_MASK);
    }

    private static String getChallenge(String challengeResponse) {
        if (challengeResponse == null) {
            return "";
        }
        String reply = challengeResponse.replace("okay", "");
        int marker = reply.lastIndexOf('>');
        if (marker >= 0) {
            reply = reply.substring(marker + 1);
        }
        String[] tokens = reply.trim().split("\\s+");
        return tokens[tokens.length - 1].toUpperCase(Locale.ROOT);
    }
}
