/*
 * Checks that a thread blocked in ThreadGate.acquire while another thread holds the gate gets
 * through once the holder releases it, and that the release itself returns.
 */
package com.evrovia.ble;

import static org.junit.Assert.assertFalse;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** The gate that open, execute, close and the queued commands of BteApi pass one thread at a time. */
public class ThreadGateTest {

    @Test
    public void aThreadWaitingAtTheGateLetsTheOwnerReleaseItAndThenPasses() throws Exception {
        CountDownLatch ownerIn = new CountDownLatch(1);
        CountDownLatch ownerMayLeave = new CountDownLatch(1);
        Thread owner = new Thread(() -> {
            ThreadGate.acquire();
            ownerIn.countDown();
            try {
                ownerMayLeave.await();
            } catch (InterruptedException e) {
                return;
            }
            ThreadGate.release();
        });
        Thread second = new Thread(() -> {
            ThreadGate.acquire();
            ThreadGate.release();
        });
        owner.setDaemon(true);
        second.setDaemon(true);
        owner.start();
        ownerIn.await();
        second.start();
        // Polls until the second thread is in WAITING, blocked at the gate, so that the release
        // below happens while it waits.
        while (second.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        ownerMayLeave.countDown();
        // The time-limited joins turn a deadlock into failed assertions instead of a hung test,
        // and the daemon flags keep stuck threads from holding the JVM open.
        owner.join(5000);
        second.join(5000);
        assertFalse("the owner is stuck in release", owner.isAlive());
        assertFalse("the second thread never passed", second.isAlive());
    }
}
