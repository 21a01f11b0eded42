/*
 * Static helpers over Android and JDK calls: they check whether a package is installed, open a
 * link in whatever app handles it, and hex-encode a message digest.
 */
package com.obleza.ww.android.Util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

	/**
	 * The package counts as installed when the package manager returns info for the name, and
	 * NameNotFoundException is the one outcome mapped to false.
	 */
	public static boolean isPackageAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// NEW_TASK lets a non-activity context open the link too.
	public static void goURL(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// Lower-case hex digest of the text's UTF-8 bytes, e.g. algorithm "MD5".
	public static String generateHash(String text, String algorithm) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm name is rethrown as an unchecked exception, so callers need no
			// throws clause.
			throw new IllegalArgumentException(e);
		}
	}
}
