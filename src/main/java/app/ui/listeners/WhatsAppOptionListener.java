package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;

import com.lorverio.whatsappstatussaver.Activity.AboutUsActivity;

public class WhatsAppOptionListener implements View.OnClickListener {

    public final AboutUsActivity activity;
    public final ImageView whatsAppOption;
    public final ImageView whatsAppBusinessOption;

    public WhatsAppOptionListener(AboutUsActivity activity, ImageView whatsAppOption, ImageView whatsAppBusinessOption) {
        this.activity = activity;
        this.whatsAppOption = whatsAppOption;
        this.whatsAppBusinessOption = whatsAppBusinessOption;
    }

    @Override
    public void onClick(View view) {
        activity.selectedChoice = "1";
        whatsAppOption.setVisibility(View.VISIBLE);
        whatsAppBusinessOption.setVisibility(View.INVISIBLE);
    }
}
