/*
 * Confirms the chat-app choice in a bottom sheet. It reads the value the activity stored in
 * selectedChoice, dismisses the sheet, and opens a chat with the given number and text. The chat
 * opens in WhatsApp for "1" and in WhatsApp Business for "2".
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorverio.whatsappstatussaver.Activity.AboutUsActivity;
import com.lorverio.whatsappstatussaver.R;

public class ChatProceedListener implements View.OnClickListener {

    public final AboutUsActivity activity;
    public final BottomSheetDialog dialog;
    public final String mode;
    public final String mobile;
    public final String chatText;

    public ChatProceedListener(AboutUsActivity activity, BottomSheetDialog dialog, String mode, String mobile, String chatText) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
        this.mobile = mobile;
        this.chatText = chatText;
    }

    @Override
    public void onClick(View view) {
        // selectedChoice is set by WhatsAppOptionListener, and equals is called on it, so it must
        // be non-null when this click happens.
        if (activity.selectedChoice.equals("1")) {
            dialog.dismiss();
            activity.openWhatsAppChat(mobile, chatText);
        } else if (activity.selectedChoice.equals("2")) {
            dialog.dismiss();
            activity.openWhatsAppBusinessChat(mobile, chatText);
        } else {
            // Any other value keeps the sheet open and asks the user to pick an option.
            Toast.makeText(activity, R.string.whats_app_chooser_select_option_text, Toast.LENGTH_SHORT).show();
        }
    }
}
