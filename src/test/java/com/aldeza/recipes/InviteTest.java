/*
 * Tests InviteActivity's two pages, a contact page and a Twitter page, each hosted as a fragment.
 * openInvite registers the Contacts provider under the contacts authority, grants the read
 * permission, builds the activity and waits until both fragments are attached; page() then finds a
 * fragment's view by its class. The Twitter tests sign in through signedInFriends, which sets the
 * twitter.user.id system property before the login click, and signOut clears that property after
 * each test. Sent SMS intents come from the shadow activity, and direct messages come from
 * StubServer.directMessages().
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldeza.recipes.fragments.ContactFragment;
import com.aldeza.recipes.fragments.TwitterFragment;
import com.aldeza.recipes.stub.StubServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J36, J37: invite friends by SMS from the contacts and by direct message on Twitter. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /** The phone's contacts. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true marks the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI, selection or order, returns the same three rows with
            // only a display name and a number column.
            MatrixCursor contacts = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            contacts.addRow(new Object[]{"Meera", "5550101"});
            contacts.addRow(new Object[]{"Arjun", "5550102"});
            contacts.addRow(new Object[]{"Lata", "5550103"});
            return contacts;
        }

        /**
         * Nothing is stored: getType and insert return null, and delete and update report zero
         * rows changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Kept so that the third Twitter test can pause, stop and destroy the activity while a message
     * is being sent.
     */
    private ActivityController<InviteActivity> controller;
    private InviteActivity invite;

    @Before
    public void openInvite() {
        // the configuration record that the invitations quote
        TestSupport.startApp();
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to the
        // Contacts provider above.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        controller = Robolectric.buildActivity(InviteActivity.class).setup();
        invite = controller.get();
        // Waits until both pages are attached before any test looks one up.
        TestSupport.waitUntil(() -> invite.getSupportFragmentManager().getFragments().size() == 2);
    }

    @After
    public void signOut() {
        // Clearing the property makes the next test start signed out; a login without it fails, as
        // aFailedTwitterSignInIsToldOnTheScreen shows.
        System.clearProperty("twitter.user.id");
    }

    @Test
    public void twoPickedContactsAreInvitedInOneSms() {
        View contacts = page(ContactFragment.class);
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.recyclerView);
        // Rows 0 and 2 are Meera and Lata, so the SMS goes to 5550101 and 5550103 joined by a
        // semicolon, and Arjun is left out.
        list.getChildAt(0).findViewById(R.id.mCardView).performClick();
        list.getChildAt(2).findViewById(R.id.mCardView).performClick();
        contacts.findViewById(R.id.txtInvite).performClick();

        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5550101;5550103", sms.getData().toString());
        // The body quotes the app name and version taken from the configuration record written by
        // startApp.
        assertTrue(sms.getStringExtra("sms_body").contains("Health Tips and Home Recipes (1.0)"));
    }

    @Test
    public void aPickedTwitterFriendGetsTheDirectMessage() {
        View twitter = page(TwitterFragment.class);
        RecyclerView friends = signedInFriends(twitter, 1);
        friends.getChildAt(0).findViewById(R.id.mCardView).performClick();
        twitter.findViewById(R.id.txtTwitterInvite).performClick();

        // The toast signals that the send was answered; only then are the recorded messages
        // checked.
        TestSupport.waitUntil(() -> "Message sent successfully...".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> messages = StubServer.directMessages();
        assertEquals(1, messages.size());
        assertEquals("1002", messages.get(0).get("user_id"));
        assertTrue(messages.get(0).get("text").startsWith("App Name: Health Tips and Home Recipes (1.0)"));
    }

    @Test
    public void aFriendWhoTakesNoMessagesIsNamedAndTheNextIsStillMessaged() {
        View twitter = page(TwitterFragment.class);
        RecyclerView friends = signedInFriends(twitter, 3);
        // meera_p (1003) takes no direct messages, john_m (1004) does
        friends.getChildAt(1).findViewById(R.id.mCardView).performClick();
        // Both friends are picked before one invite click; the refusal for the first is shown in a
        // snackbar, and the second is still messaged.
        friends.getChildAt(2).findViewById(R.id.mCardView).performClick();
        twitter.findViewById(R.id.txtTwitterInvite).performClick();

        // The snackbar's text view exists only once a snackbar has been shown.
        TestSupport.waitUntil(() -> invite.findViewById(R.id.snackbar_text) != null);
        assertEquals("Message not sent to @meera_p", ((TextView) invite.findViewById(R.id.snackbar_text)).getText().toString());
        TestSupport.waitUntil(() -> "Message sent successfully...".equals(ShadowToast.getTextOfLatestToast()));
        // Only john_m's message reached the server, so it is at index 0.
        assertEquals("1004", StubServer.directMessages().get(0).get("user_id"));

        // the screen is left while john_m's message goes out: its answer finds no screen
        friends.getChildAt(1).findViewById(R.id.mCardView).performClick();
        twitter.findViewById(R.id.txtTwitterInvite).performClick();
        // The activity is destroyed while the second message to john_m is still in flight.
        controller.pause().stop().destroy();
        // Waits for the server to receive that message, then a further second for its answer to
        // arrive at the destroyed screen; with no assertion, the test passes as long as nothing
        // throws.
        TestSupport.waitUntil(() -> StubServer.directMessages().size() == 2);
        long answered = System.currentTimeMillis() + 1000;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > answered);
    }

    @Test
    public void aFailedTwitterSignInIsToldOnTheScreen() {
        View twitter = page(TwitterFragment.class);
        // Without the twitter.user.id property the login fails and the failure snackbar is shown.
        twitter.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(() -> invite.findViewById(R.id.snackbar_text) != null);
        assertEquals("Something went wrong!!!", ((TextView) invite.findViewById(R.id.snackbar_text)).getText().toString());
    }

    /** Signs user 1001 in on the Twitter page and waits until that many of their friends are listed. */
    private static RecyclerView signedInFriends(View twitter, int count) {
        System.setProperty("twitter.user.id", "1001");
        twitter.findViewById(R.id.login_button).performClick();
        RecyclerView friends = (RecyclerView) twitter.findViewById(R.id.recyclerView);
        // At least count rows must be bound; the recycler may bind more.
        TestSupport.waitUntil(() -> friends.getChildCount() >= count);
        return friends;
    }

    private View page(Class<? extends Fragment> kind) {
        // Returns the root view of the first attached fragment of that class; if none is attached,
        // the test fails with an AssertionError naming the class.
        for (Fragment fragment : invite.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }
}
