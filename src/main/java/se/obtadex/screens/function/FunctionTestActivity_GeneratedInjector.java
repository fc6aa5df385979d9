package se.obtadex.screens.function;

/**
 * The generated Hilt/Dagger interface for FunctionTestActivity.
 */
public interface FunctionTestActivity_GeneratedInjector {
  /**
   * Called by Hilt to fill the activity's injected fields.
   */
  void injectFunctionTestActivity(FunctionTestActivity activity);
}
