package se.obtadex.screens.function.components;

/**
 * The generated Hilt/Dagger interface for FunctionTestOngoingFragment.
 */
public interface FunctionTestOngoingFragment_GeneratedInjector {
  /**
   * Called by Hilt to fill the fragment's injected fields.
   */
  void injectFunctionTestOngoingFragment(FunctionTestOngoingFragment fragment);
}
