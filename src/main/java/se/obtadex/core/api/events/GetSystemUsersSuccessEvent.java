/*
 * Delivers the user list for a client. It doesn't extend AbstractSystemEvent, so no system id
 * travels with it.
 */
package se.obtadex.core.api.events;

import java.util.List;

import se.obtadex.core.models.UserModel;

public class GetSystemUsersSuccessEvent {
    private String clientId;
    /**
     * Neither field is final, and the list is stored by reference.
     */
    private List<UserModel> users;

    public GetSystemUsersSuccessEvent(String clientId, List<UserModel> users) {
        this.clientId = clientId;
        this.users = users;
    }

    public String getClientId() {
        return clientId;
    }

    public List<UserModel> getUsers() {
        return users;
    }
}
