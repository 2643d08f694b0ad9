/*
 * Turns hexadecimal text from device responses into numbers and strings. hexToInt cleans a
 * response before parsing it and returns -1 when it cannot read a number. hexToString converts
 * each two-digit pair through hexToIntegerArray into one character.
 */
package com.norderex.mthremote.helpers;

import android.util.Log;

public class HexStringHelper {
	private final static String TAG = HexStringHelper.class.getSimpleName();

	public static int hexToInt(String responseString, String replaceCharacters) {
		Log.d(TAG, responseString);
		// Strips the " okay" acknowledgement; for example "T>:1F okay" becomes "T>:1F", which the
		// next step cuts to "1F", giving 31.
		responseString = responseString.replace(" okay", "");

		if (responseString.contains(">")) {
			// Skip past the '>' marker and the character that follows it
			if (responseString.length() <= (responseString.indexOf(">") + 2)) {
				return -1;
			}
			responseString = responseString.substring(responseString.indexOf(">") + 2);
		}

		// The given characters go inside a regex character class, so every occurrence of each one
		// is removed before parsing.
		responseString = responseString.replaceAll("[" + replaceCharacters + "]", "");

        try {
		    // Integer.valueOf with radix 16 accepts a leading sign, so "-1F" parses as -31.
		    return Integer.valueOf(responseString, 0x10);
        } catch (NumberFormatException nfe) {
            Log.w(TAG, "Invalid number:" + responseString);
            // Because -1 also signals failure, a real response of "-1" cannot be told apart from a
            // failed parse.
            return -1;
        }
	}

	public static String hexToString(String a) {
		StringBuilder sb = new StringBuilder();
		int[] asIntegers = hexToIntegerArray(a);

		// Convert each ASCII int to the character
		for (int i : asIntegers) {
			// Each value becomes one char, so values 0 to 255 map straight to the first 256
			// Unicode code points.
			sb.append((char) i);
		}
		return sb.toString();
	}

	public static int[] hexToIntegerArray(String a) {
		// The array has length/2 entries; with an odd length, the last single digit is ignored:
		// "0A1F3" gives [10, 31].
		int[] second = new int[a.length() / 2];

		// For each byte, convert it to an int
		for (int i = 0, a_index = 0; a_index < a.length() - 1; a_index += 2, i++) {
			// A pair that is not valid hex throws NumberFormatException, which this method does
			// not catch.
			int nextVal = Integer.valueOf(a.substring(a_index, a_index + 2), 0x10);
			second[i] = nextVal;
		}
		return second;
	}
}
