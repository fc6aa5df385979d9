/*
 * SingletonC implements this one-method hook so that the root component can fill an Application's
 * injected fields.
 */
package air.se.detectlarm.AlertAlarm;

public interface Application_GeneratedInjector {
    void injectApplication(Application application);
}
