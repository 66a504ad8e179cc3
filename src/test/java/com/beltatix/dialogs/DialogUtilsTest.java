/*
 * Builds each DialogUtils dialog on a Robolectric activity, shows it, presses buttons or items,
 * and records every callback argument in got, so one list comparison checks both order and values.
 * Labels and messages come from the core string resources; rate_never is expected to read "Never".
 */
package com.beltatix.dialogs;

import static android.content.DialogInterface.*;
import static com.beltatix.core.R.string.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.DialogInterface;
import android.widget.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	List<Object> got = new ArrayList<>();

	void add(Object... o) {
		got.addAll(List.of(o));
	}

	/**
	 * Showing creates the buttons and views that later lookups need; the cast assumes each factory
	 * returns an AlertDialog.
	 */
	AlertDialog sh(Dialog d) {
		d.show();
		return (AlertDialog) d;
	}

	/**
	 * AlertDialog delivers button clicks through a posted message, so the main looper is idled
	 * before got is read; the label is checked first.
	 */
	void click(AlertDialog d, int b, String text) {
		d.show();
		assertEquals(text, d.getButton(b).getText().toString());
		d.getButton(b).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void infoDialogDismissesThenNotifies() {
		AlertDialog d = sh(DialogUtils.createInfoDialog(a, rate_never, () -> add("ok")));
		assertEquals("Never", shadowOf(d).getMessage());
		click(d, BUTTON_POSITIVE, "OK");
		assertEquals(List.of("ok"), got);
	}

	@Test
	public void optionsDialogReportsIndex() {
		// Any platform string array will do; clicking item 2 must report the dialog and index 2.
		int arr = android.R.array.emailAddressTypes;
		AlertDialog d = sh(DialogUtils.createOptionsDialog(a, arr, (x, i) -> add(x, i)));
		assertArrayEquals(a.getResources().getTextArray(arr), shadowOf(d).getItems());
		shadowOf(d).clickOnItem(2);
		assertEquals(List.of(d, 2), got);
	}

	@Test
	public void confirmDialogReportsButton() {
		AlertDialog d = sh(DialogUtils.createConfirmDialog(a, rate_never, new DialogUtils.OnConfirmClickListener() {
			public void onOkClicked(DialogInterface x) { add("ok", x); }
			public void onCancelClicked(DialogInterface x) { add("no", x); }
		}));
		assertEquals("Never", shadowOf(d).getMessage());
		click(d, BUTTON_POSITIVE, "OK");
		// The dialog is shown again inside click so its negative button can be pressed after the
		// positive one closed it.
		click(d, BUTTON_NEGATIVE, "Cancel");
		assertEquals(List.of("ok", d, "no", d), got);
	}

	@Test
	public void textInputReportsEditedText() {
		AlertDialog d = sh(DialogUtils.createTextInputDialog(a, rate_never, "abc", new DialogUtils.OnTextInputListener() {
			public void onOkClicked(DialogInterface x, String t) { add("ok", x, t); }
			public void onCancelClicked(DialogInterface x, String t) { add("no", x, t); }
		}));
		// The EditText is expected as the first child of the dialog's LinearLayout, prefilled with
		// the given text.
		EditText e = (EditText) ((LinearLayout) shadowOf(d).getView()).getChildAt(0);
		assertEquals("abc", e.getText().toString());
		e.setText("xyz");
		click(d, BUTTON_POSITIVE, "OK");
		click(d, BUTTON_NEGATIVE, "Cancel");
		// Both callbacks receive the edited text, not the initial value.
		assertEquals(List.of("ok", d, "xyz", "no", d, "xyz"), got);
	}

	@Test
	public void ratingDialogPassesEachButton() {
		AlertDialog d = sh(DialogUtils.createRatingDialog(a, (x, w) -> add(x, w)));
		assertEquals(a.getString(rating_content), shadowOf(d).getMessage());
		click(d, BUTTON_POSITIVE, "Rate now");
		click(d, BUTTON_NEUTRAL, "Never");
		click(d, BUTTON_NEGATIVE, "Later");
		// One listener receives the DialogInterface constant of whichever button was pressed.
		assertEquals(List.of(d, BUTTON_POSITIVE, d, BUTTON_NEUTRAL, d, BUTTON_NEGATIVE), got);
	}
}
