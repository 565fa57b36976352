/*
 * Shared UI steps for the account and settings tests. login drives LoginActivity through phone
 * entry, password entry and submit, and waits first on its progress bar and then on the screen
 * closing. byText walks the window's view tree depth first to find the TextView whose text is
 * exactly the given string.
 */
package com.dorderix.ui.account;

import static com.dorderix.AppTestBase.click;
import static com.dorderix.AppTestBase.start;
import static com.dorderix.AppTestBase.type;
import static com.dorderix.AppTestBase.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderix.R;

/** Steps shared by the account and setting tests. */
public class Accounts {

	/** Logs in on LoginActivity; returns the screen once it has closed. */
	public static LoginActivity login(String phone, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_name_edit, phone);
		// The wait bar must be hidden before the password is typed, so that the check started by
		// the phone entry has ended before submit.
		waitFor("phone check", () -> login.findViewById(R.id.wait_bar).getVisibility() != View.VISIBLE);
		type(login, R.id.psd_edit, password);
		click(login, R.id.commit_btn);
		// The screen finishing is the only sign of a successful login that this step checks, so
		// the returned activity is already closing.
		waitFor("login", login::isFinishing);
		return login;
	}

	/** The view that shows the text, for the views that only a layout's android:onClick binds. */
	public static View byText(Activity screen, String text) {
		View found = find(screen.getWindow().getDecorView(), text);
		if (found == null) {
			throw new AssertionError("no view shows " + text);
		}
		return found;
	}

	private static View find(View view, String text) {
		// Only the whole text matches, so a view whose text merely contains the string is passed
		// over. Children are searched in index order, so the first match found wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null means neither this view nor any descendant shows the text; byText turns that into
		// an AssertionError.
		return null;
	}
}
