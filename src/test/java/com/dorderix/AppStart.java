/*
 * Drives the app screen by screen until a screen starts nothing. Each screen is built and set up,
 * and the main looper's clock moves on two seconds so delayed work falls due. The guide's start
 * button is pressed, and the next started intent is followed. The backend replacement must be up
 * and service.url set before the first screen is built.
 */
package com.dorderix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorderix.ui.start.GuideActivity;
import com.dorderix.ui.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

/**
 * The start: runs the app under Robolectric from StartActivity with the backend replacement
 * (port from -Dport, else a free one) and prints each screen that shows. On the first run the
 * guide shows; its start button leads to the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Integer.getInteger reads the system property port. Without one it passes 0, which picks
		// a free port.
		BackendServer server = BackendServer.start(Integer.getInteger("port", 0));
		System.setProperty("service.url", server.getUrl());
		System.out.println("backend replacement at " + server.getUrl());
		Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		while (screen != null) {
			System.out.println("screen: " + screen.getClass().getName());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			if (screen instanceof GuideActivity) {
				AppTestBase.click(screen, R.id.start);
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			// A screen that starts no other screen ends the loop, and only then is the server
			// stopped.
			screen = next == null ? null : AppTestBase.follow(next);
		}
		server.stop();
	}
}
