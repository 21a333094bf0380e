package nativehost;

import java.io.File;

/**
 * The Java face of the native host stand-in (nativehost.c, built into target/native by the build):
 * loads it, so that XplodeNativeListener's native callbacks reach it, and reads what it recorded.
 */
public final class NativeHost {
  static {
    System.load(new File("target/native/libnativehost.so").getAbsolutePath());
  }

  private NativeHost() {
  }

  /** Every callback received so far, a line each: "call name value". */
  public static native String calls();

  /** What the host answers when asked whether a promotion may present. */
  public static native void answerPresent(boolean present);
}
