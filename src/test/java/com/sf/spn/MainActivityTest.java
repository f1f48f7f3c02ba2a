/*
 * Drives MainActivity under Robolectric, with a content provider on the contacts authority that
 * answers every query with rows chosen by the test. start() waits until the list has an adapter,
 * then lays out the rows. The helpers then tap rows, checkboxes and the two buttons under the
 * list. The tests check the contact list, the checkbox states, the dialog text, the started
 * intents, the toasts and the installed crash handler. The static rows field links start() to the
 * provider, so it must be set before the activity runs its query.
 */
package com.sf.spn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Each row is { id, name, number }, in the order of the provider's cursor columns.
	 */
	static Object[][] rows;

	/** The phone's contacts: answers every query with the rows of the test. */
	public static class Phones extends ContentProvider {

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Projection, selection and sort order are ignored: every query gets these three fixed
			// columns and every row.
			MatrixCursor cursor = new MatrixCursor(new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER });
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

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
	 * Each pass sleeps 10 ms so the loading thread can post, then runs the main looper's queued
	 * tasks. It stops once the adapter is set or after 500 passes, about five seconds. With no
	 * contacts the do-while runs exactly one pass. populateItems then creates the child views that
	 * row() reads.
	 */
	static MainActivity start(Object[]... contacts) throws InterruptedException {
		rows = contacts;
		Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The rows are read on a thread that hands the adapter to the main looper.
		int waited = 0;
		do {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		} while (contacts.length > 0 && activity.listview.getAdapter() == null && ++waited < 500);
		shadowOf(activity.listview).populateItems();
		return activity;
	}

	static MainActivity startWithThree() throws InterruptedException {
		// Ann and Anna share letters so that the search test can tell which row a query selects.
		return start(new Object[] { 1, "Ann", "555" }, new Object[] { 2, "Anna", "666" }, new Object[] { 3, "Dan", "777" });
	}

	static View row(MainActivity activity, int position) {
		return activity.listview.getChildAt(position);
	}

	static CheckBox checkBox(MainActivity activity, int position) {
		return (CheckBox) row(activity, position).findViewById(R.id.check_box);
	}

	/** The Done (0) or Clear (1) button under the list. */
	static View button(MainActivity activity, int index) {
		// This relies on the list's parent holding the button bar as its second child, with Done
		// first and Clear second.
		ViewGroup screen = (ViewGroup) activity.listview.getParent();
		return ((ViewGroup) screen.getChildAt(1)).getChildAt(index);
	}

	static void tapRow(MainActivity activity, int position) {
		// Position and id are passed as the same number; the provider's ids are not used.
		activity.listview.performItemClick(row(activity, position), position, position);
	}

	@Test
	public void listsEveryNumberAndClosesTheLoader() throws Exception {
		MainActivity activity = startWithThree();
		assertEquals(3, activity.listview.getCount());
		assertEquals("Anna", ((TextView) row(activity, 1).findViewById(R.id.name)).getText().toString());
		assertEquals("666", ((TextView) row(activity, 1).findViewById(R.id.number)).getText().toString());
		assertFalse(checkBox(activity, 1).isChecked());
		// The wait dialog is static on CommonTask, so this checks that loading dismissed it.
		assertFalse(CommonTask.waitScreen.isShowing());
	}

	@Test
	public void withNoContactsTheListIsEmptyAndHasNoSearch() throws Exception {
		MainActivity activity = start();
		assertEquals(0, activity.listview.getCount());
		// With no rows, the activity is expected never to create the search view.
		assertNull(activity.searchView);
	}

	@Test
	public void aRowTapOrACheckboxTapTogglesItsNumber() throws Exception {
		MainActivity activity = startWithThree();
		tapRow(activity, 0);
		assertTrue(activity.contactList.get(0).isChecked());
		assertTrue(checkBox(activity, 0).isChecked());
		checkBox(activity, 1).performClick();
		assertTrue(activity.contactList.get(1).isChecked());
		tapRow(activity, 0);
		assertFalse(activity.contactList.get(0).isChecked());
		// A recycled row redraws from the contact it now shows.
		View recycled = activity.listview.getAdapter().getView(1, row(activity, 0), activity.listview);
		assertTrue(((CheckBox) recycled.findViewById(R.id.check_box)).isChecked());
	}

	@Test
	public void clearUnchecksEveryNumber() throws Exception {
		MainActivity activity = startWithThree();
		tapRow(activity, 0);
		tapRow(activity, 2);
		button(activity, 1).performClick();
		// Laying the rows out again makes the child checkboxes reflect the cleared state.
		shadowOf(activity.listview).populateItems();
		for (int i = 0; i < 3; i++) {
			assertFalse(activity.contactList.get(i).isChecked());
			assertFalse(checkBox(activity, i).isChecked());
		}
	}

	@Test
	public void doneAsksForASelectionThenLabelsOneOrSeveral() throws Exception {
		MainActivity activity = startWithThree();
		button(activity, 0).performClick();
		assertEquals("Please select contact to send", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.custom_dialog.isShowing());
		tapRow(activity, 1);
		button(activity, 0).performClick();
		assertTrue(activity.custom_dialog.isShowing());
		assertEquals("Send Selected Number", label(activity));
		assertEquals("Anna : \n666\n", activity.custom_dialog.selectedPhones);
		tapRow(activity, 2);
		button(activity, 0).performClick();
		assertEquals("Send Selected 2 Numbers", label(activity));
		assertEquals("Anna : \n666\n...\nDan : \n777\n", activity.custom_dialog.selectedPhones);
	}

	static String label(MainActivity activity) {
		return ((TextView) activity.custom_dialog.findViewById(R.id.label_msg)).getText().toString();
	}

	/**
	 * This checks the first contact, opens the dialog with Done, taps the dialog button with the
	 * given id, and expects the dialog to close afterwards.
	 */
	static MainActivity sendFirst(int button) throws Exception {
		MainActivity activity = startWithThree();
		tapRow(activity, 0);
		button(activity, 0).performClick();
		activity.custom_dialog.findViewById(button).performClick();
		assertFalse(activity.custom_dialog.isShowing());
		return activity;
	}

	@Test
	public void smsButtonOpensTheMessagingAppWithTheText() throws Exception {
		Intent sms = shadowOf(sendFirst(R.id.smsButton)).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("Ann : \n555\n", sms.getStringExtra("sms_body"));
	}

	@Test
	public void smsButtonToastsWhenNoAppCanSend() throws Exception {
		// With activity checking on, starting an intent that no installed activity can handle
		// throws, which drives the activity into its failure toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		sendFirst(R.id.smsButton);
		assertEquals("SMS failed, please try again later!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherButtonOffersAChooserWithTheText() throws Exception {
		Intent chooser = shadowOf(sendFirst(R.id.otherButton)).getNextStartedActivity();
		assertEquals("Send Through...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Ann : \n555\n", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void searchSelectsAMatchingNameWithoutFiltering() throws Exception {
		MainActivity activity = startWithThree();
		activity.searchView.setQuery("NN", false);
		assertEquals(1, activity.listview.getSelectedItemPosition());
		activity.searchView.setQuery("an", false);
		assertEquals(0, activity.listview.getSelectedItemPosition());
		assertEquals(3, activity.listview.getCount());
	}

	@Test
	public void shareAppOffersTheStoreLink() throws Exception {
		MainActivity activity = startWithThree();
		// This taps the options menu item with id 2, which is expected to share the store link.
		shadowOf(activity).clickMenuItem(2);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share Through...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://play.google.com/store/apps/details?id=com.sf.spn", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aFailedAdHidesTheBannerAndBackFinishes() throws Exception {
		MainActivity activity = startWithThree();
		// In this test setup the banner's ad load reports a failure, and the activity is expected
		// to hide the view in response.
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startingInstallsTheCrashReporter() throws Exception {
		startWithThree();
		// The default handler is global to the JVM, so it stays installed after this test ends.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomizedExceptionHandler);
	}
}
