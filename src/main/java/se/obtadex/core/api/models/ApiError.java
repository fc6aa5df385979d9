/*
 * Plain error model with public mutable fields: a message, a context, a numeric code and an id.
 */
package se.obtadex.core.api.models;

public class ApiError {
    public String localizedMessage;
    public String context;
    public int code;
    public String id;
}
