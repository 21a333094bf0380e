/*
 * Runs device checks that each give a plain answer instead of throwing. They test whether a Google
 * Play services advertising-id class and its lookup method can be found by reflection, and whether
 * Superuser.apk exists under /system/app. A nested runner executes a fixed which su command and
 * returns its output lines.
 */
package com.quaderia.sdk.internal.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

public final class RootDetector {

    public static boolean isAdvertisingIdAvailable() {
        try {
            // Reflection avoids a compile-time dependency. Finding the class and the method is
            // enough, and nothing is called.
            Class<?> ref = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            ref.getMethod("getAdvertisingIdInfo", Context.class);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (VerifyError e){
            // the class was found, only verifying it failed
            return true;
        }
    }

	public static boolean hasSuperuserApk() {
		try {
			return new File("/system/app/Superuser.apk").exists();
		} catch (Exception e) {
			return false;
		}
	}

	static final class ShellCommandRunner {
		private ShellCommandRunner() {
		}

		public enum ShellCommand {
			check_su_binary(new String[] { "/system/xbin/which", "su" });

			String[] args;

			ShellCommand(String[] command) {
				this.args = command;
			}
		}

		/** Runs the command and returns its output lines, or null if it could not be run or read. */
		public static ArrayList execute(ShellCommand command) {
			Process process;
			ArrayList<String> ret = new ArrayList<String>();
			try {
				// exec takes the argument array directly, so no shell parses it. A missing binary
				// throws here, and the method returns null.
				process = Runtime.getRuntime().exec(command.args);
			} catch (Exception e) {
				return null;
			}

			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(process.getInputStream(),
							Charset.forName("UTF-8")));
			try {
				String s;
				while ((s = reader.readLine()) != null) {
					ret.add(s);
				}
			} catch (Exception e) {
				return null;
			} finally {
				// This runs on success and on read failure alike, so the reader is closed and the
				// process destroyed before either return. The exit code is never checked.
				try {
					reader.close();
				} catch (IOException e) {
				}
				// Ends the process and closes its other streams.
				process.destroy();
			}
			return ret;
		}
	}
}
