/*
 * Runnable that removes MainView's transition overlay when a Handler runs it.
 */
package com.samsung.android.sgi.imagebrowser;

final class RemoveOverlayTask implements Runnable {
  private MainView owner;

  RemoveOverlayTask(MainView owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.removeOverlay();
  }
}
