package com.draririx.k9app;

/**
 * A convenient access to Data binding classes.
 */
@SuppressWarnings("unused")
public class BR {
  /**
   * Field id zero, which data binding uses to mean every bindable property.
   */
  public static final int _all = 0;
}
