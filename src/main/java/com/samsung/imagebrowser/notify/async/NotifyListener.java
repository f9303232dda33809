/*
 * Receives each queued notification on the Handler thread, one call per task.
 */
package com.samsung.imagebrowser.notify.async;

public interface NotifyListener {

	public void deliver(NotifyTask notifyTask);

}
