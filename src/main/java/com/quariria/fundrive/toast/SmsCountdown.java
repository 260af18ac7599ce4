/*
 * Enforces a 60-second resend window for SMS codes using the send time persisted under "sms_time".
 * saveSendTime records the current time, and isInCooldown compares the whole seconds elapsed since
 * then. startCountdown runs only during cooldown: it ticks each second on the main thread,
 * disables the TextView and shows the remaining seconds, then re-enables it with "重新获取". The
 * subscription is kept so a caller can dispose it through getDisposable.
 */
package com.quariria.fundrive.toast;

import android.widget.TextView;

import com.quariria.library.impl.BaseObserver;
import com.quariria.library.saver.SaverOps;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SmsCountdown {
    private Disposable disposable;

    private long getElapsedSeconds() {
        // 上次获取验证码时间(毫秒)
        long lastSms = SaverOps.getInstance().getLong("sms_time", 0);
        // 当前时间(毫秒)
        long current = System.currentTimeMillis();
        // Integer division truncates to whole seconds; with no saved time, lastSms is 0 and the
        // elapsed value is far beyond the window.
        return (current - lastSms) / 1000;
    }

    public boolean isInCooldown() {
        long elapsed = getElapsedSeconds();
        // 防止频发获取验证码
        if (elapsed <= 60) return true;
        else return false;
    }

    /**
     * 保存发送时间
     */
    public void saveSendTime() {
        SaverOps.getInstance().applyLong("sms_time", System.currentTimeMillis());
    }

    public Disposable getDisposable() {
        return disposable;
    }
    /**
     * 60秒倒计时
     */
    public void startCountdown(final TextView textView) {
        if (isInCooldown()) {
            final long elapsed = getElapsedSeconds();
            Observable
                    .interval(0, 1, TimeUnit.SECONDS)
                    .take(60 + 1 - elapsed)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // Kept so the owner can stop the countdown, for example when its
                            // screen goes away.
                            disposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            super.onNext(aLong);
                            // Remaining seconds: 60 minus ticks so far minus the seconds already
                            // elapsed at start, reaching 0 on the last tick.
                            long timer = 60 - aLong - elapsed;
                            textView.setEnabled(false);
                            textView.setText(String.valueOf(timer).concat("S"));
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            textView.setEnabled(true);
                            textView.setText("重新获取");
                        }
                    });
        }
    }
}
