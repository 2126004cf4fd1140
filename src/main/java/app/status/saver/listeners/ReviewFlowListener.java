/*
 * Receives the result of a review-info request and passes the ReviewInfo to the same ReviewManager
 * to launch the in-app review flow over the home activity.
 */
package app.status.saver.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.lorverio.whatsappstatussaver.Activity.HomeActivity;

public class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {

    public final HomeActivity activity;
    public final ReviewManager reviewManager;

    public ReviewFlowListener(HomeActivity activity, ReviewManager reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // A failed request shows nothing, and getResult would throw on an unsuccessful task.
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(activity, task.getResult());
        }
    }
}
