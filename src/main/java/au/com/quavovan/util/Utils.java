/*
 * Helpers, mostly static, for an Android app: converting density-independent units to pixels,
 * hashing text with SHA-256 into lowercase hex, querying telephony, connectivity and accessibility
 * services, framing a bitmap with a border colour, and computing an age from a year string. Each
 * method works only on its arguments and the services reached through the given Context, and no
 * state is kept between calls.
 */
package au.com.quavovan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;

import au.com.quavovan.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Utils {

	public Utils() {
	}

	/**
	 * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
	 * pixel: 7 dp at density 1.5 is 10.5, plus 0.5 gives 11.
	 */
	public static int dpToPixels(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Upper-cases only the first character: "radio" becomes "Radio". Null or empty input gives an
	 * empty string, and text already starting with a capital is returned as is.
	 */
	public String capitalize(String text) {
		if ((text == null) || (text.length() == 0)) {
			return "";
		}
		char chars[] = text.toCharArray();
		if (!Character.isUpperCase(chars[0])) {
			chars[0] = Character.toUpperCase(chars[0]);
		} else {
			return text;
		}
		return new String(chars);
	}

	/**
	 * Hashes the input's bytes in the platform default charset; the 32-byte digest becomes 64 hex
	 * characters.
	 */
	public static String sha256(String input)
			throws NoSuchAlgorithmException {
		MessageDigest mDigest = MessageDigest.getInstance("SHA-256");
		mDigest.update(input.getBytes());
		return bytesToHex(mDigest.digest());
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuffer result = new StringBuffer();

		// Adding 0x100 keeps a leading zero, which substring(1) then strips
		// the extra digit from, giving two hex characters per byte.
		for (byte aByte : bytes) {
			// Masking with 0xff turns a negative byte into its unsigned value: -1 becomes 255,
			// plus 0x100 is 511, written "1ff" and trimmed to "ff".
			result.append(Integer.toString((aByte & 0xff) + 0x100, 16)
					.substring(1));
		}
		return result.toString();
	}

	public static String getCellularNetworkName(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String carrierName = telephonyManager.getNetworkOperatorName();
		return carrierName;
	}

	/**
	 * False when there is no connectivity service or no active network.
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return (info != null && info.isConnected());
	}

	public static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			return connectivity.getActiveNetworkInfo();
		}
		return null;
	}

	/**
	 * Any exception, such as a missing accessibility service, reads as disabled.
	 */
	public static boolean isAccessibilityEnabled(Context context) {
		try {
			return ((AccessibilityManager) context
					.getSystemService(Context.ACCESSIBILITY_SERVICE))
					.isEnabled();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isExploreByTouchEnabled(Context context) {
		try {
			return ((AccessibilityManager) context
					.getSystemService(Context.ACCESSIBILITY_SERVICE))
					.isTouchExplorationEnabled();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The result is larger by pixels on every side and filled with the border colour before the
	 * source is drawn at its offset: a 100x80 bitmap with pixels 4 becomes 108x88 with the source
	 * at (4, 4). The source bitmap is not modified.
	 */
	public static Bitmap addGrayBorder(Bitmap bmp, int pixels, Context context) {
		Bitmap grayBmp = Bitmap.createBitmap(bmp.getWidth() + pixels * 2,
				bmp.getHeight() + pixels * 2, bmp.getConfig());
		Canvas canvas = new Canvas(grayBmp);
		canvas.drawColor(context.getResources()
				.getColor(R.color.station_border));
		final float left = pixels;
		final float top = pixels;
		canvas.drawBitmap(bmp, left, top, null);
		return grayBmp;
	}

	/**
	 * Subtracts the parsed year from the current calendar year and returns the difference as text;
	 * a null or non-numeric year gives "0".
	 */
	public static String getAge(String year) {
		try {
			if (year != null) {
				Calendar rightNow = GregorianCalendar.getInstance();
				rightNow.setTimeInMillis(System.currentTimeMillis());
				return String.valueOf(rightNow.get(Calendar.YEAR)
						- Integer.parseInt(year));
			}
		} catch (Exception e) {
			return "0";
		}
		return "0";
	}

	/**
	 * Reads the system resources' display metrics, so no Context is needed.
	 */
	public static int getScreenWidth() {
		return android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
