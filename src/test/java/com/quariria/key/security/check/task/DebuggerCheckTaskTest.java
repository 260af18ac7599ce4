package com.quariria.key.security.check.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quariria.key.security.check.SecurityCheck;
import com.quariria.key.security.check.SecurityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The environment check chain. Its checks are hidden classes; the stand-in loader's checks never
 * echo the challenge, so the chain stops at its first task with that task's code.
 */
@RunWith(RobolectricTestRunner.class)
public class DebuggerCheckTaskTest {

    private final Object[] outcome = {null, null};

    private final SecurityCheck.Callback callback = new SecurityCheck.Callback() {
        @Override
        public void onSuccess() {
            outcome[0] = 0;
        }

        @Override
        public void onError(int code, String message) {
            outcome[0] = code;
            outcome[1] = message;
        }
    };

    @Test
    public void aCheckThatDoesNotEchoTheChallengeStopsTheChain() throws Exception {
        new DebuggerCheckTask(RuntimeEnvironment.getApplication(), callback).execute();
        awaitOutcome();
        assertEquals(1, outcome[0]);
        assertEquals(SecurityMessages.getMessage(1), outcome[1]);
    }

    /** The last check reports its failure to the listener as the others do, and does not crash. */
    @Test
    public void theLastCheckReportsItsFailureToTheListener() throws Exception {
        new VirtualEnvCheckTask(RuntimeEnvironment.getApplication(), callback).execute();
        awaitOutcome();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, outcome[0]);
    }

    private void awaitOutcome() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (outcome[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
