package se.obtadex.screens.function.components;

/**
 * The generated Hilt/Dagger interface for FunctionTestReadyFragment.
 */
public interface FunctionTestReadyFragment_GeneratedInjector {
  /**
   * Called by Hilt to fill the fragment's injected fields.
   */
  void injectFunctionTestReadyFragment(FunctionTestReadyFragment fragment);
}
