package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;

import com.lorverio.whatsappstatussaver.Activity.AboutUsActivity;

public class WhatsAppBusinessOptionListener implements View.OnClickListener {

    public final AboutUsActivity activity;
    public final ImageView whatsAppOption;
    public final ImageView whatsAppBusinessOption;

    public WhatsAppBusinessOptionListener(AboutUsActivity activity, ImageView whatsAppOption, ImageView whatsAppBusinessOption) {
        this.activity = activity;
        this.whatsAppOption = whatsAppOption;
        this.whatsAppBusinessOption = whatsAppBusinessOption;
    }

    @Override
    public void onClick(View view) {
        activity.selectedChoice = "2";
        whatsAppBusinessOption.setVisibility(View.VISIBLE);
        whatsAppOption.setVisibility(View.INVISIBLE);
    }
}
