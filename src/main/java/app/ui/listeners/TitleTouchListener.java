/*
 * Stops the parent from intercepting touches while a gesture on the title is in progress, and lets
 * it intercept again on ACTION_UP. Returning false leaves the view's own touch handling in place.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.lorverio.whatsappstatussaver.Activity.GiveFeedbackActivity;

public class TitleTouchListener implements View.OnTouchListener {

    public TitleTouchListener(GiveFeedbackActivity activity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        return false;
    }
}
