/*
 * Starts the chain of environment checks and is the only public task here. On success each task
 * starts the next: DebugKeyCheckTask, then EmulatorCheckTask, then HookCheckTask or RootCheckTask,
 * then VirtualEnvCheckTask, whose success calls listener.onSuccess. Within this task, two calls on
 * the loaded class must each echo a random challenge. The first failure publishes result code 1
 * and the second code 2; only when both pass is the pair 0, 0 published. An error thrown in the
 * background ends the chain before any publishProgress, so no callback fires.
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

public final class DebuggerCheckTask extends AsyncTask<Void, Integer, Boolean> {

  private SecurityCheck.Callback listener;
  private WeakReference<Context> contextRef;

  /**
   * Constructed on the main thread and executed once, as AsyncTask allows. The listener is passed
   * unchanged to every later task.
   */
  public DebuggerCheckTask(Context context, SecurityCheck.Callback listener) {
    this.listener = listener;
    this.contextRef = new WeakReference<>(context);
  }

  @Override
  protected final Boolean doInBackground(Void... params) {
    try {
      int index;
      int result;
      Context context;
      // Contexts are tried in this order: the weakly held one, then InitBusiness.getContext(),
      // then the app context from InitConfigCache.
      if (contextRef.get() == null) {
        context = InitBusiness.getContext();
        if (context == null) {
          context = InitConfigCache.getInstance().getAppContext();
        }
      } else {
        context = contextRef.get();
      }
      index = (int) (Math.random() * 999);
      // The hidden check passes when it echoes the challenge value back.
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
      // The second call takes only the challenge, with no context, and runs only after the first
      // call passed.
      try {
        result = (Integer) ((Class) PayloadLoader.loadHiddenClass(19, 20, '\ubfb1'))
            .getMethod("O00000oO", int.class).invoke(null, index);
      } catch (Throwable throwable) {
        Throwable cause = null;
        cause = throwable.getCause();
        if (cause != null) {
          throw cause;
        }
        throw throwable;
      }
      if (result != index) {
        publishProgress(3, 2);
        return true;
      }
      publishProgress(0, 0);
      return true;
    } catch (Throwable throwable) {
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
        .d("DebuggerCheck", "check index = " + index + ",result = " + result);
    // Result code 0 means every call passed. values[0] is the stage number and is only logged.
    if (result == 0) {
      new DebugKeyCheckTask(contextRef.get(), listener).execute();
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
