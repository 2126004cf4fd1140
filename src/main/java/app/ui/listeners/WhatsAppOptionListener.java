/*
 * Records which chat app the user picked in a two-option chooser. A click stores this listener's
 * choice string in the activity's selectedChoice, which ChatProceedListener later reads. It also
 * shows the chosen option's marker and hides the other.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;

import com.lorverio.whatsappstatussaver.Activity.AboutUsActivity;

public class WhatsAppOptionListener implements View.OnClickListener {

    public final AboutUsActivity activity;
    public final String choice;
    public final ImageView chosenOption;
    public final ImageView otherOption;

    public WhatsAppOptionListener(AboutUsActivity activity, ImageView whatsAppOption, ImageView whatsAppBusinessOption) {
        // The three-argument form is the plain WhatsApp option, choice "1".
        this(activity, "1", whatsAppOption, whatsAppBusinessOption);
    }

    public WhatsAppOptionListener(AboutUsActivity activity, String choice, ImageView chosenOption, ImageView otherOption) {
        this.activity = activity;
        this.choice = choice;
        this.chosenOption = chosenOption;
        this.otherOption = otherOption;
    }

    @Override
    public void onClick(View view) {
        activity.selectedChoice = choice;
        chosenOption.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the hidden marker's space, so the layout does not shift between picks.
        otherOption.setVisibility(View.INVISIBLE);
    }
}
