// Stand-in for the obfuscated third-party confirm-dialog library c.e.a (no registry serves it).
// Written from the app's callers only; shows a title, a message and two buttons.
package c.e.a;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorverio.whatsappstatussaver.R;

public class DialogFragment extends androidx.fragment.app.DialogFragment {

    public static final String TAG = "DialogFragment";
    public static DialogFragment instance = new DialogFragment();
    public DialogBuilder builder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_confirmation_alert_dialog_layout, container, false);
        Context ctx = view.getContext();
        ((TextView) view.findViewById(R.id.tvTitle)).setText(builder.title);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(builder.message);
        Button positive = view.findViewById(R.id.btnPositiveButton);
        positive.setText(builder.posBtnText);
        positive.setTextColor(ContextCompat.getColor(ctx, builder.posColor));
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.positiveListener.onPositive(DialogFragment.this);
            }
        });
        Button negative = view.findViewById(R.id.btnNegativeButton);
        negative.setText(builder.negBtnText);
        negative.setTextColor(ContextCompat.getColor(ctx, builder.negColor));
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public static class DialogBuilder {
        public Context context;
        public String title;
        public String message;
        public String posBtnText;
        public String negBtnText;
        public int posColor;
        public int negColor;
        public DialogCallback positiveListener;
        public DialogNegativeListener negativeListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }
    }

    public interface DialogCallback {
        void onPositive(DialogFragment dialog);
    }

    public interface DialogNegativeListener {
    }
}
