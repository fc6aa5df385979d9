/*
 * Empty marker event that carries no data, so its type alone signals success.
 */
package se.obtadex.core.api.events;

public class SystemAuthenticateSuccessEvent {
}
