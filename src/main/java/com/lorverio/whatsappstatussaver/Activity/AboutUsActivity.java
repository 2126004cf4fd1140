/*
 * Shows the app's about screen and sends every tap on its icons and rows through one click handler
 * that opens an outside app or page. onCreate looks up the views, registers the activity itself as
 * their listener, and loads the contact values from string resources. onClick then checks that the
 * needed value is non-empty and fires an ACTION_VIEW, ACTION_SEND or call intent. When no app can
 * handle that intent, it falls back to the Play Store app, then the Play Store web page, and
 * finally a toast. The WhatsApp icon checks which WhatsApp packages are installed and either opens
 * a chat directly or shows a bottom-sheet chooser whose listeners are handed this activity.
 * onRequestPermissionsResult calls callSupport when request code 1 is granted.
 */
package com.lorverio.whatsappstatussaver.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.ConfirmationDialog;
import app.ui.PackageChecker;
import app.ui.listeners.ChatProceedListener;
import app.ui.listeners.ContactCallPositiveListener;
import app.ui.listeners.DialogDismissListener;
import app.ui.listeners.WhatsAppBusinessOptionListener;
import app.ui.listeners.WhatsAppOptionListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.lorverio.whatsappstatussaver.R;

import java.net.URLEncoder;

/**
 * Acts as the single View.OnClickListener for every tappable view on the screen. Each new
 * clickable view therefore needs both a setOnClickListener call in onCreate and a matching case in
 * onClick.
 */
