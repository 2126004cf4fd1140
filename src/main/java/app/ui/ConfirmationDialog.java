/*
 * A confirmation dialog without a title bar. Its title, message, button labels and click listeners
 * are public fields that onCreate reads once. Callers set them, directly or through
 * setPositiveButton and setNegativeButton, before the dialog is first shown; changes made later
 * don't reach the views already bound.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorverio.whatsappstatussaver.R;

public class ConfirmationDialog extends Dialog {
    public String title, message, positiveText, negativeText;
    public View.OnClickListener positiveListener = null, negativeListener = null;


    public ConfirmationDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_confirmation_alert_dialog_layout);

        TextView dialogTitle = findViewById(R.id.tvTitle);
        // Clears any drawables the layout puts around the title text.
        dialogTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        dialogTitle.setText(title);

        TextView dialogMessage = findViewById(R.id.tvMessage);
        dialogMessage.setText(message);

        Button btnPositive = findViewById(R.id.btnPositiveButton);
        Button btnNegative = findViewById(R.id.btnNegativeButton);
        btnPositive.setText(positiveText);
        btnNegative.setText(negativeText);

        // Clicking a button doesn't close the dialog by itself; the listener must call dismiss if
        // the dialog should close.
        btnPositive.setOnClickListener(positiveListener);
        btnNegative.setOnClickListener(negativeListener);

    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        dismiss();
        negativeText = text;
        negativeListener = listener;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        dismiss();
        positiveText = text;
        positiveListener = listener;
    }
}
