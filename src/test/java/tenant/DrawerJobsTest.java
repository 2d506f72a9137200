/*
 * Robolectric tests that drive the home activity's side menu and the screens it opens, including
 * app settings, language options, the profile form and notification settings, against one test
 * server whose answers each test sets with server.store().route before acting. Each test signs in
 * to get a HomeActivity, keeps it in the activity field, and walks the UI through shared helpers.
 * openMenu steps the drawer open until the menu fragment resumes, openAppSettings also steps it
 * shut again, and tapSetting finds a row by its shown label and clicks it. waitUntil idles the
 * main looper until a condition holds or 15 s pass. Results are checked through the server's
 * recorded requests and stored users, started intents, toasts and the on-screen order of views.
 * After each test, closeTheApp takes the stored activity through pause, stop and destroy.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.prefs.AppSettings;
import app.res.ViewIds;

import com.garrivik.locale.LocaleManager;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.auth.TalkLoginFragment;
import com.garrivik.milestone.complete.profile.CompleteProfileFragment;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.user.profile.UserProfileFragment;
import com.garrivik.milestone.fragments.AppSettingsFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.fragments.ChangeLanguageFragment;
import com.garrivik.milestone.fragments.LanguageOptionFragment;
import com.garrivik.milestone.fragments.OverlayFragment;
import com.garrivik.milestone.fragments.PrivacyPolicyFragment;
import com.garrivik.milestone.fragments.TermsOfUseFragment;
import com.garrivik.milestone.logger.SaveLogToFileActivity;
import com.garrivik.milestone.notifications.NotificationSettingsFragment;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.thread.background.DefaultExecutorSupplier;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import res.R;

/** The side menu of the spot home and the settings screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    /**
     * One section holding one group with a single key, newPost, set to true. The notification
     * tests serve it both for the fetch and as the update's answer. They wait for at least two
     * list rows and treat the row at adapter position 1 as the newPost toggle, so one tap on that
     * row makes the saved value false.
     */
    private static final JsonObject SETTINGS = JsonParser.parseString("{notificationSettings: [{name: 'Posts', order: 1,"
            + " groups: [{group: 'posts', groupLabel: '', keys: [{keyName: 'newPost', name: 'New posts', order: 1, value: true}]}]}]}")
            .getAsJsonObject();

    /**
     * A single server shared by these tests through TenantServer.shared(); each test adds the
     * routes it relies on before it signs in or taps.
     */
    private final TenantServer server;
    /**
     * Assigned by every test, because closeTheApp passes it to the lifecycle calls after the test
     * ends.
     */
    private HomeActivity activity;

    public DrawerJobsTest() throws Exception {
        // Filled in the constructor, so the fresh instance JUnit creates for each test method
        // already holds the server when the method starts.
        server = TenantServer.shared();
    }

    /** The bus outlives a test: its screens are closed, so their presenters leave the bus. */
    @After
    public void closeTheApp() {
        // The calls follow the order the framework uses when it closes a screen, pause then stop
        // then destroy, so each stage's callbacks run in turn.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
    }

    @Test
    public void menuShowsTheSpotAndSignsOutThroughTheServer() throws Exception {
        // The app's sign-out calls this path; an empty ok answer lets that call succeed, and a
        // later assertion checks that it was received.
        server.store().route("/channel/leave", request -> TenantStore.ok(new JsonObject()));
        activity = SpotHome.signIn(server, "Dana");
        // The token is read while the session is open, so the server can be asked afterwards
        // whether that session still maps to a user.
        String token = AppSettings.getAppToken();
        // requireView throws if the menu fragment has no view, so reaching the next lines means
        // openMenu returned a menu with its layout built.
        View menu = openMenu(activity).requireView();
        assertEquals("Dana's spot", ((TextView) menu.findViewById(R.id.tv_spot_name)).getText().toString());
        assertEquals("Dana Lee", ((TextView) menu.findViewById(R.id.tv_user_name)).getText().toString());
        // The menu reads: its header (initial, name, spot, View profile), then its rows; no empty row takes room.
        assertReadsInOrder(menu.findViewById(R.id.tv_initial_name), menu.findViewById(R.id.tv_user_name),
                menu.findViewById(R.id.tv_spot_name), menu.findViewById(R.id.tv_view_profile),
                Screens.find(menu, Screens.shownText("User directory")), Screens.find(menu, Screens.shownText("Notification settings")),
                Screens.find(menu, Screens.shownText("App settings")), Screens.find(menu, Screens.shownText("Help")),
                Screens.find(menu, Screens.shownText("Sign out")));
        // Walks the whole menu tree; any shown TextView with a height but no text and no hint
        // fails the test.
        assertNoEmptyRows(menu);

        // Sign out asks first; the dialog's positive button confirms it, and the next line clicks
        // it.
        tapSetting(menu, "Sign out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Reaching the login screen shows that the app has finished its side of the sign-out
        // before the server checks run.
        SpotHome.waitForScreen(activity, TalkLoginFragment.class);
        assertFalse(server.store().received("/channel/leave").isEmpty());
        // A null user id for the old token means the server no longer holds that session.
        assertNull("session still open", server.store().userIdOfSession(token));
        // Waits until the app's background pool has no running and no queued task, so work started
        // by the sign-out is done before the test ends and closeTheApp runs.
        ThreadPoolExecutor clearing = DefaultExecutorSupplier.getInstance().forBackgroundTasks();
        waitUntil(() -> clearing.getActiveCount() == 0 && clearing.getQueue().isEmpty());
    }

    @Test
    public void appSettingsShowTheVersionsOnTheThirdTapAndOpenTheTermsOfUse() throws Exception {
        // Only the sign-in precedes this test; it sets no routes of its own.
        activity = SpotHome.signIn(server, "Finn");
        View settings = openAppSettings(activity);
        assertNoEmptyRows(settings);
        // The version row shows the same version name the app's user agent provider reports.
        assertEquals(BaseApplication.userAgentProvider.getVersionName(),
                ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        // The third tap on the App version row shows the bundle versions.
        for (int tap = 0; tap < 3; tap++) tapSetting(settings, "App version");
        // Returns null when no toast was shown, which the null check below turns into a failure
        // with the toast text in its message.
        String versions = ShadowToast.getTextOfLatestToast();
        // The toast text must begin with the manifest version label and hold, after a line break,
        // the web bundle version label; only the labels are compared, not the version values.
        assertTrue("toast " + versions, versions != null && versions.startsWith(activity.getString(R.string.manifest_version_label))
                && versions.contains("\n" + activity.getString(R.string.web_bundle_version_label)));

        tapSetting(settings, "Terms of use");

        // The WebView is found as the first one in a depth-first walk of the terms screen.
        View terms = SpotHome.waitForScreen(activity, TermsOfUseFragment.class).requireView();
        // The shadow keeps the last URL handed to the WebView, so no page needs to load for the
        // check.
        assertEquals("https://www.company.example/terms-of-use",
                Shadows.shadowOf(find(terms, WebView.class)).getLastLoadedUrl());
    }

    /** The settings screen's content area takes the settings background colour. */
    @Test
    public void appSettingsContentTakesTheSettingsBackground() throws Exception {
        activity = SpotHome.signIn(server, "Rui");

        // contentRoot is looked up under the settings screen's own view, not the whole window.
        View content = openAppSettings(activity).findViewById(R.id.contentRoot);

        // The cast fails if the background is not a plain colour drawable, which also fails the
        // test.
        assertEquals(activity.getColor(R.color.settingsBackground), ((ColorDrawable) content.getBackground()).getColor());
    }

    /** The menu opens App settings again after the user went back from it. */
    @Test
    public void appSettingsOpensASecondTime() throws Exception {
        activity = SpotHome.signIn(server, "Ada");
        View first = openAppSettings(activity);
        // Back goes through the activity's dispatcher as the system back button would.
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Waiting for the first view to leave the window makes sure the settings screen is gone
        // before the menu is opened again.
        waitUntil(() -> !first.isAttachedToWindow());

        // A different view object shows the screen was built again, not reused or left on screen.
        assertNotSame(first, openAppSettings(activity));
    }

    /** The Privacy policy row opens the policy under its own title. */
    @Test
    public void privacyPolicyOpensUnderItsTitle() throws Exception {
        activity = SpotHome.signIn(server, "Kai");

        // The helper opens the menu and App settings first, then taps the Privacy policy row on
        // that screen.
        tapSetting(openAppSettings(activity), "Privacy policy");

        SpotHome.waitForScreen(activity, PrivacyPolicyFragment.class);
        // The title is looked for in the activity's toolbar, not inside the policy screen's own
        // view.
        Screens.waitForView(activity.findViewById(R.id.toolbar), Screens.shownText("Privacy policy"), "Privacy policy in the title bar");
    }

    /**
     * The menu's View profile shows the user's name in the title bar, and its edit button opens the profile
     * form: the spot's field under its label with the user's value; emptied, the required field shows its error and
     * nothing is sent; changed, it is saved on the server and the form closes.
     */
    @Test
    public void viewProfileShowsTheNameAndItsEditButtonOpensTheProfileForm() throws Exception {
        // Answers the profile fetch with TenantStore.copy of the stored user named by the
        // request's targetUserId field.
        server.store().route("/v2/user/profile",
                request -> TenantStore.ok(TenantStore.copy(server.store().user(TenantStore.field(request, "targetUserId")))));
        // Writes the request's d.customUserdetails onto the stored user found by its _user field,
        // so later reads of the store show what the form saved.
        server.store().route("/v2/user/profile/update", request -> {
            JsonObject user = server.store().user(TenantStore.field(request, "_user"));
            user.add("customUserdetails", request.getAsJsonObject("d").get("customUserdetails"));
            return TenantStore.ok(TenantStore.copy(user));
        });
        // The spot defines one required TEXT field, and the user is added with a value for it, so
        // the form is expected to show that value.
        JsonObject spot = server.store().addSpot("Pia's spot");
        spot.add("customFieldDetails", JsonParser.parseString("[{_id: 'f-badge', fieldName: 'Badge', inputType: 'TEXT', required: true}]"));
        server.store().addUser("Pia", "Lee", "oauth-Pia", spot)
                .add("customUserdetails", JsonParser.parseString("[{fieldId: 'f-badge', fieldName: 'Badge', fieldValue: 'C-7'}]"));
        // This user is created here with the spot above, so the test signs in through the sign-in
        // link instead of signIn.
        activity = SpotHome.openSignInLink(server, "oauth-Pia");
        // The home screen must be up before the menu can be opened.
        SpotHome.waitForScreen(activity, CyroToFragment.class);
        tapSetting(openMenu(activity).requireView(), "View profile");
        View profile = SpotHome.waitForScreen(activity, UserProfileFragment.class).requireView();

        // The name in the title bar is built from the stored first and last names.
        Screens.waitForView(activity.findViewById(R.id.toolbar), Screens.shownText("Pia Lee"), "name in the title bar");

        // The edit button lives on the profile screen, not in the toolbar.
        profile.findViewById(R.id.editProfileButton).performClick();
        View form = SpotHome.waitForScreen(activity, CompleteProfileFragment.class).requireView();
        // The form locks the menu closed; the host draws no frames, so the menu's slide shut ends here.
        ((DrawerLayout) activity.findViewById(ViewIds.drawer_layout)).closeDrawer(GravityCompat.START, false);
        // The spot has a single custom field, so the shown input layout under attribute_view is
        // taken as Badge; the hint and value checks below confirm it.
        TextInputLayout badge = (TextInputLayout) Screens.waitForView(form.findViewById(R.id.attribute_view),
                v -> v instanceof TextInputLayout && v.isShown(), "Badge field");
        // The asterisk after the label marks the field as required.
        assertEquals("Badge *", String.valueOf(badge.getHint()));
        assertEquals("C-7", badge.getEditText().getText().toString());
        // The form reads: the photo (the initial) and its button, the labelled name and Badge fields, then Save.
        TextInputLayout name = form.findViewById(R.id.input_layout);
        assertEquals("Name *", String.valueOf(name.getHint()));
        assertEquals("Pia Lee", name.getEditText().getText().toString());
        View save = Screens.find(form, Screens.shownText("Save"));
        // Passing Save last also checks that the button sits below every field.
        assertReadsInOrder(form.findViewById(R.id.form_title), Screens.find(form, Screens.shownText("Add photo")), name, badge, save);

        // Emptying the required field should stop the save before any request is sent.
        badge.getEditText().setText("");
        save.performClick();
        // Runs the work the click posted to the main looper, so the field's error is set before it
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.field_required), String.valueOf(badge.getError()));
        // Passes when no update request reached the server or when none of them carries the Badge
        // field's id.
        assertTrue(server.store().received("/v2/user/profile/update").stream().noneMatch(r -> r.toString().contains("f-badge")));

        // A new value makes the form valid, so this click should send the update.
        badge.getEditText().setText("C-8");
        save.performClick();

        // The form closing back to the profile screen marks the end of a successful save.
        SpotHome.waitForScreen(activity, UserProfileFragment.class);
        // The stored user is read through the signed-in user's id, and the update route has
        // written the new value into it.
        assertTrue(server.store().user(UserRepository.getInstance().getUserId()).get("customUserdetails").toString().contains("C-8"));
    }

    /** The profile form's name takes typing; emptied and saved, it says the name is required. */
    @Test
    public void theProfileFormsNameCanBeTypedAndAnEmptyOneIsCalledRequired() throws Exception {
        // The same profile route as in the test above, so the profile screen and its form can load
        // this user.
        server.store().route("/v2/user/profile",
                request -> TenantStore.ok(TenantStore.copy(server.store().user(TenantStore.field(request, "targetUserId")))));
        activity = SpotHome.signIn(server, "Noa");
        tapSetting(openMenu(activity).requireView(), "View profile");
        SpotHome.waitForScreen(activity, UserProfileFragment.class).requireView().findViewById(R.id.editProfileButton).performClick();
        View form = SpotHome.waitForScreen(activity, CompleteProfileFragment.class).requireView();
        ((DrawerLayout) activity.findViewById(ViewIds.drawer_layout)).closeDrawer(GravityCompat.START, false);
        TextInputLayout name = form.findViewById(R.id.input_layout);
        // A disabled field would keep the typing below from reaching the user.
        assertTrue("the name can't be typed", name.getEditText().isEnabled());

        name.getEditText().setText("");
        Screens.find(form, Screens.shownText("Save")).performClick();
        // Polls rather than asserting once, because the error text may be set by work posted after
        // the click.
        waitUntil(() -> activity.getString(R.string.field_required).equals(String.valueOf(name.getError())));
    }

    @Test
    public void troubleshootInAppSettingsOpensTheLogSharing() throws Exception {
        activity = SpotHome.signIn(server, "Eli");

        // The Troubleshoot row starts another activity instead of opening a screen in this one.
        tapSetting(openAppSettings(activity), "Troubleshoot");

        // Robolectric records started activities instead of launching them; this takes the oldest
        // one not yet read.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveLogToFileActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void displayLanguageChangeKeepsTheLocaleAndRestartsTheApp() throws Exception {
        activity = SpotHome.signIn(server, "Gia");
        View options = openLanguageOptions(activity);

        // Opens the display language list from the language options screen.
        options.findViewById(R.id.layout_display_language).performClick();
        View change = SpotHome.waitForScreen(activity, ChangeLanguageFragment.class).requireView();
        // The test expects the row at adapter position 1 to select the language code es; rowAt
        // lays the list out first so that row exists.
        rowAt(change.findViewById(ViewIds.languageList), 1).findViewById(ViewIds.language_parent_layout).performClick();
        ((LoadingButton) change.findViewById(ViewIds.btnActionApply)).getButton().performClick();

        // The chosen language is read back from the locale manager, not from the screen.
        assertEquals("es", LocaleManager.getInstance().getLanguage());
        // The restart may not be the only activity started, so every recorded intent is drained
        // and any home activity started with normal_start set counts.
        boolean restarted = false;
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            restarted |= HomeActivity.class.getName().equals(next.getComponent().getClassName())
                    && next.getBooleanExtra("normal_start", false);
        }
        assertTrue("no restart", restarted);
    }

    /** The language search takes more than one letter: the keyboard stays up after the first one. */
    @Test
    public void languageSearchKeepsTheKeyboardWhileTyping() throws Exception {
        activity = SpotHome.signIn(server, "Max");
        openLanguageOptions(activity).findViewById(R.id.layout_display_language).performClick();
        SpotHome.waitForScreen(activity, ChangeLanguageFragment.class);
        View toolbar = activity.findViewById(R.id.toolbar);
        // The search icon shows in the toolbar once the language list is up; clicking it opens the
        // search box.
        Screens.waitForView(toolbar, v -> v.getId() == R.id.search && v.isShown(), "search icon").performClick();
        SearchView search = (SearchView) Screens.waitForView(toolbar, v -> v instanceof SearchView && v.isShown(), "search box");
        // A touch tap focuses the search text, which is what raises the soft keyboard;
        // performClick alone would not give the field focus.
        ChatScreensTest.tap(search.findViewById(R.id.search_src_text));
        ShadowLooper.idleMainLooper();
        // Robolectric's input method manager shadow records whether the soft keyboard is shown.
        ShadowInputMethodManager keyboard = Shadows.shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        assertTrue("no keyboard for the search", keyboard.isSoftInputVisible());

        // Sets one letter without submitting, as the first keystroke of a search.
        search.setQuery("E", false);
        ShadowLooper.idleMainLooper();

        assertTrue("keyboard gone after the first letter", keyboard.isSoftInputVisible());
    }

    @Test
    public void autoTranslateSwitchUpdatesTheUserOnTheServer() throws Exception {
        activity = SpotHome.signIn(server, "Hal");
        // The user id is taken from the server's session for the app's token, so the store can be
        // checked for this user.
        String userId = server.store().userIdOfSession(AppSettings.getAppToken());
        View options = openLanguageOptions(activity);

        ((SwitchCompat) options.findViewById(R.id.toggle_translate)).setChecked(true);

        // The field is absent until the update arrives, so the test waits for it before reading
        // its value.
        waitUntil(() -> server.store().user(userId).has("autoTranslate"));
        assertTrue(server.store().user(userId).get("autoTranslate").getAsBoolean());
    }

    /** The auto-translate switch shows the user's choice when the language options are opened again. */
    @Test
    public void autoTranslateSwitchShowsTheChoiceWhenTheOptionsOpenAgain() throws Exception {
        activity = SpotHome.signIn(server, "Ivy");
        View options = openLanguageOptions(activity);
        ((SwitchCompat) options.findViewById(R.id.toggle_translate)).setChecked(true);
        // Back from the language options leads to App settings, which the next steps use.
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The old options view must leave the window before Language is tapped again.
        waitUntil(() -> !options.isAttachedToWindow());

        tapSetting(SpotHome.waitForScreen(activity, AppSettingsFragment.class).requireView(), "Language");

        View again = SpotHome.waitForScreen(activity, LanguageOptionFragment.class).requireView();
        // A new view object means the switch state comes from a rebuilt screen, not the old one.
        assertNotSame(options, again);
        // The message is shown only on failure, that is, when the rebuilt switch is off.
        assertTrue("switch shows off", ((SwitchCompat) again.findViewById(R.id.toggle_translate)).isChecked());
    }

    /**
     * The translation language list loads again when its screen comes back from under a screen that replaced it.
     * Nothing the list shows opens a screen in its place, so the test puts one there through the app's own loader.
     */
    @Test
    public void translationLanguageListLoadsAgainAfterAScreenReplacedIt() throws Exception {
        // The language list answer holds a single language, so a loaded list has exactly one row.
        JsonObject data = JsonParser.parseString("{data: {languages: [{language: 'fr', name: 'French'}]}}").getAsJsonObject();
        // Built as a Reply with status 200 and this body as it stands, not through TenantStore.ok.
        server.store().route("/tenant/translate/languages", request -> new TenantStore.Reply(200, data));
        // The extra JSON passed to signIn sets translate_enabled in the spot's preferences, which
        // the inline translation option needs.
        activity = SpotHome.signIn(server, "Lou", "{preferences: {translate_enabled: true}}");
        // The translate calls go to the test server's vanity address under the /translate path.
        AppSettings.putString("translate_url", server.vanityUrl() + "/translate");
        openLanguageOptions(activity).findViewById(R.id.layout_inline_translation).performClick();
        Fragment change = SpotHome.waitForScreen(activity, ChangeLanguageFragment.class);
        // One row in the adapter means the list has loaded from the route above.
        waitUntil(() -> ((RecyclerView) change.requireView().findViewById(ViewIds.languageList)).getAdapter().getItemCount() == 1);

        // Puts the terms screen in place of the language list through the app's own loader.
        FragmentUtils.getInstance().loadFragmentWithTagForReplace(activity, TermsOfUseFragment.class, null, true);
        SpotHome.waitForScreen(activity, TermsOfUseFragment.class);
        activity.getOnBackPressedDispatcher().onBackPressed();

        // Back must bring up the same fragment instance, so the reload can only come from its view
        // being built again.
        assertSame(change, SpotHome.waitForScreen(activity, ChangeLanguageFragment.class));
        // getView stays null until the fragment's view is rebuilt, and requireView would throw
        // before that, so the null check comes first.
        waitUntil(() -> change.getView() != null
                && ((RecyclerView) change.requireView().findViewById(ViewIds.languageList)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void notificationSettingsListTheServersTogglesAndSaveTheChange() throws Exception {
        // Fetch and update both answer with SETTINGS, so the list keeps the same rows after
        // saving.
        server.store().route("/v2/user/notification/settings", request -> TenantStore.ok(SETTINGS));
        server.store().route("/v2/user/notification/settings/update", request -> TenantStore.ok(SETTINGS));
        // The activity field is set inside the call, so closeTheApp still gets it.
        View screen = openNotificationSettings(activity = SpotHome.signIn(server, "Ida"));
        RecyclerView list = screen.findViewById(ViewIds.listView);
        // At least two rows means the section row and its key row have loaded.
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);

        View row = rowAt(list, 1);
        // The key row's label is the first SCTextView found in a depth-first walk of the row.
        assertEquals("New posts", find(row, SCTextView.class).getText().toString());
        // One click on the row flips newPost from the served true to false.
        row.performClick();
        ((LoadingButton) screen.findViewById(ViewIds.loadingButton)).getButton().performClick();

        waitUntil(() -> !server.store().received("/v2/user/notification/settings/update").isEmpty());
        JsonObject sent = server.store().received("/v2/user/notification/settings/update").get(0);
        // The sent request may carry its fields under d or at the top level; either form is
        // accepted.
        JsonObject body = sent.has("d") ? sent.getAsJsonObject("d") : sent;
        // The setting saved for newPost must be the flipped value, false.
        assertFalse(body.getAsJsonObject("notificationSettings").get("newPost").getAsBoolean());
    }

    @Test
    public void failedSettingsFetchOffersARetryThatLoadsThem() throws Exception {
        // HTTP 500 with the same code in the body and a message makes the fetch fail.
        server.store().route("/v2/user/notification/settings", request -> TenantStore.error(500, 500, "Unavailable"));
        View screen = openNotificationSettings(activity = SpotHome.signIn(server, "Jon"));
        RecyclerView list = screen.findViewById(ViewIds.listView);
        View failure = screen.findViewById(ViewIds.itemGroup);
        // A failed load shows the failure group and leaves the list invisible, not gone.
        waitUntil(() -> failure.getVisibility() == View.VISIBLE && list.getVisibility() == View.INVISIBLE);

        // Routing the path again with SETTINGS makes the retry's fetch succeed.
        server.store().route("/v2/user/notification/settings", request -> TenantStore.ok(SETTINGS));
        // actionButton is the retry control in the failure group.
        screen.findViewById(ViewIds.actionButton).performClick();

        // Success must show the list with its rows and remove the failure group entirely.
        waitUntil(() -> list.getAdapter().getItemCount() >= 2 && list.getVisibility() == View.VISIBLE
                && failure.getVisibility() == View.GONE);
    }

    /**
     * Opens the side menu as the user does, with a tap on the toolbar's hamburger. The host draws no frames, so the
     * test steps the drawer's slide as each drawn frame does (computeScroll); the slide attaches the menu.
     */
    static OverlayFragment openMenu(HomeActivity activity) throws InterruptedException {
        // Taken before the tap so the loop below can step the same drawer.
        DrawerLayout drawer = activity.findViewById(ViewIds.drawer_layout);
        // The hamburger is taken as the first ImageButton found in a depth-first walk of the
        // toolbar.
        find(activity.findViewById(R.id.toolbar), ImageButton.class).performClick();
        waitUntil(() -> {
            // computeScroll advances the drawer's slide by one step, as a drawn frame would.
            drawer.computeScroll();
            // 16 ms is about one frame at 60 frames a second, so each loop moves time forward by
            // one frame.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("OverlayFragment");
            // The menu counts as open only when the drawer is open and the fragment tagged
            // OverlayFragment exists and has resumed.
            return drawer.isDrawerOpen(GravityCompat.START) && menu != null && menu.isResumed();
        });
        // The same tag lookup as in the loop; the wait above guarantees it finds the resumed menu.
        return (OverlayFragment) activity.getSupportFragmentManager().findFragmentByTag("OverlayFragment");
    }

    /** The menu's App settings; the screen locks the drawer closed, and the test steps its slide shut as drawn frames do. */
    static View openAppSettings(HomeActivity activity) throws InterruptedException {
        tapSetting(openMenu(activity).requireView(), "App settings");
        View settings = SpotHome.waitForScreen(activity, AppSettingsFragment.class).requireView();
        // The drawer is looked up after the settings screen appears, since that screen is what
        // locks it shut.
        DrawerLayout drawer = activity.findViewById(ViewIds.drawer_layout);
        waitUntil(() -> {
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // The loop ends once the drawer reports it is no longer open, so the menu no longer
            // covers the settings.
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        return settings;
    }

    /**
     * Taps the settings or menu row that shows the label where the user sees it: the label's row (the label itself
     * where it takes the tap), laid out with a height.
     */
    static void tapSetting(View settings, String label) throws InterruptedException {
        View shown = Screens.waitForView(settings, Screens.shownText(label), label);
        // A label that takes no clicks itself stands for its parent row; only one level up is
        // tried.
        View row = shown.hasOnClickListeners() ? shown : (View) shown.getParent();
        // A row with zero height is laid out but invisible to the user, so it fails the test
        // before any click.
        assertTrue(label + " row has no height", row.getHeight() > 0);
        row.performClick();
    }

    /** Each view is shown with a height, below the one before it: the order a user reads them in. */
    static void assertReadsInOrder(View... views) {
        // Reused for each view: index 0 is x and index 1 is y on the screen.
        int[] at = new int[2];
        // Starting at the lowest int lets the first view pass wherever it sits.
        int bottom = Integer.MIN_VALUE;
        for (View view : views) {
            assertTrue(view + " not shown", view != null && view.isShown() && view.getHeight() > 0);
            view.getLocationOnScreen(at);
            // Each top must be at or below the previous bottom; a view at y 100 with height 40
            // sets bottom 140, so a next view at 140 passes and one at 130 fails.
            assertTrue(view + " above the view before it", at[1] >= bottom);
            bottom = at[1] + view.getHeight();
        }
    }

    /** No shown text of the screen takes room with nothing in it to read. */
    static void assertNoEmptyRows(View view) {
        // Hidden views and their whole subtrees are skipped, since the user does not see them.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A hint counts as something to read, so an empty input field that shows a hint
            // passes.
            assertFalse("empty row " + view, view.getHeight() > 0 && text.getText().length() == 0 && text.getHint() == null);
        }
        if (view instanceof ViewGroup) {
            // Recurses into every child, so the check covers the whole tree below the view.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertNoEmptyRows(((ViewGroup) view).getChildAt(i));
        }
    }

    private static View openLanguageOptions(HomeActivity activity) throws InterruptedException {
        tapSetting(openAppSettings(activity), "Language");
        return SpotHome.waitForScreen(activity, LanguageOptionFragment.class).requireView();
    }

    private static View openNotificationSettings(HomeActivity activity) throws InterruptedException {
        tapSetting(openMenu(activity).requireView(), "Notification settings");
        return SpotHome.waitForScreen(activity, NotificationSettingsFragment.class).requireView();
    }

    /** Runs the main looper until done holds; fails after 15 s. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pass, so one that already holds returns at once
        // without idling the looper.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(50)) {
            // After 15000 ms without the condition holding the wait fails with an AssertionError.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs the tasks due on the main looper, and the loop then sleeps 50 ms so background
            // work can post more.
            ShadowLooper.idleMainLooper();
        }
    }

    private static View rowAt(RecyclerView list, int position) {
        // The host draws no frames here, so the list is measured and laid out by hand at 1080 by
        // 1920 pixels to bind its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Returns null, and this line throws, if the position has no bound row after the layout,
        // for example when it falls below the 1920 pixel height.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The root itself is tested first, then its children depth-first.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first match in child order wins, and later siblings are not searched.
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        // Null when no view of the type exists under the root.
        return null;
    }
}
