/*
 * Application subclass that records the process start time and, on creation, starts a background
 * thread that resets read permissions on stored card images. It also provides the date-difference
 * helper used for timing analytics.
 */
package com.Zalrafen.BenIQ.app;

import com.Zalrafen.BenIQ.data.Card;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Application extends android.app.Application {

    public Date startTime = new Date();
    public boolean firstAnimation = true;

    public Application() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.startTime = new Date();
        new Thread(new Runnable(){
            public void run(){
                Card.cleanUpPermissions(Application.this);
            }
        }).start();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * The result is truncated toward zero: 90,500 ms converted to SECONDS gives 90. It is negative
     * when date2 is before date1.
     */
    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillis = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillis,TimeUnit.MILLISECONDS);
    }
}
