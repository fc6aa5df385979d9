package se.obtadex.screens.function.components;

/**
 * The generated Hilt/Dagger interface for FunctionTestMissingFragment.
 */
public interface FunctionTestMissingFragment_GeneratedInjector {
  /**
   * Called by Hilt to fill the fragment's injected fields.
   */
  void injectFunctionTestMissingFragment(FunctionTestMissingFragment fragment);
}
