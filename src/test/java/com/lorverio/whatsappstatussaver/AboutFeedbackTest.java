/*
 * Robolectric tests drive the how-to-use, about and feedback screens by clicking their views. They
 * then check what each click produced: the next started intent, dialogs, toasts, permission
 * requests and whether the screen is finishing. install registers fake packages whose activity
 * matches default https VIEW intents, so those packages count as installed and able to open the
 * chat link. next pops the started-intent queue, so each call consumes one intent and returns null
 * once the queue is empty. feedback builds a fresh feedback screen, fills its three fields and
 * submits in one step.
 */
package com.lorverio.whatsappstatussaver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorverio.whatsappstatussaver.Activity.AboutUsActivity;
import com.lorverio.whatsappstatussaver.Activity.GiveFeedbackActivity;
import com.lorverio.whatsappstatussaver.Activity.HowToUseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.ConfirmationDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

    /**
     * The expected chat link is the contact number with an empty text parameter. Both chat tests
     * compare the started intent's data against it exactly.
     */
    private static final String CHAT = "https://api.whatsapp.com/send?phone=911234567890&text=";

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Besides installing the package, the activity and filter below give it a component that
        // resolves a default-category https VIEW intent.
        shadowOf(pm).installPackage(info);
        ComponentName chat = new ComponentName(pkg, pkg + ".Chat");
        shadowOf(pm).addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(pm).addIntentFilterForActivity(chat, filter);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void click(Activity activity, int id) {
        // Asserting performClick's result makes the test fail when the view has no click listener,
        // instead of silently doing nothing.
        assertTrue(activity.findViewById(id).performClick());
    }

    private static void assertStarted(Intent intent, String action, String data, String pkg) {
        assertNotNull(intent);
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
        assertEquals(pkg, intent.getPackage());
    }

    @Test
    public void howToUseShowsItsPageAndBackLeaves() {
        HowToUseActivity activity = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tvToolbarTitle);
        assertEquals(activity.getString(R.string.how_to_use_text), title.getText().toString());
        assertTrue(title.isShown());
        click(activity, R.id.ivBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutUsShowsVersionAndOpensLinkAndEmail() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The version text is compared to a literal, so it must change whenever the app's version
        // name does.
        assertEquals("1.3", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
        click(activity, R.id.iVFacebook);
        assertStarted(next(activity), Intent.ACTION_VIEW, activity.getString(R.string.facebook_text), null);
        click(activity, R.id.iVEmail);
        Intent mail = next(activity);
        // The mail goes to one fixed mail app package, with the address from resources as its only
        // recipient.
        assertStarted(mail, Intent.ACTION_SEND, null, "com.google.android.gm");
        assertArrayEquals(new String[]{activity.getString(R.string.email_text)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void whatsAppChatWithBothAppsAsksWhichOneThenOpensIt() {
        // With both packages installed, the chat click shows a chooser bottom sheet instead of
        // starting anything.
        install("com.whatsapp");
        install("com.whatsapp.w4b");
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        click(activity, R.id.iVWhatsApp);
        Dialog closed = ShadowDialog.getLatestDialog();
        assertTrue(closed instanceof BottomSheetDialog);
        // Closing the first sheet shows the close button dismisses it. The next click must build a
        // new sheet, which assertNotSame checks.
        closed.findViewById(R.id.ivClose).performClick();
        assertFalse(closed.isShowing());

        click(activity, R.id.iVWhatsApp);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotSame(closed, sheet);
        View proceed = sheet.findViewById(R.id.btnSelectOptionAndProceed);

        // Proceeding without a choice only shows a toast: the sheet stays open and no intent is
        // started.
        proceed.performClick();
        assertEquals(activity.getString(R.string.whats_app_chooser_select_option_text), ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        assertNull(next(activity));

        sheet.findViewById(R.id.cvChooseOptionWhatsApp).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iVChooseOptionWhatsApp).getVisibility());
        sheet.findViewById(R.id.cvChooseOptionWhatsAppBusiness).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iVChooseOptionWhatsAppBusiness).getVisibility());
        assertNotEquals(View.VISIBLE, sheet.findViewById(R.id.iVChooseOptionWhatsApp).getVisibility());
        proceed.performClick();
        // The chat link is sent to the package of the option chosen last, and the sheet is
        // dismissed.
        assertStarted(next(activity), Intent.ACTION_VIEW, CHAT, "com.whatsapp.w4b");
        assertFalse(sheet.isShowing());
    }

    @Test
    public void whatsAppChatWithOneAppGoesStraightToItAndWithNoneToTheStore() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // With no package installed, the click opens the store page for the first package, with no
        // package set on the intent.
        click(activity, R.id.iVWhatsApp);
        assertStarted(next(activity), Intent.ACTION_VIEW, "market://details?id=com.whatsapp", null);

        // A package installed after the activity started still counts, so installation is checked
        // at click time. With one app, no chooser sheet appears.
        install("com.whatsapp");
        click(activity, R.id.iVWhatsApp);
        assertStarted(next(activity), Intent.ACTION_VIEW, CHAT, "com.whatsapp");
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }

    @Test
    public void callAsksToConfirmAndForThePermission() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String tel = "tel:" + activity.getString(R.string.akash_technolabs_call_mobile);

        click(activity, R.id.llContact);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmationDialog);
        dialog.findViewById(R.id.btnNegativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next(activity));

        click(activity, R.id.llContact);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositiveButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 must match the code passed back to onRequestPermissionsResult below.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // Robolectric also records the permission request as a started intent, so it is popped
        // here before the call intent can be read.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(activity).getAction());
        // Granting through the result callback, not through the shadow, makes the activity place
        // the call itself.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertStarted(next(activity), Intent.ACTION_CALL, tel, null);

        // Once the permission is already granted, confirming closes the dialog and the call intent
        // is the very next one, with no permission intent before it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity, R.id.llContact);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btnPositiveButton).performClick();
        assertFalse(again.isShowing());
        assertStarted(next(activity), Intent.ACTION_CALL, tel, null);
    }

    /**
     * Each call builds a new activity, so the validation test can keep several screens side by
     * side.
     */
    private static GiveFeedbackActivity feedback(String name, String number, String message) {
        GiveFeedbackActivity activity = Robolectric.buildActivity(GiveFeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etName)).setText(name);
        ((EditText) activity.findViewById(R.id.etMobileNumber)).setText(number);
        ((EditText) activity.findViewById(R.id.etFeedbackMessage)).setText(message);
        click(activity, R.id.btnSubmitFeedback);
        return activity;
    }

    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void feedbackSendsEverythingThroughGmailAndCloses() {
        GiveFeedbackActivity activity = feedback("Asha", "9876543210", "Nice app");
        Intent mail = next(activity);
        assertStarted(mail, Intent.ACTION_SEND, null, "com.google.android.gm");
        assertArrayEquals(new String[]{activity.getString(R.string.email_text)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject embeds the version as a literal, so it must change with the app's version.
        assertEquals("WhatsApp Status Saver App for Android (v1.3)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Only the first five digits are checked, which holds whether or not the number is
        // reformatted after them. Passing text as the message shows the body on failure.
        assertTrue(text, text.contains("Asha") && text.contains("98765") && text.contains("Nice app"));
        // Besides the typed values, the body must also contain this fixed fragment.
        assertTrue(text, text.contains("Vanilla Ice Cream/35/"));
        assertEquals(activity.getString(R.string.app_feedback_thanks_for_feedback_text), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackWithNoMailAppThanksNobody() {
        // checkActivities(true) makes starting an activity with no resolving component throw, so
        // the screen takes its no-app path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GiveFeedbackActivity activity = feedback("Asha", "9876543210", "Nice app");
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.app_feedback_thanks_for_feedback_text)));
        assertEquals(activity.getString(R.string.no_application_found_to_open_file_text), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void feedbackNeedsEachFieldAndAValidNumber() {
        // A single space counts as empty, so the name is checked after trimming.
        Activity noName = feedback(" ", "9876543210", "Nice app");
        assertEquals(noName.getString(R.string.app_feedback_empty_name_validation_text), error(noName, R.id.etName));
        Activity noNumber = feedback("Asha", "", "Nice app");
        assertEquals(noNumber.getString(R.string.app_feedback_empty_mobile_number_validation_text), error(noNumber, R.id.etMobileNumber));
        // Five digits is rejected as a number, with a message separate from the empty-field one.
        Activity badNumber = feedback("Asha", "12345", "Nice app");
        assertEquals(badNumber.getString(R.string.app_feedback_mobile_number_validation_text), error(badNumber, R.id.etMobileNumber));
        Activity noMessage = feedback("Asha", "9876543210", "");
        assertEquals(noMessage.getString(R.string.app_feedback_empty_message_validation_text), error(noMessage, R.id.etFeedbackMessage));
        for (Activity activity : new Activity[]{noName, noNumber, badNumber, noMessage}) {
            assertNull(next(activity));
            assertFalse(activity.isFinishing());
        }
    }
}
