/*
 * Wraps a runnable with a barrage priority and a global sequence number, ordering tasks by the
 * priority's ordinal, then by sequence.
 */
package unnamed;

import com.dramevel.chat.BarrageModule.ThreadUtils.BarragePriority;

/**
 * A task run by PriorityExecutor: higher priority first, then in the order submitted.
 */
public class PriorityTask implements Runnable, Comparable<PriorityTask> {
    private static long counter;
    private final BarragePriority priority;
    private final Runnable runnable;
    final long order;

    public PriorityTask(BarragePriority priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
        // The class lock gives each task a distinct, increasing order number, even when tasks are
        // created on several threads.
        synchronized (PriorityTask.class) {
            order = counter++;
        }
    }

    @Override
    public void run() {
        runnable.run();
    }

    @Override
    public int compareTo(PriorityTask other) {
        // Ordinals 0 and 2 give -2, so the enum constant declared earlier sorts first.
        int byPriority = priority.ordinal() - other.priority.ordinal();
        return byPriority != 0 ? byPriority : Long.compare(order, other.order);
    }
}
