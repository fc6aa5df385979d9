// Small stand-in for the fragmentback library (net.skoumal.fragmentback), written from its callers in this app.
package net.skoumal.fragmentback;

/** A fragment that wants Back first; returns true when it consumed it. Higher priority is asked first. */
public interface BackFragment {
    boolean onBackPressed();

    int getBackPriority();
}
