/*
 * Runs one check in the background and then either passes the chain on to EmulatorCheckTask or
 * reports failure code 3. doInBackground draws a random challenge and calls the static method
 * O00000Oo on the class from PayloadLoader.loadHiddenClass, passing the context and that
 * challenge. Any return value other than the challenge counts as a failure. The outcome reaches
 * the main thread only through publishProgress, as a pair of stage and result code that
 * onProgressUpdate reads.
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

final class DebugKeyCheckTask extends AsyncTask<Void, Integer, Boolean> {

  /**
   * May be null. In that case a failure is thrown instead of reported, and a success is still
   * passed on unchanged to the next task.
   */
  private SecurityCheck.Callback listener;
  /**
   * Held weakly so that a pending task does not keep its caller's context alive, which means it
   * may already be cleared when either thread reads it.
   */
  private WeakReference<Context> contextRef;

  DebugKeyCheckTask(Context context, SecurityCheck.Callback listener) {
    this.listener = listener;
    this.contextRef = new WeakReference<>(context);
  }

  @Override
  protected final Boolean doInBackground(Void... params) {
    try {
      Context context;
      int index;
      int result;
      if (contextRef.get() == null) {
        context = InitBusiness.getContext();
        if (context == null) {
          context = InitConfigCache.getInstance().getAppContext();
        }
      } else {
        context = contextRef.get();
      }
      // The challenge lies in 0 to 998. For example, a random value of 0.5 gives 499, and only a
      // return of 499 passes.
      index = (int) (Math.random() * 999);
      // The hidden check passes when it echoes the challenge value back.
      try {
        result = (Integer) ((Class) PayloadLoader.loadHiddenClass(19, 20, '\ubfb1'))
            .getMethod("O00000Oo", Context.class, int.class).invoke(null, context, index);
      } catch (Throwable throwable) {
        // Reflection wraps an exception thrown by the called method, so its cause is rethrown to
        // surface the real error. With no cause, the exception itself is rethrown.
        Throwable cause = null;
        cause = throwable.getCause();
        if (cause != null) {
          throw cause;
        }
        throw throwable;
      }
      if (result != index) {
        // Stage 4 with result code 3. The boolean return carries no outcome; returning right away
        // keeps the success pair from also being published.
        publishProgress(4, 3);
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
        .d("DebugKeyCheck", "check index = " + index + ",result = " + result);
    if (result == 0) {
      // Runs on the main thread, where AsyncTask requires execute to be called. A cleared context
      // is passed on as null, and the next task then falls back on its own.
      new EmulatorCheckTask(contextRef.get(), listener).execute();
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
