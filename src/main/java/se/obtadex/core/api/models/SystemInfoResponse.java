/*
 * Response carrying one SystemInfoResult as its data, besides the success flag and error.
 */
package se.obtadex.core.api.models;

public class SystemInfoResponse extends GenericResponse {
  private SystemInfoResult data;

  public SystemInfoResult getData() {
    return data;
  }
}
