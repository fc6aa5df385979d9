/*
 * Response carrying a list of UserModel items in data, plus the inherited success flag and error.
 */
package se.obtadex.core.api.models;

import java.util.List;

import se.obtadex.core.models.UserModel;

public class SystemUsersResponse extends GenericResponse {
  List<UserModel> data;

  public List<UserModel> getData() {
    return data;
  }
}
