package host;

import android.os.MessageQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.lang.reflect.Field;

/**
 * The host's message queue polls as Android's native one does: Thread.interrupt() does not wake
 * a looper thread that waits for messages. Robolectric's own poll answers an interrupt by
 * interrupting the thread again from inside the queue's lock, which makes the app's looper
 * threads, whose interrupt() posts their quit message, spin or deadlock.
 */
@Implements(value = MessageQueue.class, isInAndroidSdk = false)
public class NativePollShadow extends ShadowPausedMessageQueue {

    private Field field(String name) {
        try {
            Field f = ShadowPausedMessageQueue.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    @Override
    protected void nativePollOnce(long ptr, int timeoutMillis) {
        try {
            Object poller = field("poller").get(this);
            synchronized (poller) {
                field("isPolling").setBoolean(this, true);
                try {
                    if (!field("pendingWake").getBoolean(this) && timeoutMillis != 0) {
                        field("pollTimeout").setLong(this, timeoutMillis);
                        poller.wait();
                    }
                } catch (InterruptedException e) {
                    // Ignored, as by the native poll: the looper goes on with its messages.
                }
                field("pollTimeout").setLong(this, Long.MAX_VALUE);
                field("isPolling").setBoolean(this, false);
                field("pendingWake").setBoolean(this, false);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
