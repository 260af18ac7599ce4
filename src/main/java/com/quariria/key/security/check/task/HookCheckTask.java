/*
 * Makes, in one background pass and in a fixed order, the same kind of echo calls the other tasks
 * make, stopping at the first failure. The order is the two debugger calls, the debug key call,
 * the emulator call, the root call, two calls on a further loaded class, and the virtual
 * environment call. Unlike the other tasks, it passes the constant 1 instead of a random
 * challenge. The failing stage decides the published pair, from (1, 1) through (9, 8), so its
 * result codes match those of the single-check tasks.
 */
package com.quariria.key.security.check.task;

import android.content.Context;
import android.os.AsyncTask;

import com.a.c.i.loader.PayloadLoader;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.security.check.SecurityCheck;
import com.quariria.key.security.check.SecurityMessages;

import java.lang.ref.WeakReference;

final class HookCheckTask extends AsyncTask<Void, Integer, Boolean> {

  private SecurityCheck.Callback listener;
  private WeakReference<Context> contextRef;

  HookCheckTask(Context context, SecurityCheck.Callback listener) {
    this.listener = listener;
    this.contextRef = new WeakReference<>(context);
  }

  @Override
  protected final Boolean doInBackground(Void... params) {
    try {
      Context context;
      int index;
      int result;
      // Contexts are tried in the same order as in the other tasks: the weakly held one, then
      // InitBusiness, then InitConfigCache.
      if (contextRef.get() == null) {
        context = InitBusiness.getContext();
        if (context == null) {
          context = InitConfigCache.getInstance().getAppContext();
        }
      } else {
        context = contextRef.get();
      }
      // Each call still passes only when it returns exactly the value it was given.
      index = 1;
      // Each hidden check passes when it echoes the given value back.
      try {
        result = (Integer) ((Class) PayloadLoader.loadHiddenClass(19, 20, '\ubfb1'))
            .getMethod("O00000o0", Context.class, int.class).invoke(null, context, index);
      } catch (Throwable throwable) {
        Throwable cause = null;
        cause = throwable.getCause();
        if (cause != null) {
          throw cause;
        }
        throw throwable;
      }
      if (result != index) {
        publishProgress(1, 1);
        return true;
      }
      // index1 also holds 1. It is used for the challenge-only call and as the third argument of
      // the three-argument call further down.
      int index1;
      index1 = 1;
      try {
        result = (Integer) ((Class) PayloadLoader.loadHiddenClass(19, 20, '\ubfb1'))
            .getMethod("O00000oO", int.class).invoke(null, index1);
      } catch (Throwable throwable) {
        Throwable cause = null;
        cause = throwable.getCause();
        if (cause != null) {
          throw cause;
        }
        throw throwable;
      }
      if (result != index1) {
        publishProgress(3, 2);
        return true;
      }
      try {
        result = (Integer) ((Class) PayloadLoader.loadHiddenClass(19, 20, '\ubfb1'))
            .getMethod("O00000Oo", Context.class, int.class).invoke(null, context, index);
      } catch (Throwable throwable) {
        Throwable cause = null;
        cause = throwable.getCause();
        if (cause != null) {
          throw cause;
        }
        throw throwable;
      }
      // Same call and pair as DebugKeyCheckTask.
      if (result != index) {
        publishProgress(4, 3);
        return true;
      }
      index = 1;
      try {
        result = (Integer) ((Class) PayloadLoader.loadHiddenClass(39, 20, '\0'))
            .getMethod("O00000Oo", Context.class, int.class).invoke(null, context, index);
      } catch (Throwable throwable) {
        Throwable cause = null;
        cause = throwable.getCause();
        if (cause != null) {
          throw cause;
        }
        throw throwable;
      }
      // Same call and pair as EmulatorCheckTask.
      if (result != index) {
        publishProgress(5, 4);
        return true;
      }
      index = 1;
      try {
        result = (Integer) ((Class) PayloadLoader.loadHiddenClass(162, 20, '\0'))
            .getMethod("O000000o", Context.class, int.class).invoke(null, context, index);
      } catch (Throwable throwable) {
        Throwable cause = null;
        cause = throwable.getCause();
        if (cause != null) {
          throw cause;
        }
        throw throwable;
      }
      if (result != index) {
        // Same root call and pair as RootCheckTask.
        publishProgress(6, 5);
        return true;
      }
      index = 1;
      try {
        // The two calls on this class are made only in this task. They give result codes 6 and 7,
        // which SecurityMessages maps to one shared message.
        result = (Integer) ((Class) PayloadLoader.loadHiddenClass(88, 19, '\0'))
            .getMethod("O00000oO", Context.class, int.class).invoke(null, context, index);
      } catch (Throwable throwable) {
        Throwable cause = null;
        cause = throwable.getCause();
        if (cause != null) {
          throw cause;
        }
        throw throwable;
      }
      if (result != index) {
        publishProgress(7, 6);
        return true;
      }
      index = 1;
      try {
        // The only call with three arguments: it passes the context, index and index1, and its
        // result is compared against index.
        result = (Integer) ((Class) PayloadLoader.loadHiddenClass(88, 19, '\0'))
            .getMethod("O00000Oo", Context.class, int.class, int.class)
            .invoke(null, context, index, index1);
      } catch (Throwable throwable) {
        Throwable cause = null;
        cause = throwable.getCause();
        if (cause != null) {
          throw cause;
        }
        throw throwable;
      }
      if (result != index) {
        publishProgress(8, 7);
        return true;
      }
      index = 1;
      try {
        // Same call as VirtualEnvCheckTask. Passing it means none of result codes 1 to 8 was hit.
        result = (Integer) ((Class) PayloadLoader.loadHiddenClass(233, 20, '\0'))
            .getMethod("O00000o0", Context.class, int.class).invoke(null, context, index);
      } catch (Throwable throwable) {
        Throwable cause = null;
        cause = throwable.getCause();
        if (cause != null) {
          throw cause;
        }
        throw throwable;
      }
      if (result != index) {
        publishProgress(9, 8);
        return true;
      }
      publishProgress(0, 0);
      return true;
    } catch (Throwable throwable) {
      // Any error thrown above leaves through here, so neither the listener nor RootCheckTask is
      // reached.
      throw rethrow(throwable);
    }
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected final void onProgressUpdate(Integer... values) {
    super.onProgressUpdate(values);
    int index = values[0];
    int result = values[1];
    LogUtils
        .d("HookedCheck", "check index = " + index + ",result = " + result);
    // Success always moves on to RootCheckTask, so the root and virtual environment calls run a
    // second time, then with random challenges.
    if (result == 0) {
      new RootCheckTask(contextRef.get(), listener).execute();
    } else {
      if (listener == null) {
        throw new RuntimeException(SecurityMessages.getMessage(result));
      }
      listener.onError(result, SecurityMessages.getMessage(result));
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
