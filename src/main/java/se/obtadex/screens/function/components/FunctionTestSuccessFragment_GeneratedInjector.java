package se.obtadex.screens.function.components;

/**
 * The generated Hilt/Dagger interface for FunctionTestSuccessFragment.
 */
public interface FunctionTestSuccessFragment_GeneratedInjector {
  /**
   * Called by Hilt to fill the fragment's injected fields.
   */
  void injectFunctionTestSuccessFragment(FunctionTestSuccessFragment fragment);
}
