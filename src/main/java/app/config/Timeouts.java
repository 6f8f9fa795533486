package app.config;

/** Default timeout value. */
public class Timeouts {

  /**
   * Default timeout in milliseconds (30,000 ms is 30 seconds). It is a mutable static, so any
   * caller can change it for the whole process.
   */
  public static long defaultTimeoutMs = 30_000;
}