public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int defaultFlag = 0;

    public ImageView backButton;
    public ImageView whatsAppIcon;
    public ImageView facebookIcon;
    public ImageView instagramIcon;
    public ImageView twitterIcon;
    public ImageView telegramIcon;
    public ImageView youTubeIcon;
    public ImageView linkedInIcon;
    public ImageView emailIcon;
    public ImageView fbShortcutIcon;
    public ImageView instaShortcutIcon;

    public LinearLayout contactLayout;
    public LinearLayout emailLayout;
    public LinearLayout locationLayout;
    public LinearLayout websiteLayout;

    public TextView versionPrefixText;
    public TextView versionText;

    /**
     * Contact values read from string resources in onCreate. onClick tests most of them for null
     * or empty before use, and an empty one yields the generic error toast instead of an intent.
     */
    public String mobileNumber;
    /**
     * Number dialed by callSupport; it is separate from mobileNumber, which only the WhatsApp chat
     * uses.
     */
    public String supportPhone;
    public String facebookUrl;
    public String instagramUrl;
    public String twitterUrl;
    public String telegramUrl;
    public String youtubeUrl;
    public String linkedInUrl;
    public String emailAddress;
    public String websiteUrl;
    public String latitude;
    public String longitude;

    /**
     * Built once in onCreate and reused on every WhatsApp tap to decide between opening a chat
     * directly and showing the chooser.
     */
    public PackageChecker appInstallChecker;
    /**
     * Reset to an empty string each time the two-app chooser opens; nothing else in this class
     * reads or writes it.
     */
    public String selectedChoice;

    /**
     * setContentView must run before any findViewById, because each lookup searches the inflated
     * layout. Listeners are attached before the string fields are loaded, which is harmless
     * because clicks are only delivered after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        contactLayout = findViewById(R.id.llContact);
        emailLayout = findViewById(R.id.llEmail);
        locationLayout = findViewById(R.id.llLocation);
        websiteLayout = findViewById(R.id.llWebsite);

        contactLayout.setOnClickListener(AboutUsActivity.this);
        emailLayout.setOnClickListener(AboutUsActivity.this);
        locationLayout.setOnClickListener(AboutUsActivity.this);
        websiteLayout.setOnClickListener(AboutUsActivity.this);

        appInstallChecker = new PackageChecker(AboutUsActivity.this);

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(AboutUsActivity.this);

        versionText = findViewById(R.id.tvVersion);
        versionPrefixText = findViewById(R.id.tvVersionPrefix);

        // The shortcut Facebook and Instagram icons share their onClick cases with iVFacebook and
        // iVInstagram, so both icons of a pair open the same URL.
        fbShortcutIcon = findViewById(R.id.iVFb);
        fbShortcutIcon.setOnClickListener(AboutUsActivity.this);

        instaShortcutIcon = findViewById(R.id.iVInsta);
        instaShortcutIcon.setOnClickListener(AboutUsActivity.this);

        whatsAppIcon = findViewById(R.id.iVWhatsApp);
        facebookIcon = findViewById(R.id.iVFacebook);
        instagramIcon = findViewById(R.id.iVInstagram);
        twitterIcon = findViewById(R.id.iVTwitter);
        telegramIcon = findViewById(R.id.iVTelegram);
        youTubeIcon = findViewById(R.id.iVYouTube);
        linkedInIcon = findViewById(R.id.iVLinkedIn);
        emailIcon = findViewById(R.id.iVEmail);

        whatsAppIcon.setOnClickListener(AboutUsActivity.this);
        facebookIcon.setOnClickListener(AboutUsActivity.this);
        instagramIcon.setOnClickListener(AboutUsActivity.this);
        twitterIcon.setOnClickListener(AboutUsActivity.this);
        telegramIcon.setOnClickListener(AboutUsActivity.this);
        youTubeIcon.setOnClickListener(AboutUsActivity.this);
        linkedInIcon.setOnClickListener(AboutUsActivity.this);
        emailIcon.setOnClickListener(AboutUsActivity.this);

        versionPrefixText.setText(getString(R.string.about_app_version_prefix_text));
        versionText.setText("1.3");

        // Every target comes from a string resource, so changing a contact value needs only a
        // resource edit. An empty resource makes the matching tap show the error toast.
        mobileNumber = getString(R.string.mobile_text);
        supportPhone = getString(R.string.akash_technolabs_call_mobile);
        facebookUrl = getString(R.string.facebook_text);
        instagramUrl = getString(R.string.instagram_text);
        twitterUrl = getString(R.string.twitter_text);
        telegramUrl = getString(R.string.telegram_text);
        youtubeUrl = getString(R.string.youtube_text);
        linkedInUrl = getString(R.string.linked_in_text);
        emailAddress = getString(R.string.email_text);
        websiteUrl = getString(R.string.website_text);
        latitude = getString(R.string.location_latitude_text);
        longitude = getString(R.string.location_longitude_text);
    }

    /**
     * Dispatches on the clicked view's id, and ids with no case do nothing. The shared locals uri
     * and intent are used by the email fallback and website cases.
     */
    @Override
    public void onClick(View item) {
        Uri uri;
        Intent intent;
        switch (item.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.iVWhatsApp:
                // The path depends on which of the two packages is installed. Both installed leads
                // to the chooser, one installed opens that app's chat with an empty message, and
                // neither sends the user to the store.
                if (mobileNumber != null && !mobileNumber.isEmpty() && !mobileNumber.equals("")) {
                    boolean installedWhatsApp, installedWhatsAppBusiness;
                    String shareText, whatsAppPackage, whatsAppBusinessPackage;
                    View dialogView;
                    ImageView closeIcon, whatsAppOption, whatsAppBusinessOption;
                    FrameLayout
                            whatsAppOptionLayout,
                            whatsAppBusinessOptionLayout;
                    Button proceedButton;
                    BottomSheetDialog appChoiceDialog = null;
                    whatsAppPackage = "com.whatsapp";
                    whatsAppBusinessPackage = "com.whatsapp.w4b";
                    installedWhatsApp = appInstallChecker.isPackageInstalled(whatsAppPackage);
                    installedWhatsAppBusiness = appInstallChecker.isPackageInstalled(whatsAppBusinessPackage);
                    // Stays empty unless both apps are installed, so the direct chat paths below
                    // pass an empty text. URLEncoder turns "" into "", leaving the URL ending in
                    // "&text=".
                    shareText = "";
                    if (installedWhatsApp && installedWhatsAppBusiness) {
                        // With both apps present, the mobile number itself becomes the text handed
                        // to the proceed listener.
                        shareText = mobileNumber;
                        selectedChoice = "";
                        dialogView = LayoutInflater
                                .from(AboutUsActivity.this)
                                .inflate(R.layout.whats_app_chat_option_chooser_dialog_layout, null, false);
                        // A new dialog is built on every tap. The option listeners receive both
                        // option icons, and the close and proceed listeners receive the dialog
                        // itself along with this activity.
                        appChoiceDialog = new BottomSheetDialog(AboutUsActivity.this);
                        appChoiceDialog.setContentView(dialogView);
                        closeIcon = dialogView.findViewById(R.id.ivClose);
                        whatsAppOptionLayout = dialogView.findViewById(R.id.cvChooseOptionWhatsApp);
                        whatsAppBusinessOptionLayout = dialogView.findViewById(R.id.cvChooseOptionWhatsAppBusiness);
                        whatsAppOption = dialogView.findViewById(R.id.iVChooseOptionWhatsApp);
                        whatsAppBusinessOption = dialogView.findViewById(R.id.iVChooseOptionWhatsAppBusiness);
                        proceedButton = dialogView.findViewById(R.id.btnSelectOptionAndProceed);
                        whatsAppOptionLayout.setOnClickListener(new WhatsAppOptionListener(this, whatsAppOption, whatsAppBusinessOption));
                        whatsAppBusinessOptionLayout.setOnClickListener(new WhatsAppBusinessOptionListener(this, whatsAppOption, whatsAppBusinessOption));
                        closeIcon.setOnClickListener(new DialogDismissListener(this, appChoiceDialog));
                        proceedButton.setOnClickListener(new ChatProceedListener(this, appChoiceDialog, "0", shareText,""));
                        appChoiceDialog.show();
                    } else {
                        if (installedWhatsApp) {
                            openWhatsAppChat(mobileNumber, shareText);
                        } else {
                            if (installedWhatsAppBusiness) {
                                openWhatsAppBusinessChat(mobileNumber, shareText);
                            } else {
                                // Neither app is installed. First the store app's market scheme is
                                // tried; if no app handles it, the https store page is tried in a
                                // browser, and if that also fails only a toast is left.
                                try{
                                    Uri whatsAppMarketUri;
                                    Intent marketIntent;
                                    whatsAppMarketUri = Uri.parse("market://details?id=com.whatsapp");
                                    marketIntent = new Intent(Intent.ACTION_VIEW, whatsAppMarketUri);
                                    // The toast is queued before startActivity, so it appears even
                                    // when the store does open.
                                    Toast.makeText(AboutUsActivity.this, getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_SHORT).show();
                                    startActivity(marketIntent);
                                }
                                catch (ActivityNotFoundException anfException){
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                                    } catch (ActivityNotFoundException exception) {
                                        Toast.makeText(AboutUsActivity.this, getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(AboutUsActivity.this, getString(R.string.common_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
                break;
            // Reached from both the full and the shortcut icon; openUrl handles a missing app
            // itself.
            case R.id.iVFacebook:
            case R.id.iVFb:
                if (facebookUrl != null && !facebookUrl.isEmpty() && !facebookUrl.equals("")) {
                    openUrl(facebookUrl);
                } else {
                    Toast.makeText(AboutUsActivity.this, getString(R.string.common_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iVInstagram:
            case R.id.iVInsta:
                if (instagramUrl != null && !instagramUrl.isEmpty() && !instagramUrl.equals("")) {
                    openUrl(instagramUrl);
                } else {
                    Toast.makeText(AboutUsActivity.this, getString(R.string.common_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iVTwitter:
                if (twitterUrl != null && !twitterUrl.isEmpty() && !twitterUrl.equals("")) {
                    openUrl(twitterUrl);
                } else {
                    Toast.makeText(AboutUsActivity.this, getString(R.string.common_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iVTelegram:
                if (telegramUrl != null && !telegramUrl.isEmpty() && !telegramUrl.equals("")) {
                    openUrl(telegramUrl);
                } else {
                    Toast.makeText(AboutUsActivity.this, getString(R.string.common_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iVYouTube:
                if (youtubeUrl != null && !youtubeUrl.isEmpty() && !youtubeUrl.equals("")) {
                    openUrl(youtubeUrl);
                } else {
                    Toast.makeText(AboutUsActivity.this, getString(R.string.common_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iVLinkedIn:
                if (linkedInUrl != null && !linkedInUrl.isEmpty() && !linkedInUrl.equals("")) {
                    openUrl(linkedInUrl);
                } else {
                    Toast.makeText(AboutUsActivity.this, getString(R.string.common_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
                break;
            // The intent is pinned to the Gmail package, so no other mail app is offered. When
            // Gmail is absent, startActivity throws and only a toast follows, unlike the llEmail
            // row, which goes on to the store.
            case R.id.iVEmail:
                if (emailAddress != null && !emailAddress.isEmpty() && !emailAddress.equals("")) {
                    try {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " App for Android (v1.3)");
                        emailIntent.setPackage("com.google.android.gm");
                        startActivity(emailIntent);
                    } catch (ActivityNotFoundException exception) {
                        Toast.makeText(AboutUsActivity.this, getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AboutUsActivity.this, getString(R.string.common_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
                break;

            // Builds a confirmation dialog whose public title and message fields are set before
            // show(). Its positive button gets a ContactCallPositiveListener and its negative
            // button a DialogDismissListener, each holding this activity and the dialog.
            case R.id.llContact:
                ConfirmationDialog confirmationDialog;
                confirmationDialog = new ConfirmationDialog(AboutUsActivity.this);
                confirmationDialog.title = getString(R.string.about_place_call_dialog_title_text);
                confirmationDialog.message = getString(R.string.about_place_call_dialog_message_text);
                confirmationDialog.setPositiveButton(getString(R.string.about_place_call_dialog_positive_button_text), new ContactCallPositiveListener(this, confirmationDialog));
                confirmationDialog.setNegativeButton(getString(R.string.about_place_call_dialog_negative_button_text), new DialogDismissListener(this, confirmationDialog));
                confirmationDialog.setCancelable(true);
                confirmationDialog.setCanceledOnTouchOutside(true);
                // A transparent window background leaves only the dialog layout's own drawing
                // visible.
                confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                confirmationDialog.show();
                // The window is resized after show(), so the full-width, content-height size
                // applies to the window as displayed.
                confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;

            // Unlike the icon case, this row sends mail without checking emailAddress, and on
            // failure walks the full chain: Gmail, then the store app's Gmail page, then the web
            // page, then a toast. Each step has its own catch because each startActivity can throw
            // ActivityNotFoundException.
            case R.id.llEmail:
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " App for Android (v1.3)");
                    emailIntent.setPackage("com.google.android.gm");
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException exception) {
                    try {
                        Toast.makeText(AboutUsActivity.this, getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_SHORT).show();
                        Uri marketUri = Uri.parse("market://details?id=com.google.android.gm");
                        intent = new Intent(Intent.ACTION_VIEW, marketUri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfException) {
                        try {
                            Toast.makeText(AboutUsActivity.this, getString(R.string.play_store_not_installed), Toast.LENGTH_SHORT).show();
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gm"));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfException2) {
                            Toast.makeText(AboutUsActivity.this, getString(R.string.browser_not_installed_text), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.llLocation:
                // Both coordinates must be non-empty. For example, latitude "12.5" and longitude
                // "77.1" give q=loc:12.5,77.1 followed by a space and a label in parentheses.
                String googleDirectionMapLink;
                if (latitude != null && !latitude.isEmpty() && !latitude.equals("")) {
                    if (longitude != null && !longitude.isEmpty() && !longitude.equals("")) {
                        googleDirectionMapLink = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (Sample Studio)";
                        Intent googleMap = new Intent(Intent.ACTION_VIEW, Uri.parse(googleDirectionMapLink));
                        // Pinning the Maps class makes startActivity throw when Maps is missing
                        // instead of offering a browser, which is what triggers the store
                        // fallbacks below.
                        googleMap.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        try {
                            startActivity(googleMap);
                        } catch (ActivityNotFoundException anfException) {
                            Toast.makeText(getApplicationContext(), getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_LONG).show();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.google.android.apps.maps")));
                            } catch (ActivityNotFoundException exception) {
                                try {
                                    Toast.makeText(AboutUsActivity.this, getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps")));
                                } catch (ActivityNotFoundException exception2) {
                                    Toast.makeText(AboutUsActivity.this, getString(R.string.no_application_found_to_open_file_text),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(AboutUsActivity.this, getString(R.string.common_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AboutUsActivity.this, getString(R.string.common_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens websiteUrl in any app that handles ACTION_VIEW for it; only a missing handler
            // is caught.
            case R.id.llWebsite:
                try {
                    uri = Uri.parse(websiteUrl);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfException) {
                    Toast.makeText(AboutUsActivity.this, getString(R.string.browser_not_installed_text), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Used by the social icon cases. It opens the link with ACTION_VIEW in whatever app claims it,
     * and shows a toast instead of crashing when none does.
     */
    public final void openUrl(String mediaLink) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mediaLink)));
        } catch (ActivityNotFoundException anfException) {
            Toast.makeText(AboutUsActivity.this, getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens WhatsApp's send page with only a text parameter, form-encoded as UTF-8; for example,
     * "hi there & more" becomes hi+there+%26+more. The package is pinned, and when resolveActivity
     * finds no handler nothing happens and no message is shown. Encoding and parse errors are
     * caught and printed.
     */
    public void shareViaWhatsApp(String chatText) {
        PackageManager packageManager;
        Intent shareIntent;
        packageManager = getPackageManager();
        shareIntent = new Intent(Intent.ACTION_VIEW);
        try {
            String url = "https://api.whatsapp.com/send?text=" + URLEncoder.encode(chatText, "UTF-8");
            shareIntent.setPackage("com.whatsapp");
            shareIntent.setData(Uri.parse(url));
            if (!(shareIntent.resolveActivity(packageManager) == null)) {
                startActivity(shareIntent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same as shareViaWhatsApp except that the intent is pinned to the business package, so the
     * caller picks the target app by which method it calls.
     */
    public void shareViaWhatsAppBusiness(String chatText) {
        PackageManager packageManager;
        Intent shareIntent;
        packageManager = getPackageManager();
        shareIntent = new Intent(Intent.ACTION_VIEW);
        try {
            String url = "https://api.whatsapp.com/send?text=" + URLEncoder.encode(chatText, "UTF-8");
            shareIntent.setPackage("com.whatsapp.w4b");
            shareIntent.setData(Uri.parse(url));
            if (!(shareIntent.resolveActivity(packageManager) == null)) {
                startActivity(shareIntent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void openWhatsAppBusinessChat(String mobile, String chatText) {
        PackageManager packageManager;
        Intent chatIntent;
        packageManager = getPackageManager();
        chatIntent = new Intent(Intent.ACTION_VIEW);
        try {
            String url = "https://api.whatsapp.com/send?phone=" + mobile + "&text=" + URLEncoder.encode(chatText, "UTF-8");
            chatIntent.setPackage("com.whatsapp.w4b");
            chatIntent.setData(Uri.parse(url));
            if (!(chatIntent.resolveActivity(packageManager) == null)) {
                startActivity(chatIntent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Identical to openWhatsAppBusinessChat apart from the package. onClick calls it when only the
     * regular app is installed.
     */
    public void openWhatsAppChat(String mobile, String chatText) {
        PackageManager packageManager;
        Intent chatIntent;
        packageManager = getPackageManager();
        chatIntent = new Intent(Intent.ACTION_VIEW);
        try {
            String url = "https://api.whatsapp.com/send?phone=" + mobile + "&text=" + URLEncoder.encode(chatText, "UTF-8");
            chatIntent.setPackage("com.whatsapp");
            chatIntent.setData(Uri.parse(url));
            if (!(chatIntent.resolveActivity(packageManager) == null)) {
                startActivity(chatIntent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * ACTION_CALL places the call at once rather than opening the dialer, so the call-phone
     * permission must already be held. Without it startActivity throws a SecurityException, which
     * this method does not catch.
     */
    public final void callSupport() {
        Intent dialIntent;
        String phoneUri;
        phoneUri = "tel:" + supportPhone;
        dialIntent = new Intent(Intent.ACTION_CALL,
                Uri.parse(phoneUri));
        startActivity(dialIntent);
    }

    /**
     * Only request code 1 is handled. A granted first result places the call, while an empty
     * result array, which the platform delivers when the request is interrupted, counts as denied
     * and shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted;
        switch (requestCode) {
            case 1: {
                //if request code is 1 then the request is to call
                granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    callSupport();
                } else {
                    Toast.makeText(AboutUsActivity.this, getString(R.string.about_permission_denied_by_the_user), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
