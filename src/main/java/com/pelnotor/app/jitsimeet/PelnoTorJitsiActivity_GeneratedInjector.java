/*
 * Declares the method a Dagger component implements to inject a PelnoTorJitsiActivity.
 */
package com.pelnotor.app.jitsimeet;

public interface PelnoTorJitsiActivity_GeneratedInjector {
  void injectPelnoTorJitsiActivity(PelnoTorJitsiActivity pelnoTorJitsiActivity);
}
