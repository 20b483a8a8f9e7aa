/*
 * Checks AdView's response to a host's pause and resume, and how volume and mute reach the engine,
 * by reading the callback log and the recorded engine calls. The shared pack has one method
 * lasting 300 frames.
 */
package com.soldevia.k1.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jbtechads.JbTechFunc;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewLifecycleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final TestPack pack = new TestPack().method("name=intro", "first=1", "end=300");

	@Test
	public void pausesResumesAndDestroysAfterFrames() throws Exception {
		TestPack.Host host = pack.play(tmp.getRoot());

		host.view.doResume();
		assertEquals("AD Status: Resume AD", host.log.get(host.log.size() - 1));
		assertEquals(Arrays.asList("JbTechResume []"), host.calls("JbTechResume"));

		host.view.doPause();
		// After doPause, the test expects the pause message within 900 ms. It then expects the
		// destroy message after 200 ms more, with the engine's view cleared.
		host.run(900);
		assertEquals("AD Status: Pause AD", host.log.get(host.log.size() - 1));
		host.run(200);
		assertEquals("AD Status: Destroy AD", host.log.get(host.log.size() - 1));
		assertNull(JbTechFunc.glView);
	}

	@Test
	public void pauseBeforeAnyFrameDestroysAtOnce() throws Exception {
		TestPack.Host host = new TestPack.Host().load(pack.zip(tmp.getRoot()), tmp.getRoot() + "/ad/", false);

		// A pause before any frame should report both pause and destroy at once. The later 500 ms
		// of looper time must then never start the load.
		host.view.doPause();

		assertTrue(host.log.toString(), host.log.containsAll(Arrays.asList("AD Status: Pause AD", "AD Status: Destroy AD")));
		host.run(500);
		assertFalse(host.log.contains("AD Status: Start Load"));
	}

	@Test
	public void setsVolumeAndMutes() {
		AdView view = new TestPack.Host().view;

		// The four calls leave three recorded volumes, so one of them sends none. The expected
		// values are 0.7, then 0.0, then 0.7 again.
		view.setVolume(7);
		view.setVolume(11);
		view.mute(true);
		view.mute(false);

		assertEquals(Arrays.asList("SoundVolume [0.7]", "SoundVolume [0.0]", "SoundVolume [0.7]"), JbTechFunc.calls);
	}
}
