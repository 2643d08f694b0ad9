/*
 * Turns raw numbers and hex strings read back from the hardware into localized display strings:
 * odometer and trip distance, elapsed time, track voltage and a signal bar count. All methods are
 * static and format through string resources held in one shared static field. initResources must
 * therefore run before any converter is called, or the resource lookup fails on a null reference.
 */
package com.norderex.mthremote.helpers;

import android.content.Context;
import android.content.res.Resources;

import com.norderex.mthremote.R;

import java.text.DecimalFormat;

public class QueryConversionHelper {

  private static Resources res;

  /**
   * Keeps the context's Resources rather than the context itself; calling it again replaces the
   * shared instance for every converter.
   */
  public static void initResources(Context context) {
    res = context.getResources();
  }

  /**
   * @param data   The raw odometer value
   * @param gearRatio Divides the converted value by this value
   */
  public static String convertOdometer(int data, int gearRatio) {
    // The product is computed in double, so large raw values cannot overflow int; e.g. data 100
    // gives 4650, or 2325 with gearRatio 2. A zero ratio skips the division instead of producing
    // infinity.
    Float miles = (float) (data * 46.5);
    if(gearRatio != 0) {
      miles /= gearRatio;
    }

    // Up to two decimals with trailing zeros dropped, so 2325.0 prints as 2325.
    DecimalFormat df = new DecimalFormat("#.##");
    String formatted = df.format(miles);

    return String.format(res.getString(R.string.odometer), formatted);
  }

  /**
   * @param data   The raw trip odometer value
   * @param gearRatio Divides the converted value by this value
   */
  public static String convertTripOdometer(int data, int gearRatio) {
    // Same scaling and zero-ratio rule as convertOdometer, with a different factor.
    Float miles = (float) (data * 0.0909);
    if(gearRatio != 0) {
      miles /= gearRatio;
    }

    DecimalFormat df = new DecimalFormat("#.##");
    String formatted = df.format(miles);

    return String.format(res.getString(R.string.trip_odometer), formatted);
  }

  public static String convertChronometer(int data) {
    // Example: data 313200 gives 10000 seconds, so hr 2, min 166 - 120 = 46, sec 10000 - 7200 -
    // 2760 = 40. Hours are not padded; minutes and seconds are zero-padded to two digits.
    float seconds = (float) (data / 31.32);
    int hr = (int) (seconds / 3600.0f);
    int min = (int) (seconds / 60.0f) - (hr * 60);
    String minStr = String.format("%02d", min);
    int sec = (int) (seconds - (hr * 3600) - (min * 60));
    String secStr = String.format("%02d", sec);

    return String.format(res.getString(R.string.chronometer), hr, minStr, secStr);
  }

  public static String convertTrackVoltage(String data) {
    String output;
    if (data == null || data.isEmpty()) {
      output = String.format(res.getString(R.string.volts), res.getString(R.string.zero));
    } else {
      // When a 'q' is present, reading starts there; otherwise it starts at the first character.
      // Either way the five characters after the start are the hex field, so at least six
      // characters are needed from that point.
      int index = data.indexOf("q");
      if (index != -1) {
        data = data.substring(index);
      }
      String hexValue = data.substring(1, 6);
      int decimalValue = HexStringHelper.hexToInt(hexValue, " ");
      // Negative values are clamped to zero before the square root; e.g. 750 gives sqrt(100) = 10
      // volts.
      float result = (float) Math.sqrt(Math.max(0, decimalValue) / 7.5);

      DecimalFormat df = new DecimalFormat("#.##");
      String formatted = df.format(result);

      output = String.format(res.getString(R.string.volts), formatted);
    }

    return output;
  }

  public static String convertSignalStrength(String signalResponse) {

    String output;

    if (signalResponse == null || signalResponse.isEmpty()) {
      output = res.getString(R.string.cannot_retrieve_signal);
    } else {
      int inputValue;
      try {
        // The response is read as hex; an unparseable one becomes the -1 sentinel and is reported
        // as unavailable.
        inputValue = Integer.parseInt(signalResponse, 16);
      } catch (NumberFormatException e) {
        inputValue = -1;
      }

      int output2;
      if (inputValue == -1) {
        output2 = -1;
      } else if (inputValue < 21) {
        output2 = 10;
      } else if (inputValue < 31) {
        output2 = 9;
      } else if (inputValue < 36) {
        output2 = 8;
      } else if (inputValue < 41) {
        output2 = 7;
      } else if (inputValue < 46) {
        output2 = 6;
      } else if (inputValue < 51) {
        output2 = 5;
      } else if (inputValue < 61) {
        output2 = 4;
      } else if (inputValue < 71) {
        output2 = 3;
      } else if (inputValue < 81) {
        output2 = 2;
      } else {
        output2 = 1;
      }
      if (output2 != -1) {
        output = String.format(res.getString(R.string.signal_strength), output2);
      } else {
        output = res.getString(R.string.cannot_retrieve_signal);
      }
    }

    return output;
  }
}
