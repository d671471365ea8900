/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package miratra.appflashlight.free;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "miratra.appflashlight.free.permission.C2D_MESSAGE";
  }
}
