/*
 * Declares one method that fills an Fcm instance's injected fields.
 */
package se.obtadex.service;

public interface Fcm_GeneratedInjector {
  void injectFcm(Fcm fcm);
}
