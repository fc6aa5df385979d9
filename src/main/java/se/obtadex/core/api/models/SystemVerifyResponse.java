/*
 * Response with a plain string in data; its nested VerificationResult keeps clientId and isMaster,
 * both as strings.
 */
package se.obtadex.core.api.models;

public class SystemVerifyResponse extends GenericResponse {
    String data;

    public String getData() {
        return data;
    }

    public class VerificationResult {
        public String clientId;
        public String isMaster;
    }
}
