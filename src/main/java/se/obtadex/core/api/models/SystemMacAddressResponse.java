/*
 * Response whose data is one plain string rather than a model object.
 */
package se.obtadex.core.api.models;

public class SystemMacAddressResponse extends GenericResponse {

  String data;

  public String getData() {
    return data;
  }
}
