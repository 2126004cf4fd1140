/*
 * Collects a name, a phone number checked against the chosen country, a message and a star rating,
 * then passes them to one mail app as a plain-text send intent, adding device, Android release and
 * timestamp details. onCreate finds the views and links the country picker to the phone field, so
 * the picker can read and check the full number later. onClick does all validation and message
 * building when submit is pressed. Validation stops at the first empty or invalid field and shows
 * the error on that field. If the mail app cannot be opened, the code falls back to a store link,
 * then to a store web page, and shows a toast each time.
 */
package com.lorverio.whatsappstatussaver.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.TitleTouchListener;
import app.ui.Options;

import com.lorverio.whatsappstatussaver.R;
import com.hbb20.CountryCodePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GiveFeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton;
    public EditText nameField;
    public EditText mobileNumberField;
    public EditText messageField;
    public CountryCodePicker countryCodePicker;
    public RatingBar ratingBar;
    public Options clock;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_feedback);

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);

        submitButton = findViewById(R.id.btnSubmitFeedback);
        submitButton.setOnClickListener(this);

        countryCodePicker = findViewById(R.id.ccp);

        clock = new Options();

        nameField = findViewById(R.id.etName);
        mobileNumberField = findViewById(R.id.etMobileNumber);
        messageField = findViewById(R.id.etFeedbackMessage);
        ratingBar = findViewById(R.id.ratingBar);

        // Linking the phone field to the picker is what lets isValidFullNumber and
        // getFormattedFullNumber below combine the typed digits with the selected country code.
        countryCodePicker.registerCarrierNumberEditText(mobileNumberField);
        messageField.setOnTouchListener(new TitleTouchListener(this));

    }

    @Override
    public void onClick(View v) {
        // The back icon and the submit button share this handler, which branches on the id of the
        // clicked view.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.btnSubmitFeedback:
                String manufacturer = Build.MANUFACTURER;
                String deviceName = Build.MODEL;
                // Each break in the submit case leaves the whole switch, so later fields are not
                // checked and their old errors are not cleared until this field passes. For
                // example, a blank name with a blank message flags only the name.
                if (nameField.getText().toString().trim() == null || nameField.getText().toString().trim().equals("") || nameField.getText().toString().trim().isEmpty()) {
                    nameField.setError(getString(R.string.app_feedback_empty_name_validation_text));
                    break;
                } else {
                    nameField.setError(null);
                }
                if (mobileNumberField.getText().toString().trim() == null || mobileNumberField.getText().toString().trim().equals("") || mobileNumberField.getText().toString().trim().isEmpty()) {
                    mobileNumberField.setError(getString(R.string.app_feedback_empty_mobile_number_validation_text));
                    break;
                } else {
                    // The number is non-empty here, so the picker checks it against the selected
                    // country; an invalid number keeps the field error and stops before the
                    // message check.
                    if (!countryCodePicker.isValidFullNumber()) {
                        mobileNumberField.setError(getString(R.string.app_feedback_mobile_number_validation_text));
                        break;
                    } else {
                        mobileNumberField.setError(null);
                    }
                }
                if (messageField.getText().toString().trim() == null || messageField.getText().toString().trim().equals("") || messageField.getText().toString().trim().isEmpty()) {
                    messageField.setError(getString(R.string.app_feedback_empty_message_validation_text));
                    break;
                } else {
                    messageField.setError(null);
                }
                String name = nameField.getText().toString().trim();
                // The number is taken from the picker in its formatted full form with the country
                // code, not as the raw field text.
                String mobileNumber = countryCodePicker.getFormattedFullNumber();
                String message = messageField.getText().toString().trim();
                // getRating returns a float, so three stars becomes "3.0".
                String ratingValue = String.valueOf(ratingBar.getRating());

                // This avoids repeating the maker when the model name already starts with it. For
                // example, manufacturer "acme" with model "Acme X1" gives "Acme X1", while model
                // "X1" gives "Acme X1".
                if (deviceName.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                    deviceName = capitalizeFirst(deviceName);
                } else {
                    deviceName = capitalizeFirst(manufacturer) + " " + deviceName;
                }

                String display;
                String osVersion = Build.VERSION.RELEASE;
                int sdk = Build.VERSION.SDK_INT;

                // Maps the running API level to a release name. Levels below LOLLIPOP, or above
                // the last listed case, fall through to "Unknown Os".
                switch (sdk) {
                    case Build.VERSION_CODES.LOLLIPOP:
                        display = "Lollipop";
                        break;

                    case Build.VERSION_CODES.LOLLIPOP_MR1:
                        display = "Lollipop";
                        break;

                    case Build.VERSION_CODES.M:
                        display = "Marshmallow";
                        break;

                    case Build.VERSION_CODES.N:
                        display = "Nougat";
                        break;

                    case Build.VERSION_CODES.N_MR1:
                        display = "Nougat";
                        break;

                    case Build.VERSION_CODES.O:
                        display = "Oreo";
                        break;

                    case Build.VERSION_CODES.O_MR1:
                        display = "Oreo";
                        break;

                    case Build.VERSION_CODES.P:
                        display = "Pie";
                        break;

                    case Build.VERSION_CODES.Q:
                        display = "Q";
                        break;

                    case Build.VERSION_CODES.R:
                        display = "R";
                        break;

                    case Build.VERSION_CODES.S:
                        display = "S";
                        break;

                    case Build.VERSION_CODES.S_V2:
                        display = "S";
                        break;

                    case Build.VERSION_CODES.TIRAMISU:
                        display = "Tiramisu";
                        break;

                    case Build.VERSION_CODES.UPSIDE_DOWN_CAKE:
                        display = "Upside Down Cake";
                        break;

                    case Build.VERSION_CODES.VANILLA_ICE_CREAM:
                        display = "Vanilla Ice Cream";
                        break;

                    default:
                        display = "Unknown Os";
                }

                // For example, API 33 on release 13 gives "Tiramisu/33/13".
                String version = display + "/" + sdk + "/" + osVersion;

                String dateTime, date, time;

                date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                        .format(new Date());
                time = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
                        .format(new Date());
                // "hh" gives a 12-hour clock, and upper-casing makes the day-period marker
                // uniform, as in "03:04:05 PM".
                time = time.toUpperCase().trim();

                dateTime = date + " " + time;

                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // EXTRA_EMAIL expects an array of recipient addresses; here it holds the
                    // single address taken from resources.
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_text)});
                    // The subject is joined from the app name, three string resources and a fixed
                    // version literal.
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + getString(R.string.app_feedback_app_for_android_text) + getString(R.string.app_feedback_android_version_with_left_bracket_text) + "1.3" + getString(R.string.app_feedback_right_bracket_text));
                    intent.putExtra(Intent.EXTRA_TEXT, "Person Name : " + name +
                            "\n\n" + "Person Contact Number : " + mobileNumber +
                            "\n\n" + "Message : " + message +
                            "\n\n" + "Rating : " + ratingValue +
                            "\n\n" + "Device Information : " + deviceName +
                            "\n\n" + "Android Os/Sdk/Version information : " + version +
                            "\n\n" + "Date & Time : " + dateTime);
                    // Tying the intent to one package makes startActivity throw
                    // ActivityNotFoundException when that app is absent, and that exception drives
                    // the fallbacks below.
                    intent.setPackage("com.google.android.gm");
                    startActivity(intent);
                    // The thank-you toast and finish run only if startActivity returned without
                    // throwing.
                    Toast.makeText(this, getString(R.string.app_feedback_thanks_for_feedback_text), Toast.LENGTH_SHORT).show();
                    finish();
                } catch (android.content.ActivityNotFoundException ex) {
                    try {
                        Toast.makeText(this, getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_SHORT).show();
                        Uri marketUri = Uri.parse("market://details?id=com.google.android.gm");
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        startActivity(marketIntent);
                    } catch (android.content.ActivityNotFoundException e) {
                        // The second fallback opens the same listing as an https page. If that
                        // also fails, only the toast is shown and the activity stays open.
                        try {
                            Toast.makeText(this, getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_SHORT).show();
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gm"));
                            startActivity(webIntent);
                        } catch (android.content.ActivityNotFoundException f) {
                            Toast.makeText(this, getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest unchanged. An empty string returns
     * "", and a string that already starts with an upper-case letter comes back as is. The
     * argument must be non-null, because length() is called on it.
     */
    public final String capitalizeFirst(String string) {
        if (string.length() == 0) {
            return "";
        } else {
            char character = string.charAt(0);

            if (Character.isUpperCase(character)) {
                return string;
            } else {
                return Character.toUpperCase(character) + string.substring(1);
            }
        }
    }
}
