package se.obtadex.screens.function.components;

/**
 * The generated Hilt/Dagger interface for FunctionTestFailureFragment.
 */
public interface FunctionTestFailureFragment_GeneratedInjector {
  /**
   * Called by Hilt to fill the fragment's injected fields.
   */
  void injectFunctionTestFailureFragment(FunctionTestFailureFragment fragment);
}
