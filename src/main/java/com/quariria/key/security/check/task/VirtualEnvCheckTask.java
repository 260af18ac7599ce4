/*
 * Final task of the chain: one call to O00000o0 on the class loaded with 233 and 20 must return
 * the random challenge. It publishes stage 9 with result code 8 on a mismatch, or 0, 0 on a match.
 * Its onProgressUpdate is the only place in the chain that calls listener.onSuccess, so a listener
 * hears of success only after every earlier task passed.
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

final class VirtualEnvCheckTask extends AsyncTask<Void, Integer, Boolean> {

  private SecurityCheck.Callback listener;
  private WeakReference<Context> contextRef;

  VirtualEnvCheckTask(Context context, SecurityCheck.Callback listener) {
    this.listener = listener;
    this.contextRef = new WeakReference<>(context);
  }

  @Override
  protected final Boolean doInBackground(Void... params) {
    try {
      Context context;
      int index;
      int result;
      // A cleared weak reference is common here, since earlier tasks may pass a null context along
      // the chain.
      if (contextRef.get() == null) {
        context = InitBusiness.getContext();
        if (context == null) {
          context = InitConfigCache.getInstance().getAppContext();
        }
      } else {
        context = contextRef.get();
      }
      // Random challenge from 0 to 998, drawn afresh for this task.
      index = (int) (Math.random() * 999);
      // The hidden check passes when it echoes the challenge value back.
      try {
        result = (Integer) ((Class) PayloadLoader.loadHiddenClass(233, 20, '\0'))
            .getMethod("O00000o0", Context.class, int.class).invoke(null, context, index);
      } catch (Throwable throwable) {
        // Unwrapping the cause surfaces the called method's own exception instead of the
        // reflection wrapper.
        Throwable cause = null;
        cause = throwable.getCause();
        if (cause != null) {
          throw cause;
        }
        throw throwable;
      }
      // Both branches return true, so the published pair is the only outcome the main thread sees.
      if (result != index) {
        publishProgress(9, 8);
        return true;
      } else {
        publishProgress(0, 0);
        return true;
      }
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
        .d("VirtualEnvironmentCheck", "check index = " + index + ",result = " + result);
    if (result == 0) {
      // Without a listener, a passed chain ends silently, while a failed one still throws below.
      if (listener != null) {
        listener.onSuccess();
      }
    } else {
      // As in the earlier tasks, a failure is reported to the listener; only without one is it
      // thrown on the main thread.
      if (listener != null) {
        listener.onError(result, SecurityMessages.getMessage(result));
      } else {
        throw new RuntimeException(SecurityMessages.getMessage(result));
      }
    }

  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
