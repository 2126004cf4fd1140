/*
 * Waits 1.5 seconds on whichever thread runs it, then opens the target activity in a fresh task
 * and finishes the given success screen. If the wait is interrupted, the trace is printed and
 * nothing is launched.
 */
package app.ui.listeners;

import android.content.Intent;

import com.lorverio.whatsappstatussaver.Activity.SuccessMessageActivity;

import androidx.appcompat.app.AppCompatActivity;

public class DelayedStartRunnable implements Runnable {
    /**
     * The activity field starts the intent and is then finished, while the context is used only to
     * build the intent's component.
     */
    public final SuccessMessageActivity activity;
    public final AppCompatActivity context;
    public final Class targetClass;

    public DelayedStartRunnable(SuccessMessageActivity activity, AppCompatActivity context, Class targetClass) {
        this.activity = activity;
        this.context = context;
        this.targetClass = targetClass;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1500);
            Intent intent = new Intent(context, targetClass);
            // Together these flags discard the existing back stack, so pressing back from the
            // target does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
