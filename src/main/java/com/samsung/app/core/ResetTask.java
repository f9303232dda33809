/*
 * Delayed runnable for DelayedTask: shows the dialog layer again, then clears the owner's
 * scheduled flag.
 */
package com.samsung.app.core;

final class ResetTask implements Runnable
{
    private DelayedTask owner;
    
    ResetTask(final DelayedTask owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        DelayedTask.triggerAction();
        this.owner.scheduled = false;
    }
}
