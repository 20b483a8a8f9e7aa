package com.soldevia.k1.ad.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jbtechads.JbTechFunc;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs ExampleActivity under Robolectric on the pack given by -Dpack: plays it for three seconds of
 * the looper's clock, prints the engine calls that AdView made, then pauses the Activity and runs
 * on until the view is destroyed. The README's example command starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws InterruptedException {
		Intent intent = new Intent().putExtra("pack", new File(System.getProperty("pack", "target/sample.zip")).getAbsolutePath());
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();

		// The pack is extracted on a worker thread, so real time passes along with the looper's.
		for (int i = 0; i < 300; i++)
			step();

		System.out.println("Engine calls:");
		for (String call : JbTechFunc.calls)
			System.out.println("  " + call);

		controller.pause();
		for (int i = 0; i < 500 && JbTechFunc.glView != null; i++)
			step();
	}

	private static void step() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}
}
