/*
 * Empty package-private class that declares no fields, methods or nested types.
 */
package air.se.detectlarm.AlertAlarm;

class Application_ComponentTreeDeps {

}
