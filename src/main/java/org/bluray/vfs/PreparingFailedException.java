package org.bluray.vfs;

/**
 * Thrown when a binding unit update cannot be prepared.
 */
public class PreparingFailedException extends Exception {

  /**
   * The message gives the reason; it is returned by getMessage.
   */
  public PreparingFailedException(String message) {
    super(message);
  }
}
