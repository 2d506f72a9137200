package tenant;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The bus events a test's subscriber took, in order; its subclass declares the @Subscribe methods. */
public abstract class EventQueue {
    final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

    /** The next event of the type, skipping others; fails after 15 s. */
    @SuppressWarnings("unchecked")
    <T> T next(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Object event = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (type.isInstance(event)) return (T) event;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
