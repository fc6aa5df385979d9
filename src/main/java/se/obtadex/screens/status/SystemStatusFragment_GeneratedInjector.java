/*
 * Declares one method that injects a SystemStatusFragment's dependencies.
 */
package se.obtadex.screens.status;

public interface SystemStatusFragment_GeneratedInjector {
   void injectSystemStatusFragment(SystemStatusFragment fragment);
}
