/*
 * A single background thread serves one canvas: it drains a FIFO linked list of SVGEvents,
 * dispatching each in turn, and between events sleeps until the next periodic timer tick, on which
 * it calls the canvas's timerHandler. The monitor of eventLoopThread guards the queue, the timer
 * fields and the stop flag, and post and setTimer notify it to wake the loop. While the timer is
 * disarmed (-1), timerHandler is instead called after each dispatched event, which for a paused
 * canvas requests a repaint. Throwables from events or from the handler are caught and ignored, so
 * the loop keeps running.
 */
package com.lge.svg;

public class SVGEventThread implements Runnable {

    private SVGCanvas   canvas;

    /**
     * Milliseconds of the last tick; the next tick is due at prevTimerCall + timerIncrement.
     */
    private long        prevTimerCall       = -1;
    /**
     * Tick period in milliseconds, or -1 when no periodic ticks are wanted.
     */
    private long        timerIncrement      = -1;
    private Thread      eventLoopThread;
    private boolean     stop                = false;

    /**
     * Volatile so the loop's unlocked head != null check sees events posted by other threads;
     * removal itself happens under the lock.
     */
    volatile SVGEvent  head                = null;
    SVGEvent           tail                = null;

    /**
     * The thread is started before this returns, so the loop runs from the moment the canvas is
     * built.
     */
    public static SVGEventThread createInstance(SVGCanvas canvas) {
        SVGEventThread res = new SVGEventThread(canvas);
        res.start();
        return res;
    }

    private SVGEventThread(SVGCanvas canvas) {
        this.canvas = canvas;
        eventLoopThread = new Thread(this);

    }

    public void run() {

        while (!stop) {
            try {
                if (head != null) {
                    SVGEvent evt = null;
                    synchronized (eventLoopThread) {
                        evt = head;
                        head = evt.next;
                        evt.next = null;
                        // Clearing tail when the queue empties makes the next post set head again.
                        if (head == null) {
                            tail = null;
                        }
                    }
                    try {
                        evt.dispatch();

                        if (timerIncrement == -1) {
                            canvas.timerHandler();
                        }
                    } catch (Throwable e) {
                    }
                    // Set even when dispatch threw, and followed by notifyAll on the event's own
                    // monitor, so invokeAndWait always wakes.
                    evt.processed = true;
                    synchronized (evt) {
                        evt.notifyAll();
                    }
                } else {
                    boolean doUpdate = false;

                    synchronized (eventLoopThread) {
                        long cur = System.currentTimeMillis();
                        if (timerIncrement != -1) {
                            if (cur < prevTimerCall + timerIncrement) {
                                // Sleeps only the time left; with prevTimerCall 1000, period 100
                                // and cur 1040 it waits 60 ms, and a post or setTimer can wake it
                                // sooner.
                                eventLoopThread.wait(prevTimerCall + timerIncrement - cur);
                            }
                        } else if (!stop) {
                            // With no timer it waits until post, setTimer or stop notifies; the
                            // !stop check avoids starting a wait after stop has been set.
                            eventLoopThread.wait();
                        }

                        // check if no timer event has fired
                        cur = System.currentTimeMillis();
                        // Checked again after waking, because a notify can arrive before the tick
                        // is due.
                        if (timerIncrement != -1 && cur >= prevTimerCall + timerIncrement) {
                            doUpdate = true;
                            // reset actual timer call to current time
                            // as the timer call can be late by more than timerIncrement
                            prevTimerCall = cur;
                        }
                    }
                    if (doUpdate) {
                        canvas.timerHandler();
                    }
                }
            } catch (Throwable t) {
            }
        }
    }

    private void start() {
        eventLoopThread.start();
    }

    void stop() {
        synchronized (eventLoopThread) {
            stop = true;
            eventLoopThread.notifyAll();
            try {
                eventLoopThread.join();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * @param timerIncr    == -1 means no more future timer calls
     */
    public void setTimer(long timerIncr) {
        synchronized (eventLoopThread) {
            timerIncrement = timerIncr;
            prevTimerCall = System.currentTimeMillis() + 200;
            eventLoopThread.notifyAll();
        }
    }

    public void resetTimer(long nextWakeup) {
        prevTimerCall = nextWakeup;
    }

    /**
     * The loop on processed covers an event that finishes before the wait starts as well as early
     * wakeups.
     */
    public void invokeAndWait(SVGEvent run) throws InterruptedException {
        post(run);
        synchronized (run) {
            // check if event has been processed
            while (run.processed != true)
                run.wait();
        }
    }

    public void invokeLater(SVGEvent run) {
        post(run);
    }

    /**
     * Appending at the tail keeps events in FIFO order, and notifyAll wakes a loop that is waiting
     * for work or for a tick.
     */
    private void post(SVGEvent evt) {
        synchronized (eventLoopThread) {
            if (head == null)
                head = evt;
            else
                tail.next = evt;
            tail = evt;
            eventLoopThread.notifyAll();
        }
    }
}
