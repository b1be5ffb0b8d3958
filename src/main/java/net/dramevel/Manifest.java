/*
 * Holds the app's custom push-message permission name as a constant.
 */
package net.dramevel;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="net.dramevel.permission.JPUSH_MESSAGE";
  }
}
