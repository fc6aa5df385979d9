/*
 * Base response made of a success flag and an ApiError, each package-private with a getter only.
 */
package se.obtadex.core.api.models;

public class GenericResponse {
  ApiError error;
  boolean success;

  public ApiError getError() {
    return error;
  }

  public boolean isSuccess() {
    return success;
  }
}
