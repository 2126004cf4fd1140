/*
 * Selection listener for the business option that reuses WhatsAppOptionListener with choice "2".
 */
package app.ui.listeners;

import android.widget.ImageView;

import com.lorverio.whatsappstatussaver.Activity.AboutUsActivity;

public class WhatsAppBusinessOptionListener extends WhatsAppOptionListener {

    public WhatsAppBusinessOptionListener(AboutUsActivity activity, ImageView whatsAppOption, ImageView whatsAppBusinessOption) {
        // The image arguments are swapped so the business marker is the one shown.
        super(activity, "2", whatsAppBusinessOption, whatsAppOption);
    }
}
